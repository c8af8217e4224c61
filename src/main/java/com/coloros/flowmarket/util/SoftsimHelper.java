package com.coloros.flowmarket.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.coloros.flowmarket.App;

/**
 * The soft SIM app on the device, which sells data without a network of its own.
 */
public class SoftsimHelper {
    static final String SOFTSIM_PACKAGE = "com.redteamobile.softsim";
    private static final String SOFTSIM_SCHEME = "softsim";

    /**
     * Null when the package is not installed; flags 0 asks for no extra data.
     */
    private static ApplicationInfo getSoftsimApp() {
        try {
            return App.getContext().getPackageManager().getApplicationInfo(SOFTSIM_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The soft SIM app is installed.
     */
    public static boolean isSupported() {
        return getSoftsimApp() != null;
    }

    /**
     * The soft SIM app is installed and enabled, so its links can be opened.
     */
    public static boolean isAvailable() {
        ApplicationInfo info = getSoftsimApp();
        // An installed but disabled app counts as supported here, not available.
        return info != null && info.enabled;
    }

    /**
     * Only the scheme is compared, and the comparison is case-sensitive.
     */
    public static boolean isSoftsimUrl(String url) {
        return SOFTSIM_SCHEME.equals(Uri.parse(url).getScheme());
    }

    public static void openSoftsim(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is pinned to the soft SIM package, so no other app that claims the scheme
        // receives the link.
        intent.setPackage(SOFTSIM_PACKAGE);
        ActivityNavigator.startActivity(activity, intent);
    }
}
