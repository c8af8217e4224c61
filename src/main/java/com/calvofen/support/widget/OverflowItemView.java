package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import color.support.v7.internal.view.menu.ActionMenuItemView;

/**
 * The view of an item that belongs in the overflow; the colour action menu bar leaves such items
 * out of its row.
 */
public class OverflowItemView extends ActionMenuItemView {

    /**
     * Only the inflation constructor exists, so the view comes from layout XML.
     */
    public OverflowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
