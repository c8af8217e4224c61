package com.nearme.instant.router.uri;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Converts between a uri string and a flat map holding scheme, host, path and query values.
 */
public final class UriUtils {

    /**
     * Null becomes an empty string; if UTF-8 is unavailable the raw text is used unencoded.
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
        HashMap param = new HashMap();
        param.putAll(params);
        String uri = "";
        // Works on a copy so removing the three parts leaves the caller's map unchanged.
        if(param.containsKey("scheme") && param.containsKey("host") && param.containsKey("path")) {
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append(param.remove("scheme")).append("://").append(param.remove("host")).append(param.remove("path"));
            if(param.size() > 0) {
                uriBuilder.append("?");
                // Query order follows HashMap iteration and is not stable; keys are appended
                // without encoding and must be Strings.
                Iterator iterator = param.keySet().iterator();

                while(iterator.hasNext()) {
                    String value = (String)iterator.next();
                    // No '&' goes before the first pair.
                    if(uriBuilder.charAt(uriBuilder.length() - 1) != '?') {
                        uriBuilder.append("&");
                    }

                    uriBuilder.append(value).append("=").append(encodeValue(param.get(value)));
                }
            }

            uri = uriBuilder.toString();
        }

        return uri;
    }

    /**
     * Returns an empty map unless scheme, host and path are all non-empty.
     */
    public static Map parseUri(String uri) {
        HashMap parmas = new HashMap();
        if(!TextUtils.isEmpty(uri)) {
            Uri uri1 = Uri.parse(uri);
            if(uri1 != null && !TextUtils.isEmpty(uri1.getScheme()) && !TextUtils.isEmpty(uri1.getHost()) && !TextUtils.isEmpty(uri1.getPath())) {
                parmas.put("scheme", uri1.getScheme());
                parmas.put("host", uri1.getHost());
                parmas.put("path", uri1.getPath());
                Set query = uri1.getQueryParameterNames();
                if(query != null && !query.isEmpty()) {
                    Iterator iterator = query.iterator();

                    while(iterator.hasNext()) {
                        String param = (String)iterator.next();
                        if(!TextUtils.isEmpty(param)) {
                            // A repeated query name keeps only its first value; empty names are
                            // dropped.
                            parmas.put(param, uri1.getQueryParameter(param));
                        }
                    }
                }
            }
        }

        return parmas;
    }
}
