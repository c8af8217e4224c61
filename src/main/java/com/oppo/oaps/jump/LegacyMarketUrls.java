/*
 * Adapts market launches to the older argument order used by market 4550 to 4599. The URL builders
 * put mkt before extModule and delegate to MarketUrls with no extra. startPreDownload does not
 * build a URL; it sends an explicit service intent to the market package.
 */
package com.oppo.oaps.jump;

import android.content.Context;
import android.content.Intent;

/**
 * Market 4550 to 4599: the same launch URLs with the older argument order, and pre-download
 * through the market's service actions.
 */
class LegacyMarketUrls {

    /**
     * Passing null as extra makes MarketUrls drop the extra key from the URL entirely.
     */
    public static String buildWebUrl(Context context, String url, boolean autoDl, String op, String enterMod2, int mkt, String extModule) {
        return MarketUrls.buildWebUrl(context, url, autoDl, op, enterMod2, extModule, mkt, null);
    }

    public static String buildDetailUrl(Context context, long appId, String pkg, boolean unstime, boolean autoDl, String op, String enterMod2, int mkt, String extModule) {
        return MarketUrls.buildDetailUrl(context, appId, pkg, unstime, autoDl, op, enterMod2, extModule, mkt, null);
    }

    public static String buildSearchUrl(Context context, String kw, String hint, boolean unstime, boolean autoDl, String op, String enterMod2, String extModule, int mkt) {
        return MarketUrls.buildSearchUrl(context, kw, hint, unstime, autoDl, op, enterMod2, extModule, mkt);
    }

    public static String buildHomeUrl(Context context, String op, String enterMod2, boolean autoDl) {
        return MarketUrls.buildHomeUrl(context, op, enterMod2, autoDl);
    }

    /**
     * Returns true only when startService names a started component. A null result gives false,
     * and so does any exception that startService throws.
     */
    public static boolean startPreDownload(Context context, long appId, String pkg, String enterMod2, int mkt, String op, String extModule, String serviceAction) {
        Intent intent = new Intent(serviceAction);
        intent.setPackage(MarketVersions.PACKAGE_NAME);
        intent.putExtra("id", appId);
        intent.putExtra("pkg", pkg);
        // The op argument travels as enterMod, the same key MarketUrls uses for it.
        intent.putExtra("enterMod", op);
        intent.putExtra("enterMod2", enterMod2);
        intent.putExtra("Ext-Module", extModule);
        intent.putExtra("from", mkt);
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
