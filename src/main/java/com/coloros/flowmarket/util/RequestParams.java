package com.coloros.flowmarket.util;

import android.content.Context;
import android.os.Build;

/**
 * The Ext-* request headers that tell the shop's server about the device, app and user.
 */
public class RequestParams {

    /** model/Android release/ROM version/OTA version */
    public static String getExtSystem(Context context) {
        // Parts are joined as they are, so one that is "" leaves two slashes side by side.
        return SystemInfo.getModel() + "/" + Build.VERSION.RELEASE + "/"
                + SystemInfo.getOppoRomVersion() + "/" + SystemInfo.getOtaVersion();
    }

    /** package/version */
    public static String getExtApp(Context context) {
        return AppConfig.getPackageName() + "/" + AppConfig.getAppVersion();
    }

    /** the account's token, "" when signed out */
    public static String getExtUser(Context context) {
        // A signed-out user still sends the header, with an empty value.
        return AccountHelper.isLoggedIn() ? AccountHelper.getToken() : "";
    }

    /** IMEI/device id/region */
    public static String getExtMobile(Context context) {
        return SystemInfo.getImei() + "/" + SystemInfo.getReserved() + "/" + SystemInfo.getRegion();
    }
}
