package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import color.support.v7.internal.view.menu.ActionMenuItemView;
import color.support.v7.internal.view.menu.MenuItemImpl;

import com.coloros.flowmarket.R;

import java.util.List;

/**
 * The split bar's menu: its items side by side in equal parts, with a point under the current
 * one that follows a slide between items.
 */
public class SplitMenuView extends LinearLayout {

    /** Menu updates swap the items at once. */
    public static final int MENU_UPDATE_IMMEDIATE = 0;
    /** Menu updates fade the old items out and the new ones in. */
    public static final int MENU_UPDATE_ANIMATED = 1;

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pointRadius;
    private int position;
    private float offset;
    /**
     * Package-private so ColorSplitMenuView can read it; a new view starts in the immediate mode.
     */
    int menuUpdateMode = MENU_UPDATE_IMMEDIATE;

    public SplitMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this the point is never drawn.
        setWillNotDraw(false);
        pointRadius = getResources().getDimension(R.dimen.color_split_menu_view_normal_point_radius);
        pointPaint.setColor(getResources().getColor(R.color.color_support_menu_textcolor_select));
    }

    void setItems(List<MenuItemImpl> items) {
        // Every call rebuilds all item views; position and offset are left as they were.
        removeAllViews();
        for (MenuItemImpl item : items) {
            ActionMenuItemView itemView = new ActionMenuItemView(getContext());
            itemView.initialize(item);
            // Width 0 with weight 1 gives each item an equal share of the width, which onDraw
            // relies on.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** Moves the point from item toward the next one by delta (0 to 1). */
    public void onSplitMenuSlide(int item, float delta) {
        position = item;
        offset = delta;
        invalidate();
    }

    public void setSplitMenuPosition(int position) {
        onSplitMenuSlide(position, 0f);
    }

    public void resetSplitMenu() {
        onSplitMenuSlide(0, 0f);
    }

    public void setMenuUpdateMode(int mode) {
        menuUpdateMode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count > 0) {
            float itemWidth = (float) getWidth() / count;
            // Example: width 300 with 3 items gives itemWidth 100; position 1 with offset 0.5 puts
            // the centre at x 200. The centre sits two radii above the bottom edge.
            canvas.drawCircle((position + offset + 0.5f) * itemWidth, getHeight() - pointRadius * 2,
                    pointRadius, pointPaint);
        }
    }
}
