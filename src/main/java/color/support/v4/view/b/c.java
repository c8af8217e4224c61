package color.support.v4.view.b;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * PathInterpolatorCompat under its obfuscated name.
 */
public class c {

    /** create: a cubic bezier from (0, 0) to (1, 1) with the two control points given. */
    public static Interpolator a(float controlX1, float controlY1, float controlX2, float controlY2) {
        return PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2);
    }
}
