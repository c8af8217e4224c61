package com.calvofen.support.animation;

import android.view.animation.Interpolator;

import color.support.v4.view.b.c;

public class MotionInterpolators {

    /**
     * Cubic bezier easing with control points (0.133, 0) and (0.3, 1): starts quickly and eases
     * into the end value.
     */
    public static Interpolator createInterpolator() {
        return c.a(0.133f, 0, 0.3f, 1);
    }
}
