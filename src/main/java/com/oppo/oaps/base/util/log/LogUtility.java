package com.oppo.oaps.base.util.log;

import android.util.Log;

public class LogUtility {

    /**
     * Debug output is on when the "oaps" tag is loggable at DEBUG (adb shell setprop log.tag.oaps D).
     */
    public static boolean isDebuggable() {
        return Log.isLoggable("oaps", Log.DEBUG);
    }

    /**
     * Logs whatever it is given, without checking isDebuggable; callers must check first.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
