/*
 * Carries the calling app's code, package name, version and secret key, and serializes them to a
 * JSON string that UserCenterLauncher puts into its launch intent.
 */
package com.oppo.usercenter.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    public String appCode;
    public int appVersion;
    public String packageName;
    public String secretKey;

    public String getAppCode() {
        return this.appCode;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getAppVersion() {
        return this.appVersion;
    }

    /**
     * Returns null for a null argument or when JSONObject rejects a value. The secret key is
     * stored under the name "secreKey", and any reader must match that exact key.
     */
    public static String toJson(AppInfo appInfo) {
        if (appInfo != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("appCode", appInfo.getAppCode());
                json.put("secreKey", appInfo.getSecretKey());
                json.put("packageName", appInfo.getPackageName());
                json.put("appVersion", appInfo.getAppVersion());
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
