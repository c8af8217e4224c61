/*
 * Turns a built request into route parameters and passes them, with the auth values and callback,
 * to RouteHandler using the application context.
 */
package com.nearme.instant.router.request;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.router.Router;
import com.nearme.instant.router.uri.UriUtils;
import com.nearme.instant.router.callback.ResponseCallback;
import com.nearme.instant.router.util.RouteHandler;

import java.util.HashMap;
import java.util.Map;

final class RouteActionImpl extends Router.RouteAction {

    private ResponseCallback callback;
    private Map params;
    private Map authParams;
    private String url;

    RouteActionImpl(final RequestBuilderImpl builder) {
        params = builder.extras;
        authParams = builder.authParams;
        callback = builder.callback;
        url = builder.url;
    }

    @Override
    public final void execute(final Context context) {
        Map params = new HashMap();
        if (!TextUtils.isEmpty(url)) {
            params.putAll(UriUtils.parseUri(url));
        }

        // Extras go in after the URL, so the filter overrides an f query parameter; scheme and
        // host get defaults when missing, path does not.
        params.putAll(this.params);
        if (!params.containsKey("scheme")) {
            params.put("scheme", "oaps");
        }

        if (!params.containsKey("host")) {
            params.put("host", "instant");
        }

        RouteHandler.route(context.getApplicationContext(), params, authParams, callback);
    }
}
