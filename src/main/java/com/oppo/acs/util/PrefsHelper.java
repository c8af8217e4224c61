/*
 * Stores the last prefetch time and a cookie string in a private SharedPreferences file whose name
 * is fixed by the two constants. The getters fall back to 0 and "" when no value has been stored.
 * The setters write through apply, so a later getter in the same process sees the new value at
 * once, while the disk write happens asynchronously.
 */
package com.oppo.acs.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper {
    private static final String PREFS_PACKAGE_NAME = "com.oppo.acs.common";
    private static final String PREFS_SUFFIX = ".prefs";

    private static final String KEY_LAST_PREFETCH_TIME = "lastPreFetchTime";
    private static final long DEFAULT_LAST_PREFETCH_TIME = 0;

    private static final String KEY_COOKIE = "cookie";

    private static final String TAG = PrefsHelper.class.getSimpleName();

    /**
     * Returns 0 until setLastPreFetchTime has stored a value.
     */
    public static long getLastPreFetchTime(Context context) {
        long lastTime = PrefsHelper.DEFAULT_LAST_PREFETCH_TIME;
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        if (prefs != null) {
            lastTime = prefs.getLong(KEY_LAST_PREFETCH_TIME,
                    PrefsHelper.DEFAULT_LAST_PREFETCH_TIME);
        }
        return lastTime;
    }

    public static void setLastPreFetchTime(Context context, long time) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(KEY_LAST_PREFETCH_TIME, time);
            editor.apply();
        }
    }

    public static void setCookie(Context context, String cookie) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_COOKIE, cookie);
            editor.apply();
        }
    }

    /**
     * Returns "" when no cookie is stored; setCookie(null) removes the key, so "" is returned
     * after it too.
     */
    public static String getCookie(Context context) {
        String cookie = "";
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        if (prefs != null) {
            cookie = prefs.getString(KEY_COOKIE, "");
        }
        return cookie;
    }

    /**
     * MODE_PRIVATE restricts the file to the calling app.
     */
    private static final SharedPreferences getPrefs(Context context) {
        String prefsName = PrefsHelper.PREFS_PACKAGE_NAME + PrefsHelper.PREFS_SUFFIX;
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
