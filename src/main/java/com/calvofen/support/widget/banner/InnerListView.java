/*
 * A ListView inside a StickScrollView that shares vertical gestures with it. While the parent
 * reports being stuck, a touch down stops the parent from intercepting, so the list scrolls. A
 * downward drag with the list at its top hands control back to the parent and releases the
 * parent's other inner scrollers. A fling that overscrolls past the top becomes a parent fling.
 * touchActive, set when the parent forwards a touch down, makes the list claim the gesture until
 * it ends. setMaxHeight can force an exact measured height.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class InnerListView extends ListView implements ScrollContentView.HeightListener, StickScrollView.InnerScroller {
    private StickScrollView parentScrollView;
    private boolean touchActive;
    /**
     * Multiplier that turns a list overscroll delta into the velocity passed to the parent's
     * fling.
     */
    private int flingFactor;
    private int overScrollLimit;

    /**
     * When above -1, onMeasure forces exactly this height on the list.
     */
    private int maxHeight;
    /**
     * Width and height from setScrollRange, passed unchanged to onPreMeasure before every measure.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int lastTouchY;
    private boolean stick2;

    /**
     * Hook for subclasses, called before each measure; does nothing here.
     */
    protected void onPreMeasure(int width, int height) {
    }

    public InnerListView(Context context) {
        this(context, null);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.flingFactor = 30;
        this.overScrollLimit = 3;
        // Before Lollipop, overscroll is off; overScrollBy then always hands off to ListView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public void setParentScrollView(StickScrollView sv) {
        this.parentScrollView = sv;
    }

    @Override
    public void setMaxHeight(int h) {
        this.maxHeight = h;
    }

    @Override
    public void setScrollRange(int w, int h) {
        this.measuredWidth = w;
        this.measuredHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newMeasureSpec = this.maxHeight > -1 ? View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.EXACTLY) : heightMeasureSpec;
        onPreMeasure(this.measuredWidth, this.measuredHeight);
        super.onMeasure(widthMeasureSpec, newMeasureSpec);
    }

    @Override
    public void forwardTouchDown(MotionEvent event) {
        // Set by the parent's forwarding; while true, onInterceptTouchEvent claims the gesture.
        this.touchActive = true;
    }

    @Override
    public void forwardTouchUp(MotionEvent event) {
        this.touchActive = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event that reaches the list, so touchActive is cleared at
        // the end of any gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touchActive = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // requestDisallowInterceptTouchEvent(true) on the parent stops it and its
                // ancestors from intercepting, so the stuck parent lets this list scroll.
                if (this.parentScrollView != null && this.parentScrollView.isStick()) {
                    setParentScrollAble(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touchActive = false;
                setParentScrollAble(true);
                break;
        }
        // Intercepts when ListView would, or while a forwarded down is still active.
        if (super.onInterceptTouchEvent(ev) || this.touchActive) {
            intercept = true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen Y keeps the delta in screen coordinates even when the list itself is moved by
        // the parent.
        int curY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasContent()) {
                    // A positive delta is the finger moving down, for example 500 to 512 gives 12.
                    // At the top the list cannot scroll further, so the parent is unstuck and
                    // allowed to intercept again.
                    if (isAtTop() && curY - this.lastTouchY > 0) {
                        setParentScrollAble(true);
                        if (this.parentScrollView != null) {
                            this.parentScrollView.setStickAndAllowInterceptMove(false);
                            this.parentScrollView.releaseOtherInnerScrollers();
                        }
                    }
                }
                this.lastTouchY = curY;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Whether this list holds the gesture while the parent is stuck; the parent clears it for the
     * lists of other tabs.
     */
    @Override
    public void setStick2(boolean stick2) {
        this.stick2 = stick2;
    }

    @Override
    public boolean isStick() {
        return stick2;
    }

    @Override
    public boolean hasContent() {
        return getChildCount() > 0;
    }

    @Override
    public boolean isAtTop() {
        // At top only when item 0 is first visible and its top edge is not above the list's top.
        if (getFirstVisiblePosition() != 0 || getChildAt(0) == null || getChildAt(0).getTop() < 0) {
            return false;
        }
        return true;
    }

    private void setParentScrollAble(boolean flag) {
        if (this.parentScrollView != null) {
            // Allowing scroll means letting the parent intercept, hence the negation.
            this.parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean topEdge = true;
        // topEdge holds only for a non-empty list whose item 0 is first visible with its top at or
        // above 0.
        if (getChildCount() <= 0 || getFirstVisiblePosition() != 0 || getChildAt(0).getTop() > 0) {
            topEdge = false;
        }
        // Without a touch, deltaY < 0 at the top edge is a fling running past the top; with a
        // touch it is a drag past the top.
        boolean shouldOverScrollUp = !isTouchEvent && deltaY < 0 && topEdge && scrollY <= 0;
        boolean touchOverScrollUp = isTouchEvent && deltaY < 0 && topEdge && scrollY <= 0;
        // A fling that hits the top of the list is handed on to the parent scroll view
        if (shouldOverScrollUp && this.parentScrollView != null && this.parentScrollView.isStick()) {
            // Example: deltaY -40 gives a parent fling of -1200, toward the parent's top.
            this.parentScrollView.fling(this.flingFactor * deltaY);
            this.parentScrollView.releaseOtherInnerScrollers();
        }
        // Overscroll reaches the ListView only with OVER_SCROLL_NEVER, or when a subclass allows
        // overscroll and the move is not past the top; otherwise false is returned.
        if (getOverScrollMode() == OVER_SCROLL_NEVER || (isOverScrollAllowed() && !shouldOverScrollUp && !touchOverScrollUp)) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return false;
    }

    /**
     * Subclasses return true to let overscroll that is not past the top reach ListView.
     */
    protected boolean isOverScrollAllowed() {
        return false;
    }

    @Override
    public void scrollToTop(boolean smooth) {
        // An empty list returns at once; otherwise setSelection(0) runs only when the list is not
        // exactly at its top.
        if (getChildCount() < 1) {
            return;
        }
        if (getFirstVisiblePosition() != 0 || getChildAt(0) == null || getChildAt(0).getTop() != 0) {
            setSelection(0);
        }
    }

    @Override
    public final ListAdapter getAdapter() {
        return super.getAdapter();
    }
}
