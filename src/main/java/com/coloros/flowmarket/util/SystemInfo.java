/*
 * Reads device identifiers, build strings and system properties for the web page. The readers that
 * can fail, namely the IMEI, serial and MAC, catch every exception, log it and return empty, so a
 * missing permission does not reach the caller. The property readers pass a default to
 * SystemProperties instead.
 */
package com.coloros.flowmarket.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.coloros.flowmarket.App;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The device facts the web page asks for. Each is "" when the device does not give it.
 */
public class SystemInfo {
    private static final String TAG = "SystemInfo";

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) App.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getImei throws SecurityException without the phone-state permission, and the catch
            // below turns that into an empty string.
            String imei = tm.getImei();
            return imei != null ? imei : "";
        } catch (Exception e) {
            LogUtil2.warn(TAG, "imei: " + e);
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSerialNumber() {
        try {
            // getSerial also throws SecurityException when the app lacks the needed permission.
            return Build.getSerial();
        } catch (Exception e) {
            LogUtil2.warn(TAG, "serial: " + e);
            return "";
        }
    }

    /**
     * The device id kept for the web page: the Android id.
     */
    public static String getReserved() {
        String id = Settings.Secure.getString(App.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The Wi-Fi MAC address read from the network interface.
     */
    public static String getMacAddress2() {
        try {
            // Scans every interface for the one named wlan0; other interfaces, and ones without a
            // hardware address, are passed over.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two lowercase hex digits, with a colon before every
                        // byte but the first, so six bytes give a form like aa:bb:cc:dd:ee:ff.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtil2.warn(TAG, "mac: " + e);
        }
        return "";
    }

    public static String getOppoRomVersion() {
        return SystemProperties.get("ro.build.version.opporom", "");
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    public static String getOtaVersion() {
        return SystemProperties.get("ro.build.version.ota", "");
    }

    /**
     * The region the ROM is set to, else the country of the locale.
     */
    public static String getRegion() {
        // A set property wins, and the locale's country, such as CN for zh_CN, is used only when
        // the property is unset.
        return SystemProperties.get("persist.sys.oppo.region", Locale.getDefault().getCountry());
    }

    public static boolean isWeChatInstalled() {
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException below means the
            // package is absent.
            App.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
