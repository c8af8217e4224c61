package com.coloros.flowmarket.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.coloros.flowmarket.App;
import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.UserCenterApi;

/**
 * The user's account, through the user center under the app's id.
 */
public class AccountHelper {

    public interface TokenCallback {
        void onTokenResult(String token);
    }

    public static boolean isLoggedIn() {
        return UserCenterApi.isLoggedIn(App.getContext(), AppConfig.getAppId());
    }

    public static String getToken() {
        return UserCenterApi.getAuthToken(App.getContext(), AppConfig.getAppId());
    }

    /**
     * Asks the user center to sign in when needed; the callback gets the token, "" on failure.
     */
    public static void requestToken(final TokenCallback callback) {
        // Bound to the main looper, so the callback runs on the UI thread whatever thread calls
        // requestToken.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                UserEntity entity = (UserEntity) msg.obj;
                // A missing entity or token becomes "", so the callback never gets null.
                String token = entity != null && entity.getAuthToken() != null ? entity.getAuthToken() : "";
                callback.onTokenResult(token);
            }
        };
        UserCenterApi.requestAccount(App.getContext(), handler, AppConfig.getAppId());
    }
}
