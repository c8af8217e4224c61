/*
 * Tells whether the device is online and, when it is not, picks one reason from system settings
 * and connectivity state for the no-network view to show. getColorErrorCode checks its causes in a
 * fixed order and returns the first that matches. The open methods send the user to the Wi-Fi or
 * wireless settings screen through a shared start helper.
 */
package com.coloros.flowmarket.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.coloros.flowmarket.App;

/**
 * Finds why there is no network, and opens the settings that mend it.
 */
public class NoNetworkChecker {
    /** Error codes, as NoNetView shows them; -1: no error found. */
    public static final int NONE = -1;
    public static final int AIRPLANE_MODE = 0;
    public static final int NO_MOBILE_DATA = 1;
    public static final int WIFI_NEEDS_SIGN_IN = 2;

    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The reason for the missing network: airplane mode, a Wi-Fi that wants a sign-in, mobile
     * data switched off, or NONE when none of these applies.
     */
    public static int getColorErrorCode() {
        Context context = App.getContext();
        // Checked first: while airplane mode is on, the other two causes are never reported.
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            return AIRPLANE_MODE;
        }
        ConnectivityManager cm = connectivity(context);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
        // A captive-portal capability means the network wants a sign-in page before it passes
        // traffic.
        if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            return WIFI_NEEDS_SIGN_IN;
        }
        // The setting is read with a default of 1, so a device that lacks it is treated as having
        // mobile data on.
        if (Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) == 0) {
            return NO_MOBILE_DATA;
        }
        return NONE;
    }

    public static void openCaptivePortalPage(Context context) {
        start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openSystemSettings(Context context) {
        start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK is needed because the context may be the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil2.warn("NoNetworkChecker", "no settings for " + intent);
        }
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
