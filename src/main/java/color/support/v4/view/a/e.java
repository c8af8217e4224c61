package color.support.v4.view.a;

import android.graphics.Rect;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * AccessibilityNodeInfoCompat under its obfuscated name, wrapping the support node.
 */
public class e {

    public final AccessibilityNodeInfoCompat info;

    public e(AccessibilityNodeInfoCompat info) {
        this.info = info;
    }

    /** addAction */
    public void a(int action) {
        info.addAction(action);
    }

    /** setClassName */
    public void b(CharSequence className) {
        info.setClassName(className);
    }

    /** setBoundsInParent */
    public void b(Rect bounds) {
        info.setBoundsInParent(bounds);
    }

    /** setContentDescription */
    public void c(CharSequence description) {
        info.setContentDescription(description);
    }

    /** setChecked */
    public void e(boolean checked) {
        info.setChecked(checked);
    }

    /** setEnabled */
    public void h(boolean enabled) {
        info.setEnabled(enabled);
    }
}
