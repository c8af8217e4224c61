/*
 * Source-route parameters: source, timestamp and a ck value written under fixed keys, with the
 * source and timestamp readable back as strings.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

public class SourceParams extends NavigationParams {

    protected SourceParams(Map<String, Object> map) {
        super(map);
    }

    public static SourceParams createSourceParams(Map<String, Object> map) {
        return new SourceParams(map);
    }

    public SourceParams setSrc(String src) {
        return (SourceParams) put("src", src);
    }

    public String getSrc() {
        String r = "";
        try {
            r = (String) get("src");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public SourceParams setTs(String ts) {
        // String.valueOf turns a null ts into the text "null", so the key is still stored and
        // getTs then returns "null" rather than "".
        return (SourceParams) put("ts", String.valueOf(ts));
    }

    public String getTs() {
        String r = "";
        try {
            r = (String) get("ts");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public SourceParams setCk(String ck) {
        return (SourceParams) put("ck", ck);
    }
}
