/*
 * Reads an Android system property through reflection on the hidden SystemProperties class,
 * returning def when the class or method is unavailable or the call fails; only
 * IllegalArgumentException is rethrown.
 */
package com.oppo.usercenter.sdk.util;

public class SystemPropertyReader {
    public static String getSystemProperty(String key, String def) throws IllegalArgumentException {
        String value = def;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            value = (String) cls.getMethod("get", String.class, String.class).invoke(cls, new String(key), new String(def));
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Exception e) {
            // falls back to the default value
        }
        return value;
    }
}
