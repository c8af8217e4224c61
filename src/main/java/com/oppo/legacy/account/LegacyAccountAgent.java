package com.oppo.legacy.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.helper.AccountStore;
import com.oppo.usercenter.sdk.helper.UserCenterLauncher;
import com.oppo.usercenter.sdk.util.UcLog;

/**
 * Account access for a user center older than 300 or none: such a user center hands no account
 * over, so only an account saved earlier from its answer counts.
 */
public class LegacyAccountAgent {

    public static void prepare() {
        UcLog.log("user center older than 300: legacy account agent");
    }

    public static boolean isLoggedIn(Context context, String key) {
        UserEntity account = AccountStore.loadAccount(context, null);
        return account != null && account.getResultCode() == 30001001
                && !TextUtils.isEmpty(account.getAuthToken());
    }

    public static String getAuthToken(Context context, String key) {
        return isLoggedIn(context, key) ? AccountStore.getAuthToken(context) : "";
    }

    public static void requestAccount(Context context, Handler handler, String key) {
        if (handler == null) {
            return;
        }
        int userCenterVersion = UserCenterLauncher.getUserCenterVersion(context);
        Message message = new Message();
        if (isLoggedIn(context, key)) {
            message.obj = AccountStore.loadAccount(context, null);
        } else if (userCenterVersion == 0) {
            message.obj = new UserEntity(30003043, "usercenter is not exist!", "", "");
        } else {
            message.obj = new UserEntity(30001002, "fail", "", "");
        }
        handler.sendMessage(message);
    }
}
