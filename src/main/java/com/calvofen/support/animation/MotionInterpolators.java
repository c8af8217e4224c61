/*
 * Creates an interpolator that follows a cubic Bézier curve with control points (0.133, 0) and
 * (0.3, 1), returning a new instance on every call.
 */
package com.calvofen.support.animation;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class MotionInterpolators {

    public static Interpolator createInterpolator() {
        return PathInterpolatorCompat.create(0.133f, 0, 0.3f, 1);
    }
}
