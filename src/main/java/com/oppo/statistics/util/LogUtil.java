/*
 * Logs an exception at error level with its text and stack trace.
 */
package com.oppo.statistics.util;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
