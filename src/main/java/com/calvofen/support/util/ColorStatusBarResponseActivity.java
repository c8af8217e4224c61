/*
 * Lets a screen react to one broadcast action only while it is resumed: each onResume builds and
 * registers a new receiver, onPause unregisters it, and every delivery calls the overridable hook.
 */
package com.calvofen.support.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Activity that calls onStatusBarClicked whenever a "com.calvofen.clicktop" broadcast arrives while
 * it is in the foreground.
 */
public class ColorStatusBarResponseActivity extends Activity {

    private final String tag = "ColorStatusBarResponseActivity";
    private BroadcastReceiver statusBarReceiver;

    public ColorStatusBarResponseActivity() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStatusBarReceiver();
    }

    private void registerStatusBarReceiver() {
        // Every resume puts a new receiver in the field, so the next onPause unregisters exactly
        // the instance registered here.
        statusBarReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil2.logInfo(tag, "The broadcast receiever was registered successfully and receives the broadcast");
                // Runs on the main thread.
                onStatusBarClicked();
                LogUtil2.logInfo(tag, "onStatusBarClicked is called at time :" + System.currentTimeMillis());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvofen.clicktop");
        registerReceiver(statusBarReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having run first, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(statusBarReceiver);
    }

    // Hook called when the status bar is tapped; subclasses override it.
    public void onStatusBarClicked() {
    }
}
