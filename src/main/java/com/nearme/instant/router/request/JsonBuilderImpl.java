/*
 * Collects request settings in a map under short keys, "m" for the method and "t" for the type,
 * and serializes them as a flat JSON object; setting a key again replaces its earlier value.
 */
package com.nearme.instant.router.request;

import com.nearme.router.Router;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilderImpl extends Router.JsonBuilder{
    private Map params;

    public JsonBuilderImpl() {
        params = new HashMap();
    }

    @Override
    public final Router.JsonBuilder setMethod(String method) {
        params.put("m", method);
        return this;
    }

    @Override
    public final String toJsonString() {
        JSONObject json = new JSONObject();

        try {
            Iterator iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Key order follows HashMap iteration and is not fixed; a JSONException stops the
                // loop, but the JSON built so far is still returned.
                json.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public final Router.JsonBuilder setType(String type) {
        params.put("t", type);
        return this;
    }
}
