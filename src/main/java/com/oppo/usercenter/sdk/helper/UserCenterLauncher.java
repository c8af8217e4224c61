/*
 * Finds the user center package's version code and starts its sign-in screen with an explicit
 * intent. The version code drives the feature checks in UserCenterApi, and launchUserCenter packs
 * the caller's AppInfo as JSON together with fixed request extras.
 */
package com.oppo.usercenter.sdk.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oppo.usercenter.sdk.AppInfo;

public final class UserCenterLauncher {
    private static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, so an absent
            // package returns 0 through the catch.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            // package not installed: version stays 0
        }
        return versionCode;
    }

    public static int getUserCenterVersion(Context context) {
        return getVersionCode(context, "com.oppo.usercenter");
    }

    public static void launchUserCenter(Context context, String appCode, boolean autoLogin) throws ActivityNotFoundException {
        Intent intent = new Intent("oppo.usecenter.intent.action.open.interface");
        AppInfo appInfo = buildAppInfo(context, appCode);
        intent.setPackage("com.oppo.usercenter");
        intent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));
        intent.putExtra("extra_request_type_key", 43690);
        intent.putExtra("extra_action_auto_login_key", autoLogin);
        intent.putExtra("extra_key_usercenter_plugin_key", 1002);
        // SINGLE_TOP reuses the activity if it is already on top. A non-Activity context, such as
        // a service or the application context, requires NEW_TASK, or startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException when the package has no matching activity;
        // UserCenterApi.requestAccount catches it.
        context.startActivity(intent);
    }

    public static AppInfo buildAppInfo(Context context, String appCode) {
        AppInfo appInfo = new AppInfo();
        appInfo.appCode = appCode;
        appInfo.packageName = context.getPackageName();
        appInfo.secretKey = "";
        appInfo.appVersion = getVersionCode(context, context.getPackageName());
        return appInfo;
    }
}
