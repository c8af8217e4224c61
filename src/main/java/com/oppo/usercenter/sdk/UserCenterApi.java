/*
 * Public entry point that picks one of three account back ends by the installed user center's
 * version code: the content provider at 320 and above, the shared-preference store from 300, and
 * the legacy agent below 300. The version is read once and cached in a static field.
 * requestAccount either answers the handler at once or, when sign-in is needed, stores the handler
 * and launches the user center. The result later arrives through notifySingleAccountResult, which
 * posts it to the stored handler through a weak reference.
 */
package com.oppo.usercenter.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.legacy.account.LegacyAccountAgent;
import com.oppo.usercenter.sdk.helper.AccountStore;
import com.oppo.usercenter.sdk.helper.UserCenterLauncher;
import com.oppo.usercenter.sdk.util.UcLog;

import java.lang.ref.WeakReference;

public class UserCenterApi {
    private static Handler accountHandler;
    /**
     * Only this weak reference is read when a result arrives, so a handler that has been
     * garbage-collected simply receives nothing.
     */
    private static WeakReference<Handler> weakAccountHandler;
    /**
     * -1 means not yet read. A version code of 0 (user center not installed) is cached too, so the
     * class never re-reads the version after the first check.
     */
    private static int cachedSdkVersion = -1;

    private static void sendEntity(Handler handler, UserEntity userEntity) {
        if (handler != null) {
            Message message = new Message();
            message.obj = userEntity;
            handler.sendMessage(message);
            accountHandler = null;
        }
    }

    public static void notifySingleAccountResult(UserEntity userEntity) {
        if (weakAccountHandler != null) {
            UcLog.log("mSingleAccountReqHandler.get() = " + weakAccountHandler.get());
            sendEntity(weakAccountHandler.get(), userEntity);
        }
    }

    private static void replyWithLocalAccount(Handler handler, Context context) {
        if (handler != null) {
            if (supportsSingleAccount(context)) {
                AccountProvider.replyWithAccount(context, handler);
                return;
            }
            Message message = new Message();
            message.obj = AccountStore.loadAccount(context, null);
            handler.sendMessage(message);
        }
    }

    public static int getUserCenterVersion(Context context) {
        return UserCenterLauncher.getUserCenterVersion(context);
    }

    @Deprecated
    public static void checkUpgrade(Context context) {
        if (!supportsAccountApi(context)) {
            LegacyAccountAgent.prepare();
        }
    }

    public static boolean supportsAccountApi(Context context) {
        // Example: version code 310 passes here (>= 300) but fails supportsSingleAccount (< 320),
        // so callers fall back to AccountStore.
        if (cachedSdkVersion < 0) {
            cachedSdkVersion = getUserCenterVersion(context);
        }
        return cachedSdkVersion >= 300;
    }

    private static boolean supportsSingleAccount(Context context) {
        if (cachedSdkVersion < 0) {
            cachedSdkVersion = getUserCenterVersion(context);
        }
        return cachedSdkVersion >= 320;
    }

    public static boolean isLoggedIn(Context context, String key) {
        if (supportsAccountApi(context)) {
            if (supportsSingleAccount(context)) {
                return AccountProvider.hasAccount(context);
            }
            UserEntity account = AccountStore.loadAccount(context, null);
            // The stored entity must have both fields set and result code 30001001, the code
            // replyWithAccount sends with "success".
            return (account == null || TextUtils.isEmpty(account.getAuthToken()) || TextUtils.isEmpty(account.getAccountName()) || account.getResultCode() != 30001001) ? false : true;
        }
        return LegacyAccountAgent.isLoggedIn(context, key);
    }

    public static String getAuthToken(Context context, String key) {
        return getAuthTokenCompat(context, key);
    }

    @Deprecated
    public static String getAuthTokenCompat(Context context, String key) {
        return supportsAccountApi(context) ? supportsSingleAccount(context) ? AccountProvider.getAccountToken(context) : AccountStore.getAuthToken(context) : LegacyAccountAgent.getAuthToken(context, key);
    }

    public static void requestAccount(Context context, Handler handler, String key) {
        if (supportsAccountApi(context)) {
            if (!isLoggedIn(context, key)) {
                try {
                    weakAccountHandler = new WeakReference<>(handler);
                    accountHandler = handler;
                    UserCenterLauncher.launchUserCenter(context, key, false);
                    return;
                } catch (ActivityNotFoundException e) {
                    // If the user center activity cannot be started, the handler gets code
                    // 30003043 at once.
                    sendEntity(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
                    return;
                }
            } else if (supportsSingleAccount(context)) {
                AccountProvider.replyWithAccount(context, handler);
                return;
            } else {
                replyWithLocalAccount(handler, context);
                return;
            }
        }
        // Versions below 300 go through the legacy agent, whose sign-in also answers through
        // notifySingleAccountResult.
        checkUpgrade(context);
        weakAccountHandler = new WeakReference<>(handler);
        accountHandler = handler;
        LegacyAccountAgent.requestAccount(context, handler, key);
    }
}
