package com.oppo.usercenter.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.helper.AccountStore;

/**
 * Receives the user center's answer to requestAccount (the UserEntity as JSON), keeps a signed-in
 * account and passes the answer to the waiting handler.
 */
public class AccountResultReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.oppo.usercenter.intent.action.ACCOUNT_RESULT";
    public static final String EXTRA_RESULT = "extra_account_result";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null entity ends the broadcast, and no handler is told.
        UserEntity entity = UserEntity.fromJson(intent.getStringExtra(EXTRA_RESULT));
        if (entity == null) {
            return;
        }
        // Only this code is saved, so LegacyAccountAgent.isLoggedIn never sees a failed answer.
        if (entity.getResultCode() == 30001001) {
            AccountStore.saveAccount(context, entity);
        }
        // Every answer is passed on, failures included, after any saving.
        UserCenterApi.notifySingleAccountResult(entity);
    }
}
