package color.support.v4.view;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import color.support.v4.view.a.e;

/**
 * AccessibilityDelegateCompat under its obfuscated name: the support callbacks are routed to the
 * short names that subclasses override.
 */
public class a_2 extends AccessibilityDelegateCompat {

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        a(host, new e(info));
    }

    /** onInitializeAccessibilityNodeInfo */
    public void a(View host, e info) {
        super.onInitializeAccessibilityNodeInfo(host, info.info);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return a(host, action, args);
    }

    /** performAccessibilityAction */
    public boolean a(View host, int action, Bundle args) {
        return super.performAccessibilityAction(host, action, args);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        d(host, event);
    }

    /** onInitializeAccessibilityEvent */
    public void d(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
    }
}
