/*
 * Fixed identifiers for this app toward outside services, plus its package name and version, which
 * are read from the package manager at call time.
 */
package com.coloros.flowmarket.util;

import android.content.pm.PackageManager;

import com.coloros.flowmarket.App;

/**
 * The app's identity towards the ad, account and pay services.
 */
public class AppConfig {
    private static final String APP_ID = "3012";
    private static final String SYSTEM_ID = "flowmarket";

    public static String getAppId() {
        return APP_ID;
    }

    public static String getSystemId() {
        return SYSTEM_ID;
    }

    public static String getPackageName() {
        return App.getContext().getPackageName();
    }

    public static String getAppVersion() {
        try {
            return App.getContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is reported as empty instead of the
            // exception reaching the caller.
            return "";
        }
    }
}
