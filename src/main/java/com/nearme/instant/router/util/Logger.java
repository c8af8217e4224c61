/*
 * Sends debug and error messages to Android's log under the given tag.
 */
package com.nearme.instant.router.util;

import android.util.Log;

public final class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
