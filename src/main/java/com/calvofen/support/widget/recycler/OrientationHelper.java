/*
 * Answers layout questions along one axis of a ColorRecyclerView.LayoutManager, so callers can
 * write code that works in either orientation. Start, end, measurement and padding mean left,
 * right and width for the horizontal helper, and top, bottom and height for the vertical one. Both
 * helpers read the layout manager on every call, so results follow its current size and padding.
 * saveTotalSpace and getSpaceChange work as a pair, reporting how much the usable space has
 * changed since the last save. getViewStart and getViewEnd fill the shared scratchRect, so each
 * call overwrites the previous result.
 */
package com.calvofen.support.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import com.calvofen.support.widget.ColorRecyclerView;

public abstract class OrientationHelper {
    /**
     * Marks that saveTotalSpace has not been called yet.
     */
    private static final int INVALID_SIZE = Integer.MIN_VALUE;

    protected final ColorRecyclerView.LayoutManager layoutManager;
    /**
     * getTotalSpace() captured by the last saveTotalSpace call.
     */
    private int savedTotalSpace;
    /**
     * Reused output for getTransformedBoundingBox, avoiding an allocation per call.
     */
    final Rect scratchRect;

    /**
     * End edge of the decorated view plus its end margin.
     */
    public abstract int getDecoratedEnd(View view);

    /**
     * Size along the axis, counting decorations and both margins.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * The same measurement taken along the perpendicular axis.
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * Start edge of the decorated view minus its start margin.
     */
    public abstract int getDecoratedStart(View view);

    /**
     * Full size along the axis, padding included.
     */
    public abstract int getEnd();

    /**
     * Where content must end, which is the full size minus the end padding.
     */
    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    /**
     * Measure-spec mode of the layout manager along this axis.
     */
    public abstract int getMode();

    public abstract int getStartAfterPadding();

    /**
     * Space between the start and end padding.
     */
    public abstract int getTotalSpace();

    /**
     * End of the view's transformed bounding box along the axis.
     */
    public abstract int getViewEnd(View view);

    public abstract int getViewStart(View view);

    /**
     * Moves every child by amount along this axis.
     */
    public abstract void offsetChildren(int amount);

    private OrientationHelper(ColorRecyclerView.LayoutManager layoutManager) {
        this.savedTotalSpace = INVALID_SIZE;
        this.scratchRect = new Rect();
        this.layoutManager = layoutManager;
    }

    public void saveTotalSpace() {
        this.savedTotalSpace = getTotalSpace();
    }

    public int getSpaceChange() {
        // Example: a saved 1000 and a current 900 give -100; before any save the result is 0.
        return INVALID_SIZE == this.savedTotalSpace ? 0 : getTotalSpace() - this.savedTotalSpace;
    }

    /**
     * 0 selects the horizontal helper and 1 the vertical one; any other value throws.
     */
    public static OrientationHelper createOrientationHelper(ColorRecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case 0:
                return createHorizontalHelper(layoutManager);
            case 1:
                return createVerticalHelper(layoutManager);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    public static OrientationHelper createHorizontalHelper(ColorRecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            }

            @Override
            public int getEnd() {
                return layoutManager.getWidth();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.offsetChildrenHorizontal(amount);
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                ColorRecyclerView.LayoutParams params = (ColorRecyclerView.LayoutParams) view.getLayoutParams();
                // Example: a decorated width of 100 with 8 px margins on each side gives 116.
                return (layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin) + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                ColorRecyclerView.LayoutParams params = (ColorRecyclerView.LayoutParams) view.getLayoutParams();
                return (layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin) + params.bottomMargin;
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedEnd(View view) {
                // Margins lie outside the decorated bounds, so the right margin extends the end.
                return layoutManager.getDecoratedRight(view) + ((ColorRecyclerView.LayoutParams) view.getLayoutParams()).rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                // The left margin is subtracted, moving the start outward.
                return layoutManager.getDecoratedLeft(view) - ((ColorRecyclerView.LayoutParams) view.getLayoutParams()).leftMargin;
            }

            @Override
            public int getViewEnd(View view) {
                layoutManager.getTransformedBoundingBox(view, true, this.scratchRect);
                return this.scratchRect.right;
            }

            @Override
            public int getViewStart(View view) {
                layoutManager.getTransformedBoundingBox(view, true, this.scratchRect);
                return this.scratchRect.left;
            }

            @Override
            public int getTotalSpace() {
                // Example: width 1080 with 16 px padding on each side gives 1048.
                return (layoutManager.getWidth() - layoutManager.getPaddingLeft()) - layoutManager.getPaddingRight();
            }

            @Override
            public int getMode() {
                return layoutManager.getWidthMode();
            }
        };
    }

    public static OrientationHelper createVerticalHelper(ColorRecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getEnd() {
                return layoutManager.getHeight();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.offsetChildrenVertical(amount);
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                ColorRecyclerView.LayoutParams params = (ColorRecyclerView.LayoutParams) view.getLayoutParams();
                // Same sum as the horizontal width, using height and the top and bottom margins.
                return (layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin) + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                ColorRecyclerView.LayoutParams params = (ColorRecyclerView.LayoutParams) view.getLayoutParams();
                return (layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin) + params.rightMargin;
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingBottom();
            }

            @Override
            public int getDecoratedEnd(View view) {
                return layoutManager.getDecoratedBottom(view) + ((ColorRecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                return layoutManager.getDecoratedTop(view) - ((ColorRecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
            }

            @Override
            public int getViewEnd(View view) {
                layoutManager.getTransformedBoundingBox(view, true, this.scratchRect);
                return this.scratchRect.bottom;
            }

            @Override
            public int getViewStart(View view) {
                layoutManager.getTransformedBoundingBox(view, true, this.scratchRect);
                return this.scratchRect.top;
            }

            @Override
            public int getTotalSpace() {
                // Example: height 1920 with 24 px top and bottom padding gives 1872.
                return (layoutManager.getHeight() - layoutManager.getPaddingTop()) - layoutManager.getPaddingBottom();
            }

            @Override
            public int getMode() {
                return layoutManager.getHeightMode();
            }
        };
    }
}
