/*
 * Persists one account as JSON in a per-app SharedPreferences file named from the package name
 * plus a fixed suffix. Each read, update or clear reopens that file, and reads parse the stored
 * JSON back into a UserEntity.
 */
package com.oppo.usercenter.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

public final class AccountStore {
    private static SharedPreferences getPreferences(Context context) {
        // MODE_MULTI_PROCESS on API levels above Froyo makes other processes of the app re-read
        // the file instead of trusting a cached copy.
        int mode = Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
        return context.getSharedPreferences(context.getPackageName() + "_suffix_usercenter_sharepreference", mode);
    }

    public static void saveAccount(Context context, UserEntity account) {
        if (account != null) {
            putPreference(context, "usercenter_account_key", UserEntity.toJson(account));
        }
    }

    public static UserEntity loadAccount(Context context, UserEntity defaultValue) {
        String preference = getPreference(context, "usercenter_account_key", null);
        // An absent or empty stored string yields null.
        return !TextUtils.isEmpty(preference) ? UserEntity.fromJson(preference) : null;
    }

    public static void clearAccount(Context context) {
        // clear() wipes every key in the file, not only the account key.
        getPreferences(context).edit().clear().commit();
    }

    public static String getAuthToken(Context context) {
        UserEntity account = loadAccount(context, null);
        return account != null ? account.getAuthToken() : null;
    }

    public static String getAccountName(Context context) {
        UserEntity account = loadAccount(context, null);
        return account != null ? account.getAccountName() : null;
    }

    /**
     * Does nothing when no account is stored; otherwise it rewrites the whole JSON with the new
     * name.
     */
    public static void updateAccountName(Context context, String accountName) {
        UserEntity account = loadAccount(context, null);
        if (account != null) {
            account.setAccountName(accountName);
            saveAccount(context, account);
        }
    }

    public static void putPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}
