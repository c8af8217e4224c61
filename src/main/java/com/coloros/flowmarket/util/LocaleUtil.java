/*
 * Reports the first locale of the app's resource configuration, as a bare language code or as a
 * full BCP 47 tag.
 */
package com.coloros.flowmarket.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app's resources use.
 */
public class LocaleUtil {

    private static Locale getLocale(Context context) {
        // get(0) is the preferred locale at the head of the list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static String getLanguageTag(Context context) {
        return getLocale(context).toLanguageTag();
    }
}
