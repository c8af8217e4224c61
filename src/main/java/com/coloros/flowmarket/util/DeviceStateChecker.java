package com.coloros.flowmarket.util;

/**
 * Tells export (outside China) builds from domestic ones.
 */
public class DeviceStateChecker {

    public static boolean isExpVersion() {
        // Any region but CN, in any case, counts as export, including a null or empty region.
        return !"CN".equalsIgnoreCase(SystemInfo.getRegion());
    }
}
