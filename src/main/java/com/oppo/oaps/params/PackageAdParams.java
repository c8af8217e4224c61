/*
 * Package-ad route parameters: a package name and an auto-download flag on top of the inherited
 * id, each read with an empty-string or false default.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.KeyNotFoundException;

import java.util.Map;

public class PackageAdParams extends IdParams {

    protected PackageAdParams(Map<String, Object> map) {
        super(map);
    }

    public static PackageAdParams createPackageAdParams(Map<String, Object> map) {
        return new PackageAdParams(map);
    }

    public PackageAdParams setPkg(String pkg) {
        return (PackageAdParams) put("pkg", pkg);
    }

    public String getPkg() {
        String r = "";
        try {
            r = (String) get("pkg");
        } catch (KeyNotFoundException e) {
        }

        return r;
    }

    public PackageAdParams setAtd(boolean atd) {
        // Stored as a Boolean under the same "atd" key that NavigationParams.getAutoDownload
        // reads, so setAtd(true) makes that method return "1".
        return (PackageAdParams) put("atd", atd);
    }

    public boolean isAtd() {
        boolean r = false;
        try {
            r = getBoolean("atd");
        } catch (KeyNotFoundException e) {
        }

        return r;
    }
}
