/*
 * Result payload over a weakly held map, holding a numeric code and arbitrary content, with
 * setters chaining through ParamsMap.put.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

public class ResultParams extends ParamsMap {

    protected ResultParams(Map<String, Object> map) {
        super(map);
    }

    public static ResultParams create(Map<String, Object> map) {
        return new ResultParams(map);
    }

    public final ResultParams setCode(int code) {
        return (ResultParams) super.put("code", code);
    }

    public final int getCode() {
        // -1 is returned when the code is absent, non-numeric or the map has been collected, since
        // getInt throws in each case.
        int c = -1;
        try {
            c = getInt("code");
        } catch (KeyNotFoundException e) {
            c = -1;
        }
        return c;
    }

    public final ResultParams setContent(Object ret) {
        return (ResultParams) super.put("content", ret);
    }
}
