/*
 * Converts between route URIs and flat parameter maps: parseUri splits a URI into scheme, host,
 * path and query entries, and buildUri joins such a map back into a URI with encoded values.
 */
package com.nearme.instant.router.uri;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class UriUtils {

    /**
     * Null becomes an empty string; other values are UTF-8 form-encoded, so a space becomes +.
     */
    private static String encodeValue(Object value) {
        String encoded;
        if (null != value) {
            try {
                encoded = URLEncoder.encode(value.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encoded = value.toString();
            }
        } else {
            encoded = "";
        }

        return encoded;
    }

    public static String buildUri(Map params) {
        // The copy lets scheme, host and path be removed so only query entries remain, without
        // touching the caller's map.
        HashMap copy = new HashMap();
        copy.putAll(params);
        String uri = "";
        if(copy.containsKey("scheme") && copy.containsKey("host") && copy.containsKey("path")) {
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append(copy.remove("scheme")).append("://").append(copy.remove("host")).append(copy.remove("path"));
            if(copy.size() > 0) {
                uriBuilder.append("?");
                Iterator iterator = copy.keySet().iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    // No '&' goes before the first pair.
                    if(uriBuilder.charAt(uriBuilder.length() - 1) != '?') {
                        uriBuilder.append("&");
                    }

                    // Keys are written unencoded, and pair order follows HashMap iteration.
                    uriBuilder.append(key).append("=").append(encodeValue(copy.get(key)));
                }
            }

            uri = uriBuilder.toString();
        }

        return uri;
    }

    public static Map parseUri(String uri) {
        HashMap params = new HashMap();
        if(!TextUtils.isEmpty(uri)) {
            Uri parsed = Uri.parse(uri);
            if(parsed != null && !TextUtils.isEmpty(parsed.getScheme()) && !TextUtils.isEmpty(parsed.getHost()) && !TextUtils.isEmpty(parsed.getPath())) {
                params.put("scheme", parsed.getScheme());
                params.put("host", parsed.getHost());
                params.put("path", parsed.getPath());
                Set query = parsed.getQueryParameterNames();
                if(query != null && !query.isEmpty()) {
                    Iterator iterator = query.iterator();

                    while(iterator.hasNext()) {
                        String param = (String)iterator.next();
                        if(!TextUtils.isEmpty(param)) {
                            // getQueryParameter returns the decoded first value, so a repeated
                            // name keeps its first occurrence.
                            params.put(param, parsed.getQueryParameter(param));
                        }
                    }
                }
            }
        }

        return params;
    }
}
