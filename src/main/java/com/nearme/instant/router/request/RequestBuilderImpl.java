/*
 * Fluent builder that stores the URL, callback, auth values and filter, then hands itself to
 * RouteActionImpl, which reads the package-private fields directly.
 */
package com.nearme.instant.router.request;

import com.nearme.router.Router;
import com.nearme.instant.router.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public final class RequestBuilderImpl extends Router.RequestBuilder{
    ResponseCallback callback;
    String url;
    Map extras;
    Map authParams;

    public RequestBuilderImpl(String origin, String secret) {
        // origin and secret stay in authParams, apart from the extras that are merged into the
        // route parameters.
        extras = new HashMap();
        authParams = new HashMap();
        authParams.put("origin", origin);
        authParams.put("secret", secret);
    }

    @Override
    public final Router.RequestBuilder setCallback(ResponseCallback responseCallback) {
        callback = responseCallback;
        return this;
    }

    @Override
    public final Router.RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public final Router.RouteAction build() {
        // The action shares the extras and authParams maps but copies url and callback, so
        // setFilter after build still changes the action while setUrl does not.
        return new RouteActionImpl(this);
    }

    @Override
    public final Router.RequestBuilder setFilter(String filter) {
        extras.put("f", filter);
        return this;
    }
}
