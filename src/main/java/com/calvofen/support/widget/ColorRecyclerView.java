/*
 * Hands layout to a pluggable LayoutManager. setLayoutManager links the manager back to this view,
 * onMeasure records the measure modes for it, and onLayout asks it to place the children unless
 * layout is frozen. Each child's LayoutParams carries a ViewHolder, whose position and flag bits
 * the manager and the item animator read. One State object is passed to every layout pass, and its
 * item count also fills accessibility events. The manager's helpers return 0 or null while it is
 * linked to no view.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * A small RecyclerView: a view group whose children a LayoutManager lays out, each child carrying
 * its ViewHolder in its LayoutParams. Only what the library's item animator, change store,
 * orientation helper, scroll metrics and accessibility delegate use is here; children are added by
 * the LayoutManager.
 */
public class ColorRecyclerView extends ViewGroup {

    private LayoutManager layout;
    private boolean layoutFrozen;
    /**
     * One instance for the view's life; its item count starts at 0 and is set only from code in
     * this package.
     */
    final State state = new State();

    public ColorRecyclerView(Context context) {
        this(context, null);
    }

    public ColorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate is set at construction and given this view, so accessibility queries reach
        // it from the start.
        ViewCompat.setAccessibilityDelegate(this, new ColorRecyclerViewAccessibilityDelegate(this));
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        // getWidth, getChildAt and the other manager helpers read this back link; without it they
        // return 0 or null. requestLayout makes the next pass use the new manager.
        layout.recyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** While frozen, layout passes leave the children where they are. */
    public void setLayoutFrozen(boolean frozen) {
        layoutFrozen = frozen;
    }

    public boolean isLayoutFrozen() {
        return layoutFrozen;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout != null) {
            // Kept so the manager can tell through getWidthMode and getHeightMode whether a size
            // is EXACTLY, AT_MOST or UNSPECIFIED.
            layout.widthMode = MeasureSpec.getMode(widthSpec);
            layout.heightMode = MeasureSpec.getMode(heightSpec);
        }
        // Children are measured against the full specs. For EXACTLY or AT_MOST, getDefaultSize
        // gives the spec size, and for UNSPECIFIED it gives the suggested minimum.
        measureChildren(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no manager, or while frozen, the children keep their last places; the l, t, r, b
        // bounds are not used.
        if (layout != null && !layoutFrozen) {
            layout.onLayoutChildren(state);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Full width and wrap height, with no holder attached yet.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of another class are swapped through generateLayoutParams when the child is
        // added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over; margins and any holder on p are not copied.
        return new LayoutParams(p.width, p.height);
    }

    public static class ViewHolder {
        /**
         * The flags are separate bits, so a holder can have several at once: flags 3 (1 | 2) is
         * both invalid and removed.
         */
        static final int FLAG_INVALID = 1;
        static final int FLAG_REMOVED = 1 << 1;
        static final int FLAG_IGNORE = 1 << 2;

        public final View itemView;
        /**
         * The adapter position that getPosition returns.
         */
        int position;
        int flags;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        boolean isInvalid() {
            return (flags & FLAG_INVALID) != 0;
        }

        boolean isRemoved() {
            return (flags & FLAG_REMOVED) != 0;
        }

        boolean shouldIgnore() {
            return (flags & FLAG_IGNORE) != 0;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder viewHolder;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** Data of the current layout pass. */
    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class ItemAnimator {

        public abstract boolean animateDisappearance(ViewHolder viewHolder, ItemHolderInfo preInfo,
                ItemHolderInfo postInfo);

        public abstract boolean animateAppearance(ViewHolder viewHolder, ItemHolderInfo preInfo,
                ItemHolderInfo postInfo);

        public abstract boolean animatePersistence(ViewHolder viewHolder, ItemHolderInfo preInfo,
                ItemHolderInfo postInfo);

        public abstract boolean animateItemChange(ViewHolder oldHolder, ViewHolder newHolder,
                ItemHolderInfo preInfo, ItemHolderInfo postInfo);

        public boolean canReuseUpdatedViewHolder(ViewHolder viewHolder) {
            return true;
        }

        /** Ends the holder's animation; subclasses hear of it through onAnimationFinished. */
        public final void dispatchAnimationFinished(ViewHolder viewHolder) {
            onAnimationFinished(viewHolder);
        }

        public void onAnimationFinished(ViewHolder viewHolder) {
        }

        /** Where an item's view stands, taken before and after a layout pass. */
        public static class ItemHolderInfo {
            public int left;
            public int top;
            public int right;
            public int bottom;

            /**
             * Copies the view's current frame in parent coordinates and returns this, so new
             * ItemHolderInfo().setFrom(holder) works in one expression.
             */
            public ItemHolderInfo setFrom(ViewHolder holder) {
                View view = holder.itemView;
                left = view.getLeft();
                top = view.getTop();
                right = view.getRight();
                bottom = view.getBottom();
                return this;
            }
        }
    }

    public abstract static class LayoutManager {
        ColorRecyclerView recyclerView;
        int widthMode;
        int heightMode;

        /** Places the children for the pass. */
        public abstract void onLayoutChildren(State state);

        public int getWidth() {
            // 0 until setLayoutManager has linked a view.
            return recyclerView != null ? recyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return recyclerView != null ? recyclerView.getHeight() : 0;
        }

        public int getWidthMode() {
            return widthMode;
        }

        public int getHeightMode() {
            return heightMode;
        }

        public int getPaddingLeft() {
            return recyclerView != null ? recyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return recyclerView != null ? recyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return recyclerView != null ? recyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return recyclerView != null ? recyclerView.getPaddingBottom() : 0;
        }

        public int getChildCount() {
            return recyclerView != null ? recyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return recyclerView != null ? recyclerView.getChildAt(index) : null;
        }

        /** Adapter position of the child's holder. */
        public int getPosition(View view) {
            // The child must carry this view's LayoutParams with a holder set, or the cast or the
            // field access fails.
            return ((LayoutParams) view.getLayoutParams()).viewHolder.position;
        }

        public void offsetChildrenHorizontal(int dx) {
            // Moves each child by dx with no layout pass; dx -10 shifts every child 10 px left.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
        }

        public void offsetChildrenVertical(int dy) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                getChildAt(i).offsetTopAndBottom(dy);
            }
        }

        // There are no item decorations, so a decorated edge is the view's own edge.
        public int getDecoratedMeasuredWidth(View child) {
            return child.getMeasuredWidth();
        }

        public int getDecoratedMeasuredHeight(View child) {
            return child.getMeasuredHeight();
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft();
        }

        public int getDecoratedTop(View child) {
            return child.getTop();
        }

        public int getDecoratedRight(View child) {
            return child.getRight();
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom();
        }

        /** The child's bounds in this view, after its transform matrix (scale, rotation). */
        public void getTransformedBoundingBox(View child, boolean includeDecorInsets, Rect out) {
            // Starts from the child's own size at the origin, before any transform.
            out.set(0, 0, child.getWidth(), child.getHeight());
            Matrix matrix = child.getMatrix();
            // An identity matrix skips the mapping. Otherwise the mapped box is rounded outward so
            // the int rect covers every fractional pixel: left 2.3 becomes 2, right 7.1 becomes 8.
            if (matrix != null && !matrix.isIdentity()) {
                RectF rect = new RectF(out);
                matrix.mapRect(rect);
                out.set((int) Math.floor(rect.left), (int) Math.floor(rect.top),
                        (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
            }
            // Moves the box from the child's own coordinates into this view's.
            out.offset(child.getLeft(), child.getTop());
        }

        /**
         * The accessibility hooks do nothing by default; subclasses add node info or handle
         * actions.
         */
        public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        }

        public void onInitializeAccessibilityNodeInfoForItem(View host, AccessibilityNodeInfoCompat info) {
        }

        public boolean performAccessibilityAction(int action, Bundle args) {
            return false;
        }

        public boolean performAccessibilityActionForItem(View host, int action, Bundle args) {
            return false;
        }

        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            // The count comes from the shared State and is 0 while no view is linked.
            event.setItemCount(recyclerView != null ? recyclerView.state.getItemCount() : 0);
        }
    }
}
