package com.oppo.acs.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device identity sent with ad requests.
 */
public final class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();

    private DeviceUtils() {
    }

    /**
     * "" when the phone service is missing or the app may not read the id.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId throws SecurityException without the phone-state permission, and for
                // ordinary apps on newer Android; it is caught below.
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // The failure is only logged. Callers always get a String, never null.
            Logger.debug(TAG, "getImei", e);
        }
        return imei != null ? imei : "";
    }
}
