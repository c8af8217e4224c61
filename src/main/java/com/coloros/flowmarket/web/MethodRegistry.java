/*
 * Fixed, eagerly built registry naming the classes whose public static handlers JsPromptHandler
 * may expose to script, each keyed by the host name used in rainbow URIs.
 */
package com.coloros.flowmarket.web;

import android.util.ArrayMap;

public class MethodRegistry {
    private static MethodRegistry instance = new MethodRegistry();
    private boolean enabled = true;
    /**
     * getMethods hands out this map itself, not a copy.
     */
    private ArrayMap<String, Class<?>> methods = new ArrayMap<String, Class<?>>();

    private MethodRegistry() {
        /**
         * add class
         */
        methods.put("JSCommondMethod", JSCommondMethod.class);
        methods.put("RechargeNativeMethod", RechargeNativeMethod.class);
    }

    public static MethodRegistry getInstance() {
        return instance;
    }

    public ArrayMap<String, Class<?>> getMethods() {
        return methods;
    }
}
