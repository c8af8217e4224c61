/*
 * Checks whether the instant platform package is installed and whether its version, read from its
 * manifest meta-data, meets the minimum a route URI gives in its min query parameter.
 */
package com.nearme.instant.router.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public final class PlatformUtils {

    public static boolean isPlatformInstalled(final Context context) {
        return isPackageInstalled(context, "com.nearme.instant.platform");
    }

    public static boolean isVersionSatisfied(final Context context, final String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri parsed = Uri.parse(uri);
            if (parsed != null) {
                String min = parsed.getQueryParameter("min");
                if (!TextUtils.isEmpty(min)) {
                    try {
                        int minVersion = Integer.parseInt(min);
                        // Minimums below 100 count as unmet; e.g. min=120 passes on platform
                        // version 130 and fails on 110, and an absent platform reports -1 and
                        // fails.
                        if (minVersion >= 100 && getPlatformVersion(context) >= minVersion) {
                            return true;
                        }

                        return false;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    private static int getPlatformVersion(final Context context) {
        PackageManager manager = context.getPackageManager();

        try {
            // GET_META_DATA is needed for metaData to be filled.
            ApplicationInfo info = manager.getApplicationInfo("com.nearme.instant.platform", PackageManager.GET_META_DATA);
            if (info != null) {
                // A missing package or absent meta-data bundle throws, is caught and gives -1; a
                // non-Integer value also gives -1.
                Object version = info.metaData.get("platformVersion");
                if (version != null && version instanceof Integer) {
                    return ((Integer) version).intValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static boolean canHandleRoute(Context context, final String uri) {
        if (!TextUtils.isEmpty(uri) && uri.contains("min")) {
            Uri parsed = Uri.parse(uri);
            if (parsed != null) {
                String min = parsed.getQueryParameter("min");
                if (TextUtils.isEmpty(min)) {
                    return true;
                }

                return isVersionSatisfied(context, uri);
            }

            return false;
        } else {
            return true;
        }
    }

    private static boolean isPackageInstalled(final Context context, String pkgName) {
        PackageManager manager = context.getPackageManager();

        try {
            // Any lookup failure, such as the package not being found, counts as not installed.
            ApplicationInfo info = manager.getApplicationInfo("com.nearme.instant.platform", PackageManager.GET_META_DATA);
            return info != null && info.packageName.equals(pkgName);
        } catch (Exception e) {
            return false;
        }
    }
}
