/*
 * Repositions the action bar's home view, expanded home view and title layout when ThemeUtil
 * reports a custom theme; otherwise layout is left to LinearLayout. On each layout pass it lets
 * LinearLayout place the children, then finds the three children by id and re-lays them out. Home
 * views are vertically centered at the start edge. The title follows the visible home view's
 * width, or fills the whole width on the main action bar; with neither it is centered in both
 * directions.
 */
package com.calvofen.support.internal.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.coloros.flowmarket.R;
import color.support.v7.internal.widget.ColorActionBarView;
import color.support.v7.internal.widget.ViewUtils;

import com.calvofen.support.util.ThemeUtil;

public class ColorActionBarUpContainerLayout extends LinearLayout {

    // Save the home up container/toggle container to do precise Layout.
    private View homeView = null;
    private View expandedHomeView = null;
    private View titleLayout = null;
    private final boolean isSplitMode;

    /**
     * Constructor for programmer.
     * @see #ColorActionBarUpContainerLayout(Context, AttributeSet)
     */
    public ColorActionBarUpContainerLayout(Context context) {
        this(context, null);
    }

    public ColorActionBarUpContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the default "auto" value (0) is replaced, so an importance set explicitly from XML
        // or code is kept.
        if (ViewCompat.getImportantForAccessibility(this)
                == 0) {
            ViewCompat.setImportantForAccessibility(this,
                    2);
        }
        // This view is not useful to accessibility users to know.
        this.setContentDescription(null);

        isSplitMode = ThemeUtil.isCustomTheme(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isSplitMode) {
            return;
        }

        // Children are looked up on every pass because they may be added after construction.
        findChildViews();

        layoutVerticallyCentered(homeView, l, t, r, b);
        layoutVerticallyCentered(expandedHomeView, l, t, r, b);

        if (titleLayout != null) {
            boolean homePresent = homeView != null
                    && homeView.getVisibility() == VISIBLE;
            // A home view that is missing or not VISIBLE takes no room, so the title can start at
            // the left edge.
            final int homeOffset = homePresent ? homeView.getWidth() : 0;

            // The title keeps start alignment on the main action bar even without a home view,
            // instead of being centered.
            boolean isMainactionBar = (getParent() instanceof ColorActionBarView) && ((ColorActionBarView) getParent())
                    .getMainActionBar();

            int titleLeft;
            int titleRight;
            if (homePresent || isMainactionBar) {
                boolean isLayoutRtl = ViewUtils.isLayoutRtl(this);
                // With l=0, r=720 and a 112px home view, LTR gives the title the span 112..720 and
                // RTL gives 0..608, leaving the home view's side free.
                titleLeft = (isLayoutRtl ? l : homeOffset);
                titleRight = (isLayoutRtl ? r - homeOffset : r);
                layoutVerticallyCentered(titleLayout, titleLeft, t, titleRight, b);
            } else { // Only title present : layout center.
                layoutCentered(titleLayout, l, t, r, b);
            }
        }
    }

    /**
     * A child whose id matches none of the three is ignored; a field that was set earlier keeps
     * its value when no child matches on a later pass.
     */
    private void findChildViews() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getId() == R.id.color_title_layout) {
                titleLayout = child;
            } else if (child.getId() == R.id.color_home_view) {
                homeView = child;
            } else if (child.getId() == R.id.color_expanded_home_view) {
                expandedHomeView = child;
            }
        }
    }

    /**
     * Layout a child view vertical center.
     */
    private void layoutVerticallyCentered(View v, int l, int t, int r, int b) {
        if (v != null) {
            final int width = v.getMeasuredWidth();
            final int height = v.getMeasuredHeight();
            // In RTL the child hugs the right edge: with r=720 and width 112, left is 608.
            final int left = ViewUtils.isLayoutRtl(v) ? r - width : l;
            // With t=0, b=56 and a 40px tall child, top is 0 + (56 - 40) / 2 = 8.
            final int top = t + (b - height) / 2;
            v.layout(left, top, left + width, top + height);
        }
    }

    /**
     * Layout a child view centered.
     */
    private void layoutCentered(View v, int l, int t, int r, int b) {
        if (v != null) {
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            // A child that was never measured reports 0x0, so it is measured with UNSPECIFIED
            // specs to get its natural size before centering.
            if (width == 0 && height == 0) {
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = v.getMeasuredWidth();
                height = v.getMeasuredHeight();
            }
            // With l=0, r=720 and width 200, left is (720 - 200) / 2 = 260.
            final int left = l + (r - width) / 2;
            final int top = t + (b - height) / 2;
            v.layout(left, top, left + width, top + height);
        }
    }
}
