/*
 * Computes scrollbar offset, extent and range for a ColorRecyclerView from the visible children at
 * the two ends of the laid-out run. With the smooth scrollbar off, the values are item counts.
 * With it on, they are pixel estimates from the average decorated size of the visible items. Each
 * method returns 0 when there are no children or items, or when either child is null. Callers pass
 * the same children to all three methods so the scrollbar's proportions agree.
 */
package com.calvofen.support.widget.recycler;

import android.view.View;

import com.calvofen.support.widget.ColorRecyclerView;

public class ScrollMetrics {
    public static int computeScrollOffset(ColorRecyclerView.State state, OrientationHelper orientation, View startChild, View endChild,
            ColorRecyclerView.LayoutManager manager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (manager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int minPosition = Math.min(manager.getPosition(startChild), manager.getPosition(endChild));
        int maxPosition = Math.max(manager.getPosition(startChild), manager.getPosition(endChild));
        // In a reversed layout the items counted are those after the highest visible position.
        // Example: 50 items with maxPosition 19 give 30.
        int itemsBefore = reverseLayout ? Math.max(0, (state.getItemCount() - maxPosition) - 1) : Math.max(0, minPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        // Example: 10 items before, and visible items spanning 500 px over 5 positions (100 px
        // each), give 1000. A first child starting 30 px above the start padding adds 30, for
        // 1030.
        return Math.round(itemsBefore
                * (((float) Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)))
                / (Math.abs(manager.getPosition(startChild) - manager.getPosition(endChild)) + 1))
                + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
    }

    public static int computeScrollExtent(ColorRecyclerView.State state, OrientationHelper orientation, View startChild, View endChild,
            ColorRecyclerView.LayoutManager manager, boolean smoothScrollbarEnabled) {
        if (manager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Without smooth scrolling the extent is the number of visible positions, inclusive.
            return Math.abs(manager.getPosition(startChild) - manager.getPosition(endChild)) + 1;
        }
        // Pixel span of the visible children, capped at the usable space.
        return Math.min(orientation.getTotalSpace(), orientation.getDecoratedEnd(endChild)
                - orientation.getDecoratedStart(startChild));
    }

    public static int computeScrollRange(ColorRecyclerView.State state, OrientationHelper orientation, View startChild, View endChild,
            ColorRecyclerView.LayoutManager manager, boolean smoothScrollbarEnabled) {
        int range = 0;
        if (manager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            range = state.getItemCount();
        } else {
            // Example: 500 px over 5 visible positions with 50 items gives 5000; the cast
            // truncates any fraction.
            range = (int) ((((float) (orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)))
                    / ((float) (Math.abs(manager.getPosition(startChild) - manager.getPosition(endChild)) + 1)))
                    * ((float) state.getItemCount()));
        }
        return range;
    }
}
