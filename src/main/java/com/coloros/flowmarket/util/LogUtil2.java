/*
 * Thin wrappers over android.util.Log; the one-letter methods call the long-named ones, so both
 * spellings log alike.
 */
package com.coloros.flowmarket.util;

import android.util.Log;

/**
 * The app's log: long and short names for the android.util.Log levels.
 */
public class LogUtil2 {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // logged.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
