/*
 * Lays the bar and the context bar over each other as a frame, then grows its height to stack the
 * tab strip underneath them. setTabContainer swaps which strip is held, and setTransitioning
 * blocks focus and touches while a slide runs.
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the bar (and the context bar over it) with the stacked tab strip below. While it moves it
 * takes no touches and gives no focus to its children.
 */
public class ActionBarContainer extends FrameLayout {

    private ScrollingTabContainerView tabContainer;
    private boolean transitioning;

    public ActionBarContainer(Context context) {
        this(context, null);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabContainer(ScrollingTabContainerView tabView) {
        // Only one strip is held: the previous one is taken out before the new one, or null, is
        // stored.
        if (tabContainer != null) {
            removeView(tabContainer);
        }
        tabContainer = tabView;
        if (tabView != null) {
            addView(tabView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTransitioning(boolean isTransitioning) {
        transitioning = isTransitioning;
        setDescendantFocusability(isTransitioning ? FOCUS_BLOCK_DESCENDANTS
                : FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While transitioning, every touch is intercepted, so children never get taps during a
        // slide.
        return transitioning || super.onInterceptTouchEvent(ev);
    }

    private boolean hasTabs() {
        return tabContainer != null && tabContainer.getVisibility() != GONE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (hasTabs()) {
            // The tabs stack under the tallest of the other children.
            int barHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != tabContainer && child.getVisibility() != GONE) {
                    barHeight = Math.max(barHeight, child.getMeasuredHeight());
                }
            }
            // For example, a 96 px bar, a 96 px context bar and 72 px tabs with no padding measure
            // to 96 + 72 = 168 px, not the frame's own 96.
            setMeasuredDimension(getMeasuredWidth(),
                    barHeight + tabContainer.getMeasuredHeight() + getPaddingTop()
                            + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hasTabs()) {
            // Moves the strip to the bottom inside the padding and keeps the horizontal place the
            // frame gave it; in the 168 px example it spans 96 to 168.
            int tabBottom = bottom - top - getPaddingBottom();
            tabContainer.layout(tabContainer.getLeft(), tabBottom - tabContainer.getMeasuredHeight(),
                    tabContainer.getRight(), tabBottom);
        }
    }
}
