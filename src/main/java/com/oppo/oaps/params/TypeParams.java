/*
 * Type-route parameters that add only a tp writer.
 */
package com.oppo.oaps.params;

import java.util.Map;

public class TypeParams extends NavigationParams {

    protected TypeParams(Map<String, Object> map) {
        super(map);
    }

    public static TypeParams createTypeParams(Map<String, Object> map) {
        return new TypeParams(map);
    }

    public NavigationParams setTp(String tp) {
        // Returns NavigationParams, not TypeParams, so a chain after setTp reaches only the base
        // setters.
        return (NavigationParams) put("tp", tp);
    }
}
