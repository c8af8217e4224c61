/*
 * Builds a ColorRecyclerView by hand, with six ViewHolders attached through LayoutParams and no
 * adapter, and a stub layout manager that places the rows at fixed offsets. OrientationHelper and
 * ScrollMetrics are then checked against known row positions and the item count. A second test
 * fills a ChangeInfoStore with pre- and post-layout infos and forwards its processor callbacks to
 * a BaseItemAnimator that records which animation each holder gets.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calvofen.support.widget.ColorRecyclerView.ItemAnimator.ItemHolderInfo;
import com.calvofen.support.widget.ColorRecyclerView.ViewHolder;
import com.calvofen.support.widget.recycler.OrientationHelper;
import com.calvofen.support.widget.recycler.ScrollMetrics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recycler pieces over a ColorRecyclerView: scroll metrics and item animations. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerPiecesTest {

    /** Six rows of 100 px, items 10 to 15 of 100, the first row scrolled 30 px out. */
    private ColorRecyclerView listOfRows(ColorRecyclerView.LayoutManager manager) {
        // Each holder gets its adapter position set directly and is tied to its view through
        // LayoutParams.viewHolder, in place of binding from an adapter.
        ColorRecyclerView recyclerView = new ColorRecyclerView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 6; i++) {
            ViewHolder holder = new ViewHolder(new View(recyclerView.getContext()));
            holder.position = 10 + i;
            ColorRecyclerView.LayoutParams params = new ColorRecyclerView.LayoutParams(300, 100);
            params.viewHolder = holder;
            recyclerView.addView(holder.itemView, params);
        }
        // The total item count is set directly on the state; the scroll range below depends on it.
        recyclerView.state.itemCount = 100;
        // The manager is set after the children are added, so the measure and layout that follow
        // call onLayoutChildren on all six rows.
        recyclerView.setLayoutManager(manager);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 540);
        return recyclerView;
    }

    @Test
    public void scrollbarFromVisibleRows() {
        ColorRecyclerView.LayoutManager manager = new ColorRecyclerView.LayoutManager() {
            @Override
            public void onLayoutChildren(ColorRecyclerView.State state) {
                for (int i = 0; i < getChildCount(); i++) {
                    // Row i spans i*100-30 to i*100+70, so row 0 runs from -30 to 70 and row 5
                    // from 470 to 570.
                    getChildAt(i).layout(0, i * 100 - 30, 300, i * 100 + 70);
                }
            }
        };
        ColorRecyclerView recyclerView = listOfRows(manager);
        // As getTotalSpace shows, with the argument 1 the helper measures along the 540 px height.
        OrientationHelper helper = OrientationHelper.createOrientationHelper(manager, 1);
        View first = manager.getChildAt(0);
        View last = manager.getChildAt(5);

        assertEquals(540, helper.getTotalSpace());
        // The offset is 10 items before the first visible one at 100 px each, plus the 30 px
        // scrolled out of it: 10 * 100 + 30 = 1030.
        assertEquals(1030, ScrollMetrics.computeScrollOffset(recyclerView.state, helper, first, last, manager, true, false));
        // The extent equals the 540 px visible height, not the 600 px the six rows span from -30
        // to 570; the range of 10000 matches 100 items at the 100 px average row height.
        assertEquals(540, ScrollMetrics.computeScrollExtent(recyclerView.state, helper, first, last, manager, true));
        assertEquals(10000, ScrollMetrics.computeScrollRange(recyclerView.state, helper, first, last, manager, true));

        assertEquals(ColorRecyclerView.class.getName(), recyclerView.createAccessibilityNodeInfo().getClassName());
        // Shifting every child by -50 moves the first row's start from -30 to -80.
        helper.offsetChildren(-50);
        assertEquals(-80, helper.getDecoratedStart(first));
    }

    @Test
    public void itemAnimationsFromLayoutInfo() {
        final List<String> calls = new ArrayList<>();
        // Records each remove, add and move. Change animations return false, and none are expected
        // here.
        final BaseItemAnimator animator = new BaseItemAnimator() {
            @Override
            public boolean animateRemove(ViewHolder holder) {
                calls.add("remove " + holder.position);
                return true;
            }

            @Override
            public boolean animateAdd(ViewHolder holder) {
                calls.add("add " + holder.position);
                return true;
            }

            @Override
            public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
                calls.add("move " + holder.position + " " + fromY + ">" + toY);
                return true;
            }

            @Override
            public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
                return false;
            }
        };
        // The moved holder has infos at tops 0 and 100; the removed one is flagged FLAG_REMOVED
        // and has only a pre-layout info; the added one has only a post-layout info.
        ChangeInfoStore store = new ChangeInfoStore();
        ViewHolder moved = holder(1);
        ViewHolder removed = holder(2);
        removed.flags = ViewHolder.FLAG_REMOVED;
        ViewHolder added = holder(3);
        store.addToPreLayout(moved, info(0));
        store.addToPostLayout(moved, info(100));
        store.addToPreLayout(removed, info(100));
        store.addToPostLayout(added, info(200));

        // Each callback forwards to the animator's matching entry point, apart from unused, which
        // records a line; the size check below shows that unused is never called.
        store.processInfos(new ChangeInfoStore.InfoProcessor() {
            @Override
            public void unused(ViewHolder holder) {
                calls.add("unused " + holder.position);
            }

            @Override
            public void processDisappeared(ViewHolder holder, ItemHolderInfo pre, ItemHolderInfo post) {
                animator.animateDisappearance(holder, pre, post);
            }

            @Override
            public void processAppeared(ViewHolder holder, ItemHolderInfo pre, ItemHolderInfo post) {
                animator.animateAppearance(holder, pre, post);
            }

            @Override
            public void processPersistent(ViewHolder holder, ItemHolderInfo pre, ItemHolderInfo post) {
                animator.animatePersistence(holder, pre, post);
            }
        });

        // Exactly one call per holder: a move from 0 to 100, one remove and one add.
        assertEquals(3, calls.size());
        assertEquals(true, calls.contains("move 1 0>100"));
        assertEquals(true, calls.contains("remove 2"));
        assertEquals(true, calls.contains("add 3"));
        // Processing removes the pre-layout info it used, so the moved holder no longer has one.
        assertEquals(false, store.hasPreLayoutInfo(moved));
    }

    private static ViewHolder holder(int position) {
        ViewHolder holder = new ViewHolder(new View(RuntimeEnvironment.getApplication()));
        holder.position = position;
        return holder;
    }

    private static ItemHolderInfo info(int top) {
        ItemHolderInfo info = new ItemHolderInfo();
        info.top = top;
        return info;
    }
}
