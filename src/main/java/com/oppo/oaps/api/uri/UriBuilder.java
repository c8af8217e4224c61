package com.oppo.oaps.api.uri;

import android.text.TextUtils;

import com.oppo.oaps.ParamsBase;
import com.oppo.oaps.params.NavigationParams;
import com.oppo.oaps.params.SourceParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UriBuilder {

    public static String buildEncryptedUri(Map<String, Object> params) {
        ParamsBase pb = ParamsBase.fromMap(params);
        // Any missing scheme, host or path yields an empty string rather than a partial URI.
        if (TextUtils.isEmpty(pb.getScheme()) || TextUtils.isEmpty(pb.getHost())
                || TextUtils.isEmpty(pb.getPath())) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("content").append("://").append(pb.getScheme() + "_" + pb.getHost()).append("/");
        Map<String, Object> paramsMap = pb.toFilteredMap();
        // Writes the path into the map returned by toFilteredMap so that it is serialized into the
        // query.
        NavigationParams.create(paramsMap).setPath(pb.getPath());
        // The timestamp changes the encrypted part from one millisecond to the next, even for
        // identical params.
        addTimestamp(paramsMap);
        sb.append(buildQuery(paramsMap));
        return sb.toString();
    }

    public static String buildUri(Map<String, Object> params) {

        ParamsBase pb = ParamsBase.fromMap(params);
        if (TextUtils.isEmpty(pb.getScheme()) || TextUtils.isEmpty(pb.getHost())
                || TextUtils.isEmpty(pb.getPath())) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("content").append("://").append(pb.getScheme() + "_" + pb.getHost()).append("/");

        Map<String, Object> paramsMap = pb.toFilteredMap();
        NavigationParams.create(paramsMap).setPath(pb.getPath());
        addTimestamp(paramsMap);
        sb.append(buildQueryWithPath(paramsMap));
        return sb.toString();
    }


    /**
     * Returns an empty string for null. Otherwise it returns the UTF-8 form-encoding of toString,
     * where a space becomes + and / becomes %2F.
     */
    private static String urlEncode(Object obj) {
        String key = "";
        if (obj != null) {
            try {
                key = URLEncoder.encode(obj.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    private static String buildQueryWithPath(Map<String, Object> params) {
        StringBuffer result = new StringBuffer("");
        StringBuffer enterParams = new StringBuffer("");
        StringBuffer sgtpParams = new StringBuffer("");
        StringBuffer pathParams = new StringBuffer("");
        String secret = null;
        // Entries are visited in the map's iteration order, which fixes the order of pairs in both
        // the ciphertext and the clear parts. Null or empty values are skipped entirely.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> item : params.entrySet()) {
                if (item.getValue() == null || TextUtils.isEmpty(item.getValue().toString())) {
                    continue;
                }
                // The secret value becomes the AES key. It is not skipped, so it is also encrypted
                // into the payload below.
                if ("secret".equals(item.getKey())) {
                    secret = item.getValue() != null ? item.getValue().toString() : null;
                }
                // There is no continue here, so path and tp are collected into the clear suffix
                // and also encrypted.
                if ("path".equals(item.getKey()) || "tp".equals(item.getKey())) {
                    pathParams.append("&").append(item.getKey()).append("=")
                            .append(urlEncode(item.getValue().toString()));
                }
                // enterId is likewise kept both in clear and in the ciphertext, whereas sgtp below
                // appears only in clear.
                if ("enterId".equals(item.getKey())) {
                    if (TextUtils.isEmpty(enterParams)) {
                        enterParams.append("?");
                    } else {
                        enterParams.append("&");
                    }
                    enterParams.append(item.getKey()+"="+urlEncode(item.getValue().toString()));
                }
                if ("sgtp".equals(item.getKey())) {
                    if (TextUtils.isEmpty(enterParams)) {
                        enterParams.append("?");
                    } else {
                        enterParams.append("&");
                    }
                    enterParams.append(item.getKey()+"="+ urlEncode(item.getValue().toString()));
                    continue;
                }

                if (!TextUtils.isEmpty(sgtpParams) &&
                        sgtpParams.charAt(sgtpParams.length()-1) != '?') {
                    sgtpParams.append("&");
                }
                sgtpParams.append(item.getKey()+"="+ urlEncode(item.getValue().toString()));
            }
            // Without enterId or sgtp, the clear path part must start the query string, so its
            // leading & becomes ?. For example, &path=%2Fdt&tp=1 turns into ?path=%2Fdt&tp=1.
            if (TextUtils.isEmpty(enterParams) && !TextUtils.isEmpty(pathParams)) {
                pathParams.setCharAt(0, '?');
            }
            // With no encryptable pairs the result stays empty, which drops the clear parts too.
            // Otherwise it is the hex ciphertext, then enterId/sgtp, then path/tp.
            if (!TextUtils.isEmpty(sgtpParams)) {
                result.append(CryptoUtil.encrypt(secret, sgtpParams.toString()))
                        .append(enterParams).append(pathParams);
            }
        }
        return result.toString();
    }

    /**
     * Works like buildQueryWithPath without the clear path/tp suffix: the hex ciphertext of every
     * pair except sgtp, followed by ?enterId=...&sgtp=... in clear.
     */
    private static String buildQuery(Map<String, Object> params) {
        StringBuffer result = new StringBuffer("");
        StringBuffer enterParams = new StringBuffer("");
        StringBuffer sgtpParams = new StringBuffer("");
        String secret = null;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> item : params.entrySet()) {
                if (item.getValue() == null || TextUtils.isEmpty(item.getValue().toString())) {
                    continue;
                }
                if ("secret".equals(item.getKey())) {
                    secret = item.getValue() != null ? item.getValue().toString() : null;
                }
                if ("enterId".equals(item.getKey())) {
                    if (TextUtils.isEmpty(enterParams)) {
                        enterParams.append("?");
                    } else {
                        enterParams.append("&");
                    }
                    enterParams.append(item.getKey()+"="+ urlEncode(item.getValue().toString()));
                }
                if ("sgtp".equals(item.getKey())) {
                    if (TextUtils.isEmpty(enterParams)) {
                        enterParams.append("?");
                    } else {
                        enterParams.append("&");
                    }
                    enterParams.append(item.getKey()+"="+ urlEncode(item.getValue().toString()));
                    continue;
                }
                if (!TextUtils.isEmpty(sgtpParams) && sgtpParams.charAt(sgtpParams.length() - 1)
                        != '?') {
                    sgtpParams.append("&");
                }
                sgtpParams.append(item.getKey() + "=" + urlEncode(item.getValue().toString()));
            }
            if (!TextUtils.isEmpty(sgtpParams)) {
                result.append(CryptoUtil.encrypt(secret, sgtpParams.toString())).append(enterParams);
            }
        }
        return result.toString();
    }

    /**
     * Stores the current time in milliseconds as the ts parameter through SourceParams, then
     * returns the same map for chaining.
     */
    public static Map<String, Object> addTimestamp(Map<String, Object> paramsMap) {
        String ts = String.valueOf(System.currentTimeMillis());
        SourceParams.createSourceParams(paramsMap).setTs(ts);
        return paramsMap;
    }

}
