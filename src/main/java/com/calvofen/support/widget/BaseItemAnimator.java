/*
 * Turns the layout-change callbacks of ColorRecyclerView.ItemAnimator into four abstract
 * animations (add, remove, move and change) by comparing each holder's left and top before and
 * after layout. Subclasses implement those four and run them. When an animation begins or ends,
 * the subclass calls the final dispatch methods, which run the matching overridable on* hook. The
 * finishing dispatch methods then also report the end to the base animator. The on* hooks are
 * empty here, so a subclass overrides only the ones it needs.
 */
package com.calvofen.support.widget;

import android.view.View;

import com.calvofen.support.widget.ColorRecyclerView.ItemAnimator.ItemHolderInfo;
import com.calvofen.support.widget.ColorRecyclerView.ViewHolder;

/**
 * This class is an abstract class based on the ItemAnimator class, with an extra processing to animation of
 * ColorRecyclerView item, such as, add, move, delete 
 *
 */
public abstract class BaseItemAnimator extends ColorRecyclerView.ItemAnimator {

    /**
     * When false, canReuseUpdatedViewHolder always returns true; when true, an updated holder is
     * reused only if it is invalid.
     */
    boolean supportsChangeAnimations = true;

    /**
     * 
     * Returns whether the updated ViewHolder can be reused.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(ViewHolder viewHolder) {
        return !supportsChangeAnimations || viewHolder.isInvalid();
    }

    /**
     * 
     * Remove animation.
     */
    public abstract boolean animateRemove(final ViewHolder viewHolder);

    /**
     * 
     * Disappearance of item.
     */
    @Override
    public boolean animateDisappearance(final ViewHolder viewHolder, ItemHolderInfo preInfo,
            ItemHolderInfo postInfo) {
        // preInfo is read without a null check, so callers must pass it; a null postInfo makes the
        // view's current left and top the end position.
        final int fromLeft = preInfo.left;
        final int fromTop = preInfo.top;
        final View view = viewHolder.itemView;
        final int toLeft = postInfo == null ? view.getLeft() : postInfo.left;
        final int toTop = postInfo == null ? view.getTop() : postInfo.top;
        // A removed holder, or one whose position did not change, gets the remove animation; for
        // example pre (0,100) and post (0,100) lead to animateRemove.
        if (viewHolder.isRemoved() || (fromLeft == toLeft && fromTop == toTop)) {
            return animateRemove(viewHolder);
        }
        // Place the view at its new position before animating the move
        view.layout(toLeft, toTop,
                toLeft + view.getWidth(), toTop + view.getHeight());
        // Example: pre top 100, post top 300, not removed: the view is first laid out at top 300,
        // then animateMove runs from (0,100) to (0,300), so the subclass animates from the old
        // spot toward the real bounds.
        return animateMove(viewHolder, fromLeft, fromTop, toLeft, toTop);
    }

    /**
     * 
     * Appearance of item.
     */
    @Override
    public boolean animateAppearance(final ViewHolder viewHolder,
            ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        // Without pre-layout info the item is treated as newly added; with it, postInfo must be
        // non-null, since its fields are read directly.
        if (preInfo != null) {
            if ((preInfo.left != postInfo.left) || (preInfo.top != postInfo.top)) {
                return animateMove(viewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
            }
        }
        // Reached when preInfo is null or the position is unchanged, e.g. pre (0,200) and post
        // (0,200).
        return animateAdd(viewHolder);
    }

    /**
     * 
     * Add animation.
     */
    public abstract boolean animateAdd(final ViewHolder viewHolder);

    /**
     * 
     * Move animation.
     */
    public abstract boolean animateMove(final ViewHolder viewHolder, int fromX, int fromY,
            int toX, int toY);

    /**
     * 
     * Change animation.
     */
    public abstract boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop);

    /**
     * 
     * Persistence of item.
     */
    @Override
    public boolean animatePersistence(ViewHolder viewHolder, ItemHolderInfo preInfo,
            ItemHolderInfo postInfo) {
        // Both infos are read without null checks; a moved item animates from its pre to its post
        // position.
        if (preInfo.left != postInfo.left || preInfo.top != postInfo.top) {
            return animateMove(viewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        }
        // An unmoved item runs no animation: the remove-finished path calls onRemoveFinished and
        // dispatchAnimationFinished at once, and false is returned.
        dispatchRemoveFinished(viewHolder);
        return false;
    }

    /**
     * 
     * Change item.
     */
    @Override
    public boolean animateItemChange(ViewHolder oldHolder, ViewHolder newHolder,
            ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        final int fromLeft = preInfo.left;
        final int fromTop = preInfo.top;
        final int toLeft;
        final int toTop;
        // For an ignored new holder the end position equals the start, so animateChange receives
        // zero displacement.
        if (newHolder.shouldIgnore()) {
            toLeft = preInfo.left;
            toTop = preInfo.top;
        } else {
            toLeft = postInfo.left;
            toTop = postInfo.top;
        }
        return animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    /**
     * 
     * NotifyAddFinished.
     */
    public final void dispatchAddFinished(ViewHolder item) {
        // The subclass hook runs before the base animator is told the animation ended; the other
        // finish dispatchers keep the same order.
        onAddFinished(item);
        dispatchAnimationFinished(item);
    }

    /**
     * 
     * NotifyRemoveFinished.
     */
    public final void dispatchRemoveFinished(ViewHolder item) {
        onRemoveFinished(item);
        dispatchAnimationFinished(item);
    }

    /**
     * 
     * NotifyMoveFinished.
     */
    public final void dispatchMoveFinished(ViewHolder item) {
        onMoveFinished(item);
        dispatchAnimationFinished(item);
    }

    /**
     * 
     * NotifyChangeFinished.
     */
    public final void dispatchChangeFinished(ViewHolder item, boolean oldItem) {
        onChangeFinished(item, oldItem);
        dispatchAnimationFinished(item);
    }

    /**
     * 
     * NotifyAddStarting.
     */
    public final void dispatchAddStarting(ViewHolder item) {
        // Starting notifications only call the hook; nothing is reported to the base animator.
        onAddStarting(item);
    }

    /**
     * 
     * NotifyMoveStarting.
     */
    public final void dispatchMoveStarting(ViewHolder item) {
        onMoveStarting(item);
    }

    /**
     * 
     * NotifyRemoveStarting.
     */
    public final void dispatchRemoveStarting(ViewHolder item) {
        onRemoveStarting(item);
    }

    /**
     * 
     * NotifyChangeStarting.
     */
    public final void dispatchChangeStarting(ViewHolder item, boolean oldItem) {
        onChangeStarting(item, oldItem);
    }

    /**
     * 
     * NotifyAddStarting.
     */
    public void onAddStarting(ViewHolder item) {
    }

    /**
     * 
     * NotifyAddFinished.
     */
    public void onAddFinished(ViewHolder item) {
    }

    /**
     * 
     * NotifyRemoveStarting.
     */
    public void onRemoveStarting(ViewHolder item) {
    }

    /**
     * 
     * NotifyMoveFinished.
     */
    public void onMoveFinished(ViewHolder item) {
    }

    /**
     * 
     * NotifyMoveStarting.
     */
    public void onMoveStarting(ViewHolder item) {
    }

    /**
     * 
     * NotifyRemoveFinished.
     */
    public void onRemoveFinished(ViewHolder item) {
    }

    /**
     * 
     * NotifyChangeStarting.
     */
    public void onChangeStarting(ViewHolder item, boolean oldItem) {
    }

    /**
     * 
     * NotifyChangeFinished.
     */
    public void onChangeFinished(ViewHolder item, boolean oldItem) {
    }
}
