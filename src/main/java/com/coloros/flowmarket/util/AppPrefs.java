package com.coloros.flowmarket.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.coloros.flowmarket.App;

/**
 * The app's saved settings: whether the user agreed to the terms and asked to be remembered.
 */
public class AppPrefs {
    private static final String PREFS = "flowmarket";
    private static final String KEY_CTA_AGREED = "cta_agreed";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isCtaAgreed() {
        // False until setCtaAgreed is called; nothing here clears it again.
        return prefs().getBoolean(KEY_CTA_AGREED, false);
    }

    public static void setCtaAgreed() {
        // apply writes in the background; a read right after already sees true.
        prefs().edit().putBoolean(KEY_CTA_AGREED, true).apply();
    }
}
