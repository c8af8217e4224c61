package com.legacy.gamecenter.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A game center without "oaps_version" meta-data predates oaps: its oaps version is 0, and -1
 * when no game center is installed.
 */
public class VersionFallback {

    /**
     * Only whether the package exists is checked: any installed version gives 0, and a missing one
     * gives -1.
     */
    public static float getVersion(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.nearme.gamecenter", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
