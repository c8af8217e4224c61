package com.calvofen.support.util;

import android.util.Log;

/**
 * 日志输出功能的静态类。
 */
public class LogUtil2 {
    /**
     * 若第一个参数为 true ，则输出 debug 日志。
     * @param enabled 若为 true，则输出 debug 日志。
     * @param tag TAG
     * @param msg 日志内容
     */
    public static void d(boolean enabled, String tag, String msg) {
        // The debug line is written only when enabled is true, which lets callers gate logging
        // with a flag.
        if(enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出 info 日志
     * @param tag TAG
     * @param msg 日志内容
     */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 输出 error 日志
     * @param tag TAG
     * @param msg 日志内容
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
