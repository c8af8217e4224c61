/*
 * Wraps a parameter map to store an integer under the key "tab", with a setter returning this
 * wrapper for chaining.
 */
package com.oppo.oaps.version.params;

import com.oppo.oaps.params.IdParams;

import java.util.Map;

public class TabParams extends IdParams{
    final String key = "tab";
    protected TabParams(Map<String, Object> params) {
        super(params);
    }

    public static TabParams of(Map<String, Object> paramsMap) {
        return new TabParams(paramsMap);
    }

    public TabParams setTab(int tab) {
        return (TabParams) put(key, tab);
    }
}
