/*
 * Search-route parameters: keyword, search hint, package and an ad flag, read from the inherited
 * map with an empty-string or false default.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

public class SearchParams extends NavigationParams {
    /**
     * Keys of search fields; only shiKey, the search hint, is read here.
     */
    private String sflKey = "sfl";
    private String shiKey = "shi";
    private String sfrKey = "sfr";
    private String sfiKey = "sfi";

    protected SearchParams(Map<String, Object> map) {
        super(map);
    }

    public static SearchParams createSearchParams(Map<String, Object> map) {
        return new SearchParams(map);
    }

    public String getKw() {
        String r = "";
        try {
            r = (String) get("kw");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public String getSearchHint() {
        String r = "";
        try {
            // Uses the instance field, so the key read is "shi".
            r = (String) get(shiKey);
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public String getPkg() {
        String r = "";
        try {
            r = (String) this.get("pkg");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    /**
     * Stored as a Boolean; isAd reads it back through getBoolean, which would also accept the text
     * "true".
     */
    public SearchParams setAd(boolean ad) {
        return (SearchParams) put("ad", ad);
    }

    public boolean isAd() {
        boolean r = false;
        try {
            r = getBoolean("ad");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }
}
