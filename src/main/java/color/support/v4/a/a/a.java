package color.support.v4.a.a;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * DrawableCompat under its obfuscated name.
 */
public class a {

    /** wrap */
    public static Drawable c(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    /** setTintList */
    public static void a(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    /** setTint */
    public static void a(Drawable drawable, int tint) {
        DrawableCompat.setTint(drawable, tint);
    }
}
