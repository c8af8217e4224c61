/*
 * Exposes one mutable static debug flag, false until a caller sets it.
 */
package com.oppo.usercenter.sdk;

public class SdkFlags {
    public static boolean debugEnabled = false;
}
