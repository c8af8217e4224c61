package com.coloros.flowmarket.util;

import android.content.Context;
import android.net.Uri;

import com.coloros.flowmarket.App;
import com.coloros.flowmarket.statistics.StatisticsReporter;
import com.nearme.router.Router;
import com.oppo.oaps.ParamsBase;
import com.oppo.oaps.api.ProviderHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * oaps:// links from the page: oaps://instant/... opens an instant app through the instant
 * platform, oaps://mk/... and oaps://gc/... a market or game-center page.
 */
public class DeepLinkHandler {
    /**
     * The secret the instant platform issued to this app (AES, 16 bytes).
     */
    private static final String INSTANT_SECRET = "c866297bbbd04694";

    /**
     * Failed instant routes are counted in the app's statistics.
     */
    public static void init() {
        Router.registerStatListener(new Router.StatListener() {
            @Override
            public void onStat(Map params) {
                StatisticsReporter.report("deeplink", "route_fail", new HashMap<String, String>(params), false);
            }
        });
    }

    public static boolean isDeepLink(String url) {
        // A null url is not a deep link.
        return url != null && url.startsWith("oaps://");
    }

    public static void handle(String url) {
        Context context = App.getContext();
        Uri uri = Uri.parse(url);
        // Only the host picks the route: every host other than instant, not just mk and gc, goes
        // to the provider.
        if ("instant".equals(uri.getHost())) {
            Router.createRequest(context.getPackageName(), INSTANT_SECRET).setUrl(url).build().execute(context);
        } else {
            // Every query parameter of the link ("pkg", "kw", "id", ...) goes with the request.
            Map<String, Object> params = new HashMap<String, Object>();
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated parameter only its first value is kept.
                params.put(name, uri.getQueryParameter(name));
            }
            ParamsBase.fromMap(params).setScheme(uri.getScheme()).setHost(uri.getHost()).setPath(uri.getPath());
            ProviderHelper.insert(context, params, null);
        }
    }
}
