package com.oppo.acs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLauncher {
    /**
     * Action set on every intent built here, so only activities whose filter declares this action,
     * together with the MIME type chosen in buildLaunchIntent, resolve it.
     */
    public static final String ACTION_LAUNCH = "com.oppo.main.ACTION_LAUNCH";

    /**
     * Boolean extra put as true on each intent that either start helper launches.
     */
    public static final String EXTRA_LAUNCH_FROM_OTHER_APP = "launch_from_other_app";

    /**
     * Required query keys. hasRequiredKeys only tests that these words occur anywhere in the
     * input, so "hostname" satisfies KEY_HOST; buildLaunchUrl then requires non-empty scheme and
     * host values and a params key, which may be empty.
     */
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_HOST = "host";
    public static final String KEY_PARAMS = "params";

    /**
     * Optional numeric key. A missing or non-numeric value becomes 0, and "&gb=" is appended to
     * every URL either way.
     */
    public static final String KEY_GB = "gb";

    public static final String SHOPPING_CENTER = "shoppingcenter";
    public static final String OPPO_COMMUNITY = "oppocommunity";
    public static final String GAME_CENTER = "gamecenter";
    public static final String OPPO_MARKET = "oppomarket";
    public static final String OPPO_BROWSER = "oppobrowser";
    public static final String OPPO_THEME = "oppotheme";

    private static final String TAG = AppLauncher.class.getSimpleName();

    /**
     * With a non-empty url the data and type are set in one setDataAndType call, because setData
     * and setType each clear the other; with an empty url only the type is set.
     */
    private static Intent buildLaunchIntent(String action, String url) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        String category = null;
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }

        String mimetype = "oppo/launch";
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mimetype)) {
            intent.setDataAndType(Uri.parse(url), mimetype);
        } else {
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
            }

            if (!TextUtils.isEmpty(mimetype)) {
                intent.setType(mimetype);
            }
        }

        String packageName = null;
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        return intent;
    }


    private static String buildLaunchUrl(Map paras) {
        String url = null;
        do {
            if (paras == null) {
                break;
            }

            String scheme = (String) paras.get(KEY_SCHEME);
            String host = (String) paras.get(KEY_HOST);
            String params = (String) paras.get(KEY_PARAMS);
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)
                    || !paras.containsKey(KEY_PARAMS)) {
                break;
            }

            url = scheme + "://" + host;
            url = url + "?" + KEY_PARAMS + "=" + params;
            url += "&" + KEY_GB + "=";
            int gb = 0;
            if (paras.containsKey(KEY_GB)) {
                gb = parseIntSafe((String) paras.get(KEY_GB));
            }
            url += gb;
        } while (false);

        return url;
    }

    /**
     * setFlags replaces any earlier flags with NEW_TASK, CLEAR_TOP and RESET_TASK_IF_NEEDED. Any
     * exception from startActivity is logged at debug level and reported as false.
     */
    private static boolean startIntentFromActivity(Activity activity, Intent intent) {
        boolean result = true;
        try {
            intent.putExtra(EXTRA_LAUNCH_FROM_OTHER_APP, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
            result = false;
        }

        return result;
    }

    /**
     * Same flow as launchOtherApp, but the package manager and startActivity come from the given
     * Activity.
     */
    private static boolean launchFromActivity(Activity activity, String appInfo) {
        boolean canLaunch = false;
        do {
            if (TextUtils.isEmpty(appInfo)) {
                break;
            }

            if (!hasRequiredKeys(appInfo)) {
                break;
            }

            String launchUrl = buildLaunchUrl(parseQuery(appInfo));
            PackageManager manager = activity.getPackageManager();
            Intent intent = buildLaunchIntent(ACTION_LAUNCH, launchUrl);

            // The resolve query runs once here only for the log line and runs again in the check
            // below.
            Log.e("canLaunch", "canLaunch=" + hasActivityFor(manager, intent));
            // An empty URL means the map lacked a required value or the input had no '?'. The
            // resolve check returns false early, before startActivity could throw for a missing
            // handler.
            if (TextUtils.isEmpty(launchUrl) || !hasActivityFor(manager, intent)) {
                break;
            }
            canLaunch = startIntentFromActivity(activity, intent);
        } while (false);

        return canLaunch;
    }

    private static boolean startIntent(Context context, Intent intent) {
        boolean result = true;
        try {
            intent.putExtra(EXTRA_LAUNCH_FROM_OTHER_APP, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
            result = false;
        }

        return result;
    }

    public static boolean launchOtherApp(Context context, String appInfo) {
        boolean canLaunch = false;
        do {
            if (TextUtils.isEmpty(appInfo)) {
                break;
            }

            if (!hasRequiredKeys(appInfo)) {
                break;
            }

            String launchUrl = buildLaunchUrl(parseQuery(appInfo));
            PackageManager manager = context.getPackageManager();
            Intent intent = buildLaunchIntent(ACTION_LAUNCH, launchUrl);

            Log.e("canLaunch", "canLaunch=" + hasActivityFor(manager, intent));
            if (TextUtils.isEmpty(launchUrl) || !hasActivityFor(manager, intent)) {
                break;
            }

            canLaunch = startIntent(context, intent);
        } while (false);

        return canLaunch;
    }

    /**
     * True when at least one activity matches the intent's action, data and type.
     */
    private static boolean hasActivityFor(PackageManager manager, Intent intent) {
        List<ResolveInfo> list = manager.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        return (list != null && list.size() > 0);
    }

    /**
     * A cheap pre-filter over the whole string, including text before '?'; buildLaunchUrl does the
     * real validation.
     */
    private static boolean hasRequiredKeys(String url) {
        boolean hasScheme = url.contains(KEY_SCHEME);
        boolean hasHost = url.contains(KEY_HOST);
        boolean hasParams = url.contains(KEY_PARAMS);
        return hasScheme && hasHost && hasParams;
    }

    /**
     * Returns null without a '?' and an empty map when nothing follows it. Each '&' segment is
     * split on '='. Only the first two pieces are used, so "a=b=c" maps a to b, and "a" or "a="
     * maps a to "". Later duplicates overwrite earlier ones. A trailing '&' adds an entry with an
     * empty name.
     */
    private static Map parseQuery(String url) {
        int index = url.indexOf("?");
        if (index == -1) {
            return null;
        }

        String query = url.substring(index + 1);
        String attr = null;
        String name = null;
        String value = null;

        Map paras = new HashMap();
        if (query != null && query.length() > 0) {
            int start = 0;
            do {
                index = query.indexOf("&", start);
                // index + 1 > 0 is the same as index != -1. The last segment, with no '&' after
                // it, takes the rest of the query.
                attr = index + 1 > 0 ? query.substring(start, index) : query
                        .substring(start);
                if (attr != null) {
                    String attrParts[] = attr.split("=");
                    if (attrParts != null && attrParts.length > 0) {
                        name = attrParts[0];
                        if (name != null) {
                            name = name.trim();
                        }

                        value = attrParts.length == 1 ? "" : attrParts[1];
                        if (value != null) {
                            value = value.trim();
                        }
                        paras.put(name, value);
                    }
                }

                // Moves past the '&'. When no '&' was found, index + 1 is 0, so the loop condition
                // ends the loop.
                start = index + 1;
            } while (index + 1 > 0);
        }

        return paras;
    }

    /**
     * Null or empty input gives 0; input is trimmed before parsing, so " 7 " gives 7 and "7x"
     * gives 0.
     */
    private static int parseIntSafe(String string) {
        int value = 0;
        if (TextUtils.isEmpty(string)) {
            return value;
        }

        String newStr = string.trim();
        try {
            value = Integer.parseInt(newStr);
        } catch (NumberFormatException e) {

        }

        return value;
    }

}
