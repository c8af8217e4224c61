package com.oppo.oaps.jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Market 390 and later: its pages opened with plain market:// view intents.
 */
class MarketActions {

    public static boolean openDetailById(Context context, long appId, boolean unstime, boolean autoDl, int from) {
        return open(context, "market://details?appId=" + appId, unstime, autoDl, from);
    }

    public static boolean openDetailByPackage(Context context, String pkg, boolean unstime, boolean autoDl, int from) {
        return open(context, "market://details?id=" + Uri.encode(pkg), unstime, autoDl, from);
    }

    /**
     * When IntentLauncher.isNullOrEmpty(kw) holds, the hint is searched instead; either way the
     * term is URI-encoded.
     */
    public static boolean openSearch(Context context, String kw, String hint, int from) {
        return open(context, "market://search?q=" + Uri.encode(IntentLauncher.isNullOrEmpty(kw) ? hint : kw), false, false, from);
    }

    public static boolean openHome(Context context) {
        // getLaunchIntentForPackage gives null when the market has no launcher entry, which yields
        // false without any launch attempt.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(MarketVersions.PACKAGE_NAME);
        return intent != null && start(context, intent);
    }

    private static boolean open(Context context, String url, boolean unstime, boolean autoDl, int from) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(MarketVersions.PACKAGE_NAME);
        intent.putExtra("unstime", unstime);
        intent.putExtra("atd", autoDl);
        intent.putExtra("from", from);
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        // NEW_TASK lets a non-Activity context, such as an application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
