package com.oppo.oaps.jump;

import android.content.Context;
import android.content.Intent;

/**
 * Market 4550 to 4599: the same launch URLs with the older argument order, and pre-download
 * through the market's service actions.
 */
class LegacyMarketUrls {

    public static String buildWebUrl(Context context, String url, boolean autoDl, String op, String c2, int mkt, String c3) {
        return MarketUrls.buildWebUrl(context, url, autoDl, op, c2, c3, mkt, null);
    }

    public static String buildDetailUrl(Context context, long appId, String pkg, boolean unstime, boolean autoDl, String op, String c2, int mkt, String c3) {
        return MarketUrls.buildDetailUrl(context, appId, pkg, unstime, autoDl, op, c2, c3, mkt, null);
    }

    public static String buildSearchUrl(Context context, String kw, String hint, boolean unstime, boolean autoDl, String op, String c2, String c3, int mkt) {
        return MarketUrls.buildSearchUrl(context, kw, hint, unstime, autoDl, op, c2, c3, mkt);
    }

    public static String buildHomeUrl(Context context, String op, String c2, boolean autoDl) {
        return MarketUrls.buildHomeUrl(context, op, c2, autoDl);
    }

    public static boolean startPreDownload(Context context, long appId, String pkg, String c2, int mkt, String op, String c3, String serviceAction) {
        Intent intent = new Intent(serviceAction);
        intent.setPackage(MarketVersions.PACKAGE_NAME);
        intent.putExtra("id", appId);
        intent.putExtra("pkg", pkg);
        intent.putExtra("enterMod", op);
        intent.putExtra("enterMod2", c2);
        intent.putExtra("Ext-Module", c3);
        intent.putExtra("from", mkt);
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
