/*
 * Writes user center SDK debug messages under the fixed UserCenterSdk tag.
 */
package com.oppo.usercenter.sdk.util;

import android.util.Log;

public class UcLog {

    public static void log(String msg) {
        Log.d("UserCenterSdk", msg);
    }
}
