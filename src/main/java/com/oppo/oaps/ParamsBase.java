/*
 * Wraps a parameter map so the scheme, host and path entries can be read and written as strings;
 * UrlBuilder and Router create one with fromMap and branch on these values.
 */
package com.oppo.oaps;

import com.oppo.oaps.exception.KeyNotFoundException;
import com.oppo.oaps.params.ParamsMap;

import java.util.Map;

public class ParamsBase extends ParamsMap {

	protected ParamsBase(Map<String, Object> p) {
		super(p);
	}

	public static ParamsBase fromMap(Map<String, Object> p) {
		return new ParamsBase(p);
	}

	static final String __PARAM_SCHEME = "scheme";
	static final String __PARAM_HOST = "host";
	static final String __PARAM_PATH = "path";

	public final ParamsBase setScheme(String scheme) {
		return (ParamsBase) super.put(__PARAM_SCHEME, scheme);
	}

	public final String getScheme() {
		// Starting from "" means a missing key yields an empty string instead of an exception. A
		// value that is not a String still fails the cast with ClassCastException. The host and
		// path getters follow the same rule.
		String scheme = "";
		try {
			scheme = (String) get(__PARAM_SCHEME);
		} catch (KeyNotFoundException e) {
		}

		return scheme;
	}

	public final ParamsBase setHost(String host) {
		return (ParamsBase) super.put(__PARAM_HOST, host);
	}

	public final String getHost() {
		String host = "";
		try {
			host = (String) get(__PARAM_HOST);
		} catch (KeyNotFoundException e) {
		}

		return host;
	}

	public final ParamsBase setPath(String path) {
		return (ParamsBase) super.put(__PARAM_PATH, path);
	}

	public final String getPath() {
		String path = "";
		try {
			path = (String) get(__PARAM_PATH);
		} catch (KeyNotFoundException e) {
		}

		return path;
	}
}
