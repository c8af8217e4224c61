/*
 * Keeps the Application instance in a static field so other classes can reach a Context, and waits
 * for an in-process local broadcast saying permissions are ensured before it starts OAPS reporting
 * and deep-link handling.
 */
package com.coloros.flowmarket;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.coloros.flowmarket.util.DeepLinkHandler;
import com.coloros.flowmarket.util.OapsReporter;

public class App extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;

        IntentFilter intentFilter = new IntentFilter("com.oppo.action.PERMISSION_ENSURED");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPermissionEnsured();
            }
        };
        // sContext is assigned just above and must be set first, because getContext() supplies the
        // context that LocalBroadcastManager is obtained from.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    public static Context getContext() {
        return sContext;
    }

    private void onPermissionEnsured() {
        OapsReporter.initOaps();
        DeepLinkHandler.init();
    }
}
