package com.oppo.legacy.account;

import android.content.ActivityNotFoundException;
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
 * over through a provider; it signs the user in on its login screen, and only the account saved
 * from its answer (AccountResultReceiver) counts.
 */
public class LegacyAccountAgent {

    /**
     * Only logs; this agent keeps no state to set up.
     */
    public static void prepare() {
        UcLog.log("user center older than 300: legacy account agent");
    }

    /**
     * key is not read. The saved account is the only source, and it counts only with code
     * 30001001, the one AccountResultReceiver saves on, and a non-empty token.
     */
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
        // 0 leads to the "usercenter is not exist!" entity below.
        int userCenterVersion = UserCenterLauncher.getUserCenterVersion(context);
        // The handler gets exactly one message, unless the login screen opens; then the answer
        // comes later through AccountResultReceiver.
        Message message = new Message();
        if (isLoggedIn(context, key)) {
            message.obj = AccountStore.loadAccount(context, null);
        } else if (userCenterVersion == 0) {
            message.obj = new UserEntity(30003043, "usercenter is not exist!", "", "");
        } else {
            try {
                // Its answer reaches the handler UserCenterApi keeps, as for 300 and above.
                UserCenterLauncher.launchUserCenter(context, key, false);
                // No message here; sending one too would give the handler two answers.
                return;
            } catch (ActivityNotFoundException e) {
                // The user center is there but its login screen cannot be started.
                message.obj = new UserEntity(30001002, "fail", "", "");
            }
        }
        handler.sendMessage(message);
    }
}
