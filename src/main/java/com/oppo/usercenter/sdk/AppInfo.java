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
     * Returns null for null input or a JSON error. Key names, including "secreKey", are what the
     * receiver gets, so renaming one changes the payload.
     */
    public static String toJson(AppInfo appInfo) {
        if (appInfo != null) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("appCode", appInfo.getAppCode());
                jSONObject.put("secreKey", appInfo.getSecretKey());
                jSONObject.put("packageName", appInfo.getPackageName());
                jSONObject.put("appVersion", appInfo.getAppVersion());
                return jSONObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
