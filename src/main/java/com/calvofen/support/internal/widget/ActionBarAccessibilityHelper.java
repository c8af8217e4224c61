/*
 * Exposes each action bar item as a virtual accessibility node through ExploreByTouchHelper,
 * taking counts, hit tests, bounds, descriptions and selected/focused state from an
 * ActionBarItemProvider. The framework calls the overrides to find the item under a touch point,
 * list all items, fill their nodes and events, and run actions; a click (action 16,
 * AccessibilityNodeInfo's ACTION_CLICK) is forwarded to the provider's performItemAction.
 * setCallback must be called before the framework queries the helper, because every override reads
 * the callback without a null check.
 */
package com.calvofen.support.internal.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import color.support.v4.widget.ExploreByTouchHelper;

import java.util.List;

public class ActionBarAccessibilityHelper extends ExploreByTouchHelper {

    /**
     * Reused for every node so bounds are not allocated per query; it holds only the most recently
     * filled item's bounds.
     */
    private final Rect tempRect = new Rect();
    private View hostView = null;
    private ActionBarItemProvider callback = null;

    public ActionBarAccessibilityHelper(View forChild) {
        super(forChild);
        this.hostView = forChild;
    }

    public void sendAccessibilityFocusEvent() {
        // Find the child view that currently has accessibility focus.
        final int focusedChild = getFocusedVirtualView();
        if (focusedChild != INVALID_ID) {
            // Action 128 clears accessibility focus from that child.
            getAccessibilityNodeProvider(this.hostView).performAction(focusedChild,
                    128, null);
        }
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        int index = callback.getItemAt(x, y);
        // The provider signals "no item" with a negative index, e.g. -1, which becomes INVALID_ID
        // so no virtual view is hovered.
        return index < 0 ? INVALID_ID : index;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        // Virtual ids are simply 0..count-1, so an id is always the item's index in the provider;
        // with a count of 3 the ids are 0, 1 and 2.
        for (int i = 0; i < callback.getItemCount(); i++) {
            virtualViewIds.add(i);
        }
    }

    @Override
    protected void onPopulateEventForVirtualView(int virtualViewId,
            AccessibilityEvent event) {
        event.setContentDescription(callback.getItemDescription(virtualViewId));
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId,
            AccessibilityNodeInfoCompat node) {
        // Bounds are written into tempRect first and then copied into the node as parent-relative
        // bounds.
        fillItemBounds(virtualViewId, tempRect);
        node.setContentDescription(callback.getItemDescription(virtualViewId));
        node.setBoundsInParent(tempRect);
        if (callback.getContentDescription() != null) {
            node.setClassName(callback.getContentDescription());
        }
        node.addAction(16);
        // The provider's selected item is reported as checked, so screen readers can announce it
        // as the current choice.
        if (virtualViewId == callback.getSelectedIndex()) {
            node.setChecked(true);
        }
        if (virtualViewId == callback.getFocusedIndex()) {
            node.setEnabled(false);
        }
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId,
            int action, Bundle arguments) {
        boolean handled = false;

        // Only action 16 is handled; any other action returns false.
        switch (action) {
            case 16:
                // The action code is passed as the provider's second argument, and fromHover is
                // false because this path comes from an accessibility action, not a hover.
                callback.performItemAction(virtualViewId, action, false);
                handled = true;
                break;
        }

        return handled;
    }

    private void fillItemBounds(int virtualViewId, Rect outItemRect) {
        // Out-of-range ids leave outItemRect untouched instead of asking the provider for an item
        // it does not have.
        if (virtualViewId >= 0 && virtualViewId < callback.getItemCount()) {
            callback.getItemBounds(virtualViewId, outItemRect);
        }
    }

    public void setCallback(ActionBarItemProvider callback) {
        this.callback = callback;
    }

    /**
     * Supplies everything the helper knows about the items; indices passed to it are the virtual
     * ids produced by getVisibleVirtualViews.
     */
    public interface ActionBarItemProvider {

        int getItemAt(float x, float y);

        CharSequence getItemDescription(int virtualViewId);

        CharSequence getContentDescription();

        void performItemAction(int virtualViewId, int index, boolean fromHover);

        void getItemBounds(int virtualViewId, Rect outItemRect);

        int getItemCount();

        int getSelectedIndex();

        int getFocusedIndex();
    }

}
