/*
 * URL-route parameters whose single reader returns the percent-decoded value of the "u" key.
 */
package com.oppo.oaps.params;

import android.net.Uri;

import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

public class UrlParams extends NavigationParams {

    protected UrlParams(Map<String, Object> map) {
        super(map);
    }

    public static UrlParams createUrlParams(Map<String, Object> map) {
        return new UrlParams(map);
    }

    public String getUrl() {
        String r = "";
        try {
            // Uri.decode undoes percent-encoding, so "a%20b" becomes "a b"; a missing u leaves "".
            r = Uri.decode((String) get("u"));
        } catch (KeyNotFoundException e) {
        }

        return r;
    }
}
