/*
 * Wraps a caller-owned map through a weak reference and offers chained writes, lookups that throw
 * KeyNotFoundException for absent keys, and int, long and boolean readers that coerce numbers or
 * text. Once the map is garbage collected, writes are silently dropped, get returns null, and the
 * filtered copy and string form come back empty. Subclasses build typed getters on these calls and
 * catch the exception to supply defaults.
 */
package com.oppo.oaps.params;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.oppo.oaps.exception.KeyNotFoundException;

public class ParamsMap {
    /**
     * Weak, so this wrapper does not keep the map alive; whoever created the map must hold a
     * strong reference for as long as fields are read or written.
     */
    protected WeakReference<Map<String, Object>> mapRef;

    protected ParamsMap(Map<String, Object> map) {
        mapRef = new WeakReference<>(map);
    }

    /**
     * 设置字段.
     */
    public final ParamsMap put(String key, Object value) {
        if (mapRef != null) {
            Map<String, Object> map = mapRef.get();
            if (map != null) {
                map.put(key, value);
            }
        }
        return this;
    }

    /**
     * 获取字段， 如果字段不存在，抛出异常.
     */
    public final Object get(String key) throws KeyNotFoundException {
        if (mapRef != null) {
            Map<String, Object> map = mapRef.get();
            if (map != null) {
                Object ret = map.get(key);
                // A key mapped to null counts as absent, so a stored null cannot be told apart
                // from a missing key.
                if (ret == null) {
                    throw new KeyNotFoundException(key);
                }
                return ret;
            }
        }
        // Reached only when the map has been collected; a caller that casts this result gets null
        // rather than an exception.
        return null;
    }

    // 过滤scheme,host,path字段
    public final Map<String, Object> toFilteredMap() {
        Map<String, Object> filteredMap = new HashMap<>();
        if (mapRef != null) {
            Map<String, Object> allMap = mapRef.get();
            if (allMap != null) {
                Iterator<Map.Entry<String, Object>> iterator = allMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    // Routing keys scheme, host and path are left out. All other entries are
                    // copied into a new HashMap, so changes to the result do not reach the wrapped
                    // map.
                    if (entry.getKey().equals("scheme") ||
                            entry.getKey().equals("host") ||
                            entry.getKey().equals("path")) {
                        continue;
                    }
                    filteredMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return filteredMap;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        if (mapRef != null) {
            Map<String, Object> map = mapRef.get();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Each entry becomes "[key:value]" with no separator, e.g. "[a:1][b:null]".
                    result.append("[").append(entry.getKey()).append(":").append(String.valueOf(entry.getValue())).append("]");
                }
            }
        }
        return result.toString();
    }

    /**
     * 获取int字段， 如果字段不存在，抛出异常.
     */
    public final int getInt(String key) throws KeyNotFoundException {
        try {
            Object ret = get(key);
            // Numbers are truncated by intValue, so 3.9 gives 3; other values are parsed as text,
            // so "42" gives 42 and "4x" fails.
            return ret instanceof Number ? ((Number) ret).intValue() : Integer.parseInt(ret.toString());
        } catch (Throwable e) {
            // Catching Throwable folds parse errors, the null from a collected map and the
            // original missing-key exception into one KeyNotFoundException.
            throw new KeyNotFoundException(key);
        }
    }

    /**
     * 获取long字段， 如果字段不存在，抛出异常.
     */
    public final long getLong(String key) throws KeyNotFoundException {
        try {
            Object ret = get(key);
            return ret instanceof Number ? ((Number) ret).longValue() : Long.parseLong(ret.toString());
        } catch (Throwable e) {
            throw new KeyNotFoundException(key);
        }
    }

    /**
     * 获取boolean字段， 如果字段不存在，抛出异常.
     */
    public final boolean getBoolean(String key) throws KeyNotFoundException {
        try {
            Object ret = get(key);
            // Text other than "true" in any case, such as "1" or "yes", parses to false instead of
            // failing.
            return ret instanceof Boolean ? ((Boolean) ret).booleanValue() : Boolean.parseBoolean(ret.toString());
        } catch (Throwable e) {
            throw new KeyNotFoundException(key);
        }
    }
}
