/*
 * Adds an id reader on top of the navigation parameters, returning -1 when the id cannot be read.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

public class IdParams extends NavigationParams {

    protected IdParams(Map<String, Object> map) {
        super(map);
    }

    public static IdParams createIdParams(Map<String, Object> map) {
        return new IdParams(map);
    }

    public long getId() {
        long id = -1;
        try {
            id = getLong("id");
        } catch (KeyNotFoundException | NumberFormatException e) {
            id = -1;
        }

        return id;
    }
}
