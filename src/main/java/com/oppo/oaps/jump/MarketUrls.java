package com.oppo.oaps.jump;

import android.content.Context;
import android.net.Uri;

/**
 * Launch URLs for market 4600 and later, sent as the data of ACTION_LAUNCH ("oppo/launch"):
 * oppomarket://page?key=value&..., with the keys of the request params; empty values are left out.
 */
class MarketUrls {

    static String build(String page, Object... pairs) {
        Uri.Builder builder = new Uri.Builder().scheme("oppomarket").authority(page);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String value = pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]);
            if (!value.isEmpty()) {
                builder.appendQueryParameter((String) pairs[i], value);
            }
        }
        return builder.build().toString();
    }

    /**
     * False maps to an empty string rather than "0", so build() leaves the key out.
     */
    private static String flag(boolean on) {
        return on ? "1" : "";
    }

    public static String buildWebUrl(Context context, String url, boolean autoDl, String op, String enterMod2, String extModule, int mkt, String extra) {
        // Ints such as mkt become text through String.valueOf, so from=0 is still written.
        return build("web", "u", url, "atd", flag(autoDl), "enterMod", op, "enterMod2", enterMod2, "Ext-Module", extModule, "from", mkt, "extra", extra);
    }

    public static String buildDetailUrl(Context context, long appId, String pkg, boolean unstime, boolean autoDl, String op, String enterMod2, String extModule, int mkt, String extra) {
        return build("dt", "id", appId > 0 ? appId : null, "pkg", pkg, "unstime", flag(unstime), "atd", flag(autoDl), "enterMod", op, "enterMod2", enterMod2, "Ext-Module", extModule, "from", mkt, "extra", extra);
    }

    public static String buildSearchUrl(Context context, String kw, String hint, boolean unstime, boolean autoDl, String op, String enterMod2, String extModule, int mkt) {
        return build("search", "kw", kw, "shi", hint, "unstime", flag(unstime), "atd", flag(autoDl), "enterMod", op, "enterMod2", enterMod2, "Ext-Module", extModule, "from", mkt);
    }

    public static String buildHomeUrl(Context context, String op, String enterMod2, boolean autoDl) {
        return build("home", "enterMod", op, "enterMod2", enterMod2, "atd", flag(autoDl));
    }

    public static String buildPreDownloadUrl(Context context, long appId, String pkg, int act, String op, String enterMod2, String extModule, int mkt) {
        return build("predown", "id", appId > 0 ? appId : null, "pkg", pkg, "type", act, "enterMod", op, "enterMod2", enterMod2, "Ext-Module", extModule, "from", mkt);
    }
}
