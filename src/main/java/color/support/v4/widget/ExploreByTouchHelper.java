/*
 * Adapts the support library's touch-exploration helper to a delegate of this library's own type.
 * The constructor builds one inner support helper for the host view, as an anonymous subclass
 * whose five callbacks forward to the abstract methods declared here. The public and overridden
 * methods pass the host's hover events and its node-provider and initialisation requests to that
 * inner helper. A subclass describes its virtual views only through the abstract methods, and the
 * inner helper calls them when it needs an id, a node, an event or an action.
 */
package color.support.v4.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * ExploreByTouchHelper as a delegate of the library's own type: the work is done by the support
 * library's helper, whose callbacks come back to the abstract methods here.
 */
public abstract class ExploreByTouchHelper extends AccessibilityDelegateCompat {

    /**
     * Reuses the support helper's value, so an id from getVirtualViewAt compares equal to the one
     * the inner helper treats as no virtual view.
     */
    public static final int INVALID_ID = android.support.v4.widget.ExploreByTouchHelper.INVALID_ID;

    /**
     * Created once in the constructor and bound to the view given there; every delegate call below
     * goes through it.
     */
    private final android.support.v4.widget.ExploreByTouchHelper helper;

    public ExploreByTouchHelper(View forView) {
        // The support helper is abstract, so an anonymous subclass is needed; each override only
        // forwards to the outer instance's abstract method of the same name.
        helper = new android.support.v4.widget.ExploreByTouchHelper(forView) {
            @Override
            protected int getVirtualViewAt(float x, float y) {
                return ExploreByTouchHelper.this.getVirtualViewAt(x, y);
            }

            @Override
            protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
                ExploreByTouchHelper.this.getVisibleVirtualViews(virtualViewIds);
            }

            @Override
            protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
                ExploreByTouchHelper.this.onPopulateEventForVirtualView(virtualViewId, event);
            }

            @Override
            protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
                ExploreByTouchHelper.this.onPopulateNodeForVirtualView(virtualViewId, node);
            }

            @Override
            protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
                return ExploreByTouchHelper.this.onPerformActionForVirtualView(virtualViewId, action, arguments);
            }
        };
    }

    /**
     * Returns whatever the inner helper reports for the event, so the host can tell whether its
     * hover was consumed.
     */
    public boolean dispatchHoverEvent(MotionEvent event) {
        return helper.dispatchHoverEvent(event);
    }

    @SuppressWarnings("deprecation")
    public int getFocusedVirtualView() {
        return helper.getFocusedVirtualView();
    }

    @Override
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        // The framework reaches the virtual views through this provider, which leads back to the
        // abstract callbacks.
        return helper.getAccessibilityNodeProvider(host);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        helper.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        helper.onInitializeAccessibilityEvent(host, event);
    }

    protected abstract int getVirtualViewAt(float x, float y);

    protected abstract void getVisibleVirtualViews(List<Integer> virtualViewIds);

    protected abstract void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event);

    protected abstract void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node);

    protected abstract boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments);
}
