/*
 * Reads an OS version number by reflection, loading a build class by name and unboxing the Integer
 * returned by its no-argument getter.
 */
package com.calvofen.support.util;

import android.util.Log;

import java.lang.reflect.Method;

public class ColorOsVersionUtil {
    private static final String TAG = "ColorOSVersionUtil";

    /**
     * 获取 ColorOS 的版本编号
     * @return ColorOS 的版本编号
     */
    public static int getColorOsVersion() {
        int ver = 0;
        try {
            Class mClassType = Class.forName("com.calvofen.os.ColorBuild");
            if (mClassType != null) {
                Method mMethod = mClassType.getDeclaredMethod("getColorOSVERSION");
                ver = (Integer) mMethod.invoke(mClassType);
            }
        } catch (Exception e) {
            // Any failure, such as a missing class or method or a non-Integer result, is logged
            // and yields 0.
            Log.e(TAG, "ColorOSVersionUtil failed. error = " + e.getMessage());
            ver = 0;
        }
        return ver;
    }

}
