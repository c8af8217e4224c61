/*
 * Reads a float "oaps_version" meta-data value from a fixed installed package and uses
 * VersionFallback when that yields nothing usable.
 */
package com.oppo.oaps.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.legacy.gamecenter.version.VersionFallback;

/**
 * 游戏中心的oaps版本查询，读取不到时使用备用查询
 */
public class GameCenterVersion {
    public static float getVersion(Context context) {
        float version = -1.0f;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ainfo = pm.getApplicationInfo(
                    "com.nearme.gamecenter", PackageManager.GET_META_DATA);
            if(ainfo.metaData != null && ainfo.metaData.containsKey("oaps_version")) {
                Object value = ainfo.metaData.get("oaps_version");
                if(value != null) {
                    // Numbers convert directly; other values are parsed from their text, e.g.
                    // "3.2" becomes 3.2f, and unparseable text throws into the catch below.
                    if(value instanceof Number)
                        version = ((Number)value).floatValue();
                    else
                        version = Float.valueOf(value.toString());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // !(version > 0) also catches NaN; e.g. a missing package or key leaves -1.0 and the text
        // "0" parses to 0, so both go to the fallback.
        if(!(version > 0)) {
            version = VersionFallback.getVersion(context);
        }

        return version;
    }
}
