/*
 * Writes a debug message to the Android log under the caller's tag.
 */
package com.oppo.oaps.sdk.base.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
