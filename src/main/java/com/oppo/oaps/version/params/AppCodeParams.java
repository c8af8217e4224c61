/*
 * Reads the integer "ac" entry from a parameter map, returning -1 when the key is missing or its
 * value isn't a valid number.
 */
package com.oppo.oaps.version.params;

import com.oppo.oaps.exception.KeyNotFoundException;
import com.oppo.oaps.params.IdParams;

import java.util.Map;

public class AppCodeParams extends IdParams {
    protected AppCodeParams(Map<String, Object> params) {
        super(params);
    }

    public static AppCodeParams of(Map<String, Object> paramsMap) {
        return new AppCodeParams(paramsMap);
    }

    final String key = "ac";
    public int getAppCode() {
        try {
            return getInt(key);
        } catch (KeyNotFoundException e) {

        } catch (NumberFormatException e) {

        }
        return -1;
    }
}
