package com.calvofen.support.widget.banner;

import android.content.Context;
import android.graphics.Color;

/**
 * Status bar height and colour alpha for the banner's top bar.
 */
public class BannerUtils {

    /** The platform's status_bar_height, or 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The colour with its alpha scaled by alpha (0..1). */
    public static int getColorWithAlpha(int color, float alpha) {
        // Example: alpha 0x80 (128) times 0.5 rounds to 64, giving 0x40 over the same RGB.
        return (Math.round(Color.alpha(color) * alpha) << 24) | (color & 0xffffff);
    }
}
