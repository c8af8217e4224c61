/*
 * Holds one process-wide integer that callers overwrite through a static setter.
 */
package com.oppo.support.config;

public class ConfigHolder {
    private static int cachedValue = 0;

    public static void setCachedValue(int value) {
        cachedValue = value;
    }
}
