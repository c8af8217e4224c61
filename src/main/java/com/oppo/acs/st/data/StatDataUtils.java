package com.oppo.acs.st.data;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns the SDK's stat and error maps into the JSON objects that are uploaded.
 */
public final class StatDataUtils {

    private StatDataUtils() {
    }

    /**
     * Null for a null map.
     */
    public static JSONObject toJsonObject(Map map) {
        // Callers get null back, not an empty object, and must check before using it.
        return map != null ? new JSONObject(map) : null;
    }
}
