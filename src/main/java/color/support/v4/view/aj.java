package color.support.v4.view;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * ViewCompat under its obfuscated name: the members the library calls, forwarded to the support
 * library.
 */
public class aj {

    public static void a(View view, a_2 delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }

    public static void c(View view, int mode) {
        ViewCompat.setImportantForAccessibility(view, mode);
    }

    public static int d(View view) {
        return ViewCompat.getImportantForAccessibility(view);
    }

    public static void a(View view, Runnable action) {
        ViewCompat.postOnAnimation(view, action);
    }
}
