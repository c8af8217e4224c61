package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The split menu of the colour theme: the split presenter hands it the menu's action items.
 */
public class ColorSplitMenuView extends SplitMenuView {

    public ColorSplitMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A first fill, or the immediate update mode, shows the items at once; otherwise the old items
     * fade out and the new ones in.
     */
    public void updateMenuItems(MenuItemAnimations animations, boolean isStart) {
        // A first fill has no old items to fade out, and the immediate mode never animates.
        if (isStart || menuUpdateMode == MENU_UPDATE_IMMEDIATE) {
            setItems(animations.getItems());
        } else {
            // The new items go in only when the fade-out ends, so the old ones stay visible until
            // then.
            animations.createAnimator(this).start();
        }
    }
}
