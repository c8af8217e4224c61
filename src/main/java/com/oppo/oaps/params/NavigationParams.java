/*
 * Route parameters kept in an inherited map under fixed keys, with string and boolean getters and
 * chained setters. Getters catch KeyNotFoundException and fall back to an empty string or false,
 * so callers cannot tell an absent key from an empty value. Setters cast the inherited put result
 * back to this type so calls can be chained. Subclasses add readers and writers for their own
 * route fields on the same map.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.ParamsBase;
import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

/**
 * 路由参数的抽象表示
 *
 */
public class NavigationParams extends ParamsBase {

    protected NavigationParams(Map<String, Object> map) {
        super(map);
    }

    public static NavigationParams create(Map<String, Object> map) {
        return new NavigationParams(map);
    }

    public NavigationParams setGoback(String json) {
        // The goback value is stored as JSON text, unparsed; getGoback returns that same string.
        return (NavigationParams) put("goback", json);
    }

    public String getGoback() {
        String r = "";
        try {
            r = (String) this.get("goback");
        } catch (KeyNotFoundException e) {
        }

        return r;
    }

    public NavigationParams setEnterId(String enterId) {
        return (NavigationParams) put("enterId", enterId);
    }

    public String getEnterId() {
        String r = "";
        try {
            r = (String) this.get("enterId");
        } catch (KeyNotFoundException e) {
        }

        return r;
    }

    public String getEnterMod() {
        String r = "";
        try {
            r = (String) this.get("enterMod");
        } catch (KeyNotFoundException e) {
        }

        return r;
    }

    public String getExtModule() {
        String r = "";
        try {
            r = (String) this.get("Ext-Module");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public String getEnterMod2() {
        String r = "";
        try {
            r = (String) this.get("enterMod2");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    /**
     * "1" when "atd" holds true or "1" (enableAll stores a Boolean), otherwise "".
     */
    public String getAutoDownload() {
        String r = "";
        try {
            Object atd = this.get("atd");
            // The two tests accept different encodings: String.valueOf matches a stored "1" or the
            // number 1, while getBoolean matches Boolean true or the text "true" in any case. For
            // example, 0 or "false" gives "". The || short-circuits, so getBoolean is skipped once
            // "1" matches.
            r = ("1".equals(String.valueOf(atd)) || getBoolean("atd")) ? "1" : "";
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public boolean isUnstime() {
        boolean r = false;
        try {
            // An absent key, or any text other than "true", leaves this false.
            r = getBoolean("unstime");
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public String getExtra() {
        String r = "";
        try {
            // String.valueOf takes any stored type, such as a number or JSON object, instead of
            // casting, so non-string extras still come back as text.
            r = String.valueOf(this.get("extra"));
        } catch (KeyNotFoundException e) {
        }
        return r;
    }

    public NavigationParams setSecret(String s) {
        return (NavigationParams) put("secret", s);
    }

    public NavigationParams setSgtp(String s) {
        return (NavigationParams) put("sgtp", s);
    }
}
