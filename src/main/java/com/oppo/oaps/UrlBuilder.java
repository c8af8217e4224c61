/*
 * Turns a parameter map into a URL: scheme, "://", host and path joined directly, then a query
 * string built from the map's filtered entries, with values URL-encoded as UTF-8.
 */
package com.oppo.oaps;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

public class UrlBuilder {

	public static String buildUrl(Map<String, Object> p) {
		ParamsBase params = ParamsBase.fromMap(p);

		// All three parts must be non-empty, otherwise the result is "".
		if (TextUtils.isEmpty(params.getScheme()) || TextUtils.isEmpty(params.getHost())
				|| TextUtils.isEmpty(params.getPath())) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// scheme://host/path?K=V&K=V
		sb.append(params.getScheme()).append("://").append(params.getHost()).append(params.getPath());

		Map<String, Object> query = params.toFilteredMap();
		if (query != null && query.size() > 0) {
			sb.append("?");

			for (Entry<String, Object> e : query.entrySet()) {
				// The trailing '?' marks the first pair, so "&" goes only between pairs: a=1 and
				// b=x y give ?a=1&b=x+y. Keys are appended unencoded.
				if (sb.charAt(sb.length() - 1) != '?') {
					sb.append("&");
				}
				sb.append(e.getKey()).append("=").append(encodeValue(e.getValue()));
			}
		}

		return sb.toString();
	}

	private static String encodeValue(Object model) {
		// A null value encodes as "", which leaves "key=" in the query.
		if (model != null) {
			try {
				return URLEncoder.encode(model.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
