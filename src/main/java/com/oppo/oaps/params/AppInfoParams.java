/*
 * Typed view over a parameter map for app-info routes, adding package and type readers to the id
 * reader it inherits; each reader falls back to a default instead of throwing.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

public class AppInfoParams extends IdParams {

    protected AppInfoParams(Map<String, Object> map) {
        super(map);
    }

    public static AppInfoParams createAppInfoParams(Map<String, Object> map) {
        return new AppInfoParams(map);
    }

    public String getPkg() {
        String r = "";
        try {
            r = (String) get("pkg");
        } catch (KeyNotFoundException e) {
        }

        return r;
    }

    public int getType() {
        // -1 stands for a missing or non-numeric type, because getInt reports parse failures as
        // KeyNotFoundException as well.
        int t = -1;
        try {
            t = getInt("type");
        } catch (KeyNotFoundException e) {
            t = -1;
        }
        return t;
    }
}
