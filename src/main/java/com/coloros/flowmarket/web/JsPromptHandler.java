/*
 * Routes calls encoded as rainbow URIs from page script to native static methods. At construction
 * it reflects over every class in MethodRegistry and indexes, under each registered name, the
 * public static methods taking (WebViewWrapper, JSONObject, JsCallback). dispatch reads the URI
 * host as that name, the path as the method name, the query as JSON arguments and the port segment
 * as the callback token, then invokes the match and returns its return value as text. Asynchronous
 * results travel separately, through the JsCallback built from the token.
 */
package com.coloros.flowmarket.web;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.coloros.flowmarket.WebViewWrapper;
import com.coloros.flowmarket.util.LogUtil2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Set;

import org.json.JSONObject;

public class JsPromptHandler {
    /**
     * Maps a registry name to a map from method name to Method. It is filled once in the
     * constructor and only read afterwards.
     */
    private ArrayMap<String, ArrayMap<String, Method>> handlers = new ArrayMap<>();
    private MethodRegistry methodRegistry;

    public JsPromptHandler() {
        methodRegistry = MethodRegistry.getInstance();
        try {
            ArrayMap<String, Class<?>> methods = methodRegistry.getMethods();
            if (methods.size() > 0) {
                Set<String> classNameSet = methods.keySet();
                for (String className : classNameSet) {
                    Class<?> clazz = methods.get(className);
                    if (!handlers.containsKey(className)) {
                        // An exception while scanning any class is caught below, so classes after
                        // it in the loop are left out of handlers.
                        handlers.put(className, scanMethods(clazz));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.error("JSCallJava", "init js error:" + e.getMessage());
        }
    }

    private ArrayMap<String, Method> scanMethods(Class<?> clazz) throws Exception {
        ArrayMap<String, Method> methodArrayMap = new ArrayMap<String, Method>();
        Method[] methodArray = clazz.getDeclaredMethods();
        for (Method m : methodArray) {
            if (m != null) {
                String methodName = m.getName();
                // The modifiers must equal exactly PUBLIC|STATIC, so a method that is also final
                // or synchronized is skipped.
                if (m.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC) && methodName != null) {
                    Class<?>[] paramsClass = m.getParameterTypes();
                    if (paramsClass != null && paramsClass.length == 3) {
                        if (paramsClass[0] == WebViewWrapper.class
                                && paramsClass[1] == JSONObject.class
                                && paramsClass[2] == JsCallback.class) {
                            // Keyed by name alone, so among overloads that all match, the last one
                            // returned by getDeclaredMethods wins.
                            methodArrayMap.put(methodName, m);
                        }
                    }
                }
            }
        }
        return methodArrayMap;
    }

    /**
     * Returns the invoked method's return value as text, or an error message when nothing matches.
     * Any exception during parsing or invocation leaves the result as "".
     */
    public String dispatch(WebViewWrapper webView, String js) {
        String method = "";
        String className = "";
        String json = "{}";
        String token = "";

        // Input not starting with "rainbow" keeps the defaults: empty class and method and "{}".
        // It therefore falls through to the not-found message.
        if (!TextUtils.isEmpty(js) && js.startsWith("rainbow")) {
            Uri uri = Uri.parse(js);
            className = uri.getHost();
            json = uri.getQuery();
            token = parseToken(js);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Every slash is removed, so a path "/a/b" becomes the method name "ab".
                method = path.replace("/", "");
            }
        }

        String result = "";
        if (!TextUtils.isEmpty(js)) {
            try {
                ArrayMap<String, Method> methodMap = null;
                Method target = null;
                methodMap = handlers.get(className);
                // The callback is built before the lookup, so the token is bound whether or not a
                // method is found.
                Object[] params = new Object[]{webView, new JSONObject(json), new JsCallback(webView, token)};
                if (methodMap != null && !TextUtils.isEmpty(method)) {
                    target = methodMap.get(method);
                }
                if (target == null) {
                    result = formatResult(js, 500, "not found method(" + method + ") with valid parameters");
                } else {
                    // The target is static, so the receiver is null. A void handler returns null,
                    // which formats as "null".
                    Object returned = target.invoke(null, params);
                    result = formatResult(js, 200, returned);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = formatResult(js, 500, "call data empty");
        }
        return result;
    }

    private String parseToken(String url) {
        String token = null;
        if (!TextUtils.isEmpty(url)) {
            String[] items = url.split(":");
            if (items != null && items.length >= 3) {
                String[] tokens = items[2].split("/");
                if (tokens != null && tokens.length > 1) {
                    token = tokens[0];
                }
            }
        }
        return token;
    }


    /**
     * Null becomes "null". Strings, boxed primitives, JSONObjects and any other values all end up
     * as their toString text.
     */
    private String formatResult(String js, int code, Object value) {
        String result = "";
        if (value == null) {
            result = "null";
        } else if (value instanceof String) {
            result = String.valueOf(value);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Boolean
                || value instanceof Float || value instanceof Double || value instanceof JSONObject) {
            result = String.valueOf(value);
        } else {
            result = value.toString();
        }
        LogUtil2.debug("JSCallJava", " call json: " + js + " result:" + result);
        return result;
    }
}
