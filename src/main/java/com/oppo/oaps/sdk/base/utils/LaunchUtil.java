package com.oppo.oaps.sdk.base.utils;

import android.content.Context;

import com.oppo.oaps.jump.Router;

import java.util.Map;

/**
 * The compatibility way: open the page through the market's launch intent.
 */
public class LaunchUtil {

    public static boolean launch(Context context, Map<String, Object> params) {
        // Returns the router's result unchanged; params are passed as given, not copied.
        return Router.route(context, params);
    }

    /**
     * Downloads run in the market's background service.
     */
    public static boolean launchDownload(Context context, Map<String, Object> params) {
        return Router.routeAsService(context, params);
    }
}
