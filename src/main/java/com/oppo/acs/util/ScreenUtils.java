/*
 * Reports the screen size as {shorter side, longer side} in pixels, computed on the first call and
 * cached for later calls.
 */
package com.oppo.acs.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class ScreenUtils {
    /**
     * Filled once and kept for the life of the process, so later display changes are not
     * reflected.
     */
    private static int[] cachedScreenSize = null;

    public static int[] getScreenSize(Context context) {
        if (cachedScreenSize == null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display dis = wm.getDefaultDisplay();

            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics, called by reflection, measures the full display. If the call fails,
            // the resource metrics are used instead, and they can exclude system decorations.
            try {
                Class cls = Class.forName("android.view.Display");
                Method mtd = cls.getMethod("getRealMetrics", DisplayMetrics.class);
                mtd.invoke(dis, dm);
            } catch (Exception e) {
                dm = context.getResources().getDisplayMetrics();
            }

            // Orientation is ignored: 1920x1080 and 1080x1920 both cache {1080, 1920}.
            int width = dm.widthPixels > dm.heightPixels ? dm.heightPixels
                    : dm.widthPixels;
            int height = dm.widthPixels > dm.heightPixels ? dm.widthPixels
                    : dm.heightPixels;
            cachedScreenSize = new int[]{width, height};
        }

        // Returns a fresh copy so callers cannot change the cached values.
        return new int[]{cachedScreenSize[0], cachedScreenSize[1]};
    }

    private static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenSize(context)[0];
    }

    private static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenSize(context)[1];
    }

    /**
     * A null configuration is treated as portrait.
     */
    private static boolean isPortrait(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        if (cfg == null) {
            return true;
        }

        return cfg.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
