package com.oppo.oaps.compat.gamecenter.check;

import android.content.Context;

import com.oppo.oaps.version.GameCenterVersion;

/**
 * What the installed game center opens, by its oaps version: home from 1.0, pages from 1.1, forum
 * posts from 1.2.
 */
public class AppChecker {

    public static boolean isHomeSupported(Context context) {
        // Each check reads the version anew, so an update of the game center is seen at once.
        return GameCenterVersion.getVersion(context) >= 1.0f;
    }

    public static boolean isPageSupported(Context context) {
        return GameCenterVersion.getVersion(context) >= 1.1f;
    }

    public static boolean isForumSupported(Context context) {
        return GameCenterVersion.getVersion(context) >= 1.2f;
    }
}
