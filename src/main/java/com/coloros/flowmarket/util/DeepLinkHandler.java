package com.coloros.flowmarket.util;

import android.content.Context;
import android.net.Uri;

import com.coloros.flowmarket.App;
import com.coloros.flowmarket.statistics.StatisticsReporter;
import com.nearme.router.Router;
import com.oppo.oaps.api.OapsClient;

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
    private static final String INSTANT_SECRET = "c81d3f5a7e2b9046";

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
        return url != null && url.startsWith("oaps://");
    }

    public static void handle(String url) {
        Context context = App.getContext();
        Uri uri = Uri.parse(url);
        if ("instant".equals(uri.getHost())) {
            Router.createRequest(context.getPackageName(), INSTANT_SECRET).setUrl(url).build().execute(context);
        } else {
            // The builder's setVersion stores its value as the request's "pkg".
            OapsClient.builder().setContext(context).setModule(uri.getScheme()).setType(uri.getHost())
                    .setPath(uri.getPath()).setVersion(uri.getQueryParameter("pkg")).build().send();
        }
    }
}
