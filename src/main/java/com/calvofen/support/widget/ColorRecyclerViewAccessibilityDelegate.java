/*
 * Connects accessibility for ColorRecyclerView to its LayoutManager at two levels. The outer
 * delegate serves the list view itself. The accessibilityDelegate field serves item views and
 * routes to the LayoutManager's per-item methods. Each handler lets the base
 * AccessibilityDelegateCompat act first and consults the LayoutManager only when the layout is not
 * frozen and a LayoutManager is set.
 */
package com.calvofen.support.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * The AccessibilityDelegate used by ColorRecyclerView.
 * <p>
 * This class handles basic accessibility actions and delegates them to LayoutManager.
 */
public class ColorRecyclerViewAccessibilityDelegate extends AccessibilityDelegateCompat {

    final ColorRecyclerView recyclerView;
    final AccessibilityDelegateCompat accessibilityDelegate;

    public ColorRecyclerViewAccessibilityDelegate(ColorRecyclerView recyclerView) {
        // Built before recyclerView is assigned; its methods read that field only when called,
        // after the constructor has finished.
        accessibilityDelegate = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!isLayoutFrozen()
                        && ColorRecyclerViewAccessibilityDelegate.this.recyclerView.getLayoutManager()
                                != null) {
                    ColorRecyclerViewAccessibilityDelegate.this.recyclerView.getLayoutManager()
                            .onInitializeAccessibilityNodeInfoForItem(host, info);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // An action the base delegate handles is not passed on to the LayoutManager.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isLayoutFrozen()
                        && ColorRecyclerViewAccessibilityDelegate.this.recyclerView.getLayoutManager()
                                != null) {
                    return ColorRecyclerViewAccessibilityDelegate.this.recyclerView
                            .getLayoutManager().performAccessibilityActionForItem(host, action, args);
                }
                return false;
            }
        };
        this.recyclerView = recyclerView;
    }

    private boolean isLayoutFrozen() {
        return recyclerView.isLayoutFrozen();
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        if (!isLayoutFrozen() && recyclerView.getLayoutManager() != null) {
            // The LayoutManager receives the action and arguments but not the host view.
            return recyclerView.getLayoutManager().performAccessibilityAction(action, args);
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Reports ColorRecyclerView's class name whatever the host's actual class.
        info.setClassName(ColorRecyclerView.class.getName());
        if (!isLayoutFrozen() && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onInitializeAccessibilityNodeInfo(info);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ColorRecyclerView.class.getName());
        // Uses the host's own LayoutManager, while the frozen check reads the recyclerView field.
        if (host instanceof ColorRecyclerView && !isLayoutFrozen()) {
            final ColorRecyclerView rv = (ColorRecyclerView) host;
            if (rv.getLayoutManager() != null) {
                rv.getLayoutManager().onInitializeAccessibilityEvent(event);
            }
        }
    }
}
