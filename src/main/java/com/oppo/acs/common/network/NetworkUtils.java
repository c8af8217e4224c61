/*
 * Static helpers for network setup and checks: turning off HTTP keep-alive on older platform
 * levels, testing whether the active connection is mobile, and testing strings for blankness. The
 * connectivity lookup returns null for a null context, so the mobile check then answers false.
 */
package com.oppo.acs.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class NetworkUtils {
    public static void disableHttpKeepAlive() {
        // The standard http.keepAlive property is set to false only below API level 8; newer
        // levels keep the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static boolean isMobileNetwork(Context context) {
        boolean ret = false;

        ConnectivityManager cm = getConnectivityManager(context);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Gives false when no network is active, because getActiveNetworkInfo returns null
            // then, and false for Wi-Fi or any non-mobile type.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                ret = true;
            }
        }

        return ret;
    }

    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        // Whitespace-only input counts as blank, e.g. "  " trims to "".
        s = s.trim();
        return "".equals(s);
    }

    private static Map getDefaultHeaders() {
        Map headers = new HashMap();
        headers.put("Accept-Charset", "UTF-8");
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager cm = null;
        if (context != null) {
            cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return cm;
    }
}
