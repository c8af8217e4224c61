/*
 * Lays out a styled action menu row when the constructor's theme check passes, and otherwise hands
 * measuring and layout to ActionMenuView. The menu stored by initialize or getMenu lets onMeasure
 * hide items of the ignored classes while the superclass measures and then restore them. onMeasure
 * then picks the side padding and decides from the parent whether items pack together. With five
 * or fewer visible children and formatItems set, onLayout pins any overflow button to the end
 * edge. It places the rest either as a packed block against that end or with the leftover width
 * dropped into one middle gap chosen by getSpacingOffset; right-to-left mirrors both.
 */
package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.coloros.flowmarket.R;
import color.support.v7.internal.view.menu.ActionMenuItemView;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.widget.ColorActionBarView;
import color.support.v7.internal.widget.OppoActionBarContextView;
import color.support.v7.internal.widget.ViewUtils;

import com.calvofen.support.util.ThemeUtil;
import com.calvofen.support.widget.OverflowItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every override falls through to the superclass when colorStyleEnabled is false, so an instance
 * is styled entirely or not at all.
 */
public class ColorActionMenuView extends ActionMenuView {

    /**
     * Fixed at construction from the theme check on the context; nothing else in this class
     * changes it.
     */
    private boolean colorStyleEnabled = false;
    /**
     * Set by initialize or getMenu; while it is null onMeasure skips the hide-and-restore step and
     * measures like the superclass.
     */
    private MenuBuilder colorMenu = null;
    /**
     * Item classes kept out of the superclass measure in onMeasure; filled only in styled mode.
     */
    private List<Class<?>> ignoredItemClasses = new ArrayList<Class<?>>();
    /**
     * Recomputed on each styled measure from the parent's type and read by onLayout; a parent of
     * any other type leaves the previous value in place.
     */
    private boolean distributeEvenly = true;
    /**
     * Horizontal padding used instead of itemSpacing when the last child is an item view showing
     * text.
     */
    private int menuPadding = 0;
    /**
     * Gap between packed items in onLayout and the unit of the per-index corrections in
     * getSpacingOffset; stays 0 when styled mode is off.
     */
    private int itemSpacing;

    public ColorActionMenuView(Context context) {
        this(context, null);
    }

    public ColorActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorStyleEnabled = ThemeUtil.isOppoTheme(context);
        if (colorStyleEnabled) {
            menuPadding = getResources().getDimensionPixelSize(R.dimen.color_actionbar_menuview_padding);
            itemSpacing = getResources().getDimensionPixelSize(R.dimen.color_actionbar_menuitemview_item_spacing);
            ignoredItemClasses.add(OverflowItemView.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (colorStyleEnabled && colorMenu != null) {
            // Measure without the ignored item types, then put them back
            List<MenuItemImpl> ignoredItems = colorMenu.hideItemsOfClasses(ignoredItemClasses);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            colorMenu.restoreItems(ignoredItems);
            int count = getChildCount();
            // Both side paddings default to itemSpacing; a trailing ActionMenuItemView that has
            // text switches them both to menuPadding.
            int defaultPadding = itemSpacing;
            if (count > 0) {
                View lastChild = getChildAt(count - 1);
                if (lastChild instanceof ActionMenuItemView && ((ActionMenuItemView) lastChild).hasText()) {
                    defaultPadding = menuPadding;
                }
            }
            // Set after super.onMeasure, so the widths just measured used the old padding, while
            // onLayout's edge positions read the new one.
            setPadding(defaultPadding, getPaddingTop(), defaultPadding, getPaddingBottom());
            // A bar view parent packs items only when it is the main bar or a split bar; a context
            // bar parent never packs.
            if (getParent() instanceof ColorActionBarView) {
                ColorActionBarView actionBarView = (ColorActionBarView)getParent();
				if (!actionBarView.getMainActionBar() && !actionBarView.isSplitActionBar()) {
					distributeEvenly = false;
				} else {
					distributeEvenly = true;
				}
            } else if (getParent() instanceof OppoActionBarContextView) {
                distributeEvenly = false;
            }
			
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The count below includes the overflow button but skips GONE children.
        if (colorStyleEnabled && formatItems) {
            int childCount = this.getChildCount();
            int actionChildren = 0;
            int i;
            View childAt;
            for (i = 0; i < childCount; ++i) {
                childAt = this.getChildAt(i);
                if (childAt.getVisibility() != GONE) {
                    actionChildren++;
                }
            }
            // Six or more visible children fall back to the superclass layout.
            if (actionChildren > 5) {
                super.onLayout(changed, left, top, right, bottom);
            } else {
                int count = getChildCount();
                int midVertical = (top + bottom) / 2;
                int dividerWidth = getDividerWidth();
                int nonActionWidth = 0;
                int positionChildCount = 0;
                // After the loop maxWidth is the width left over once the overflow button with its
                // divider and every other visible child with its margins are taken out.
                int maxWidth = right - left - getPaddingRight() - getPaddingLeft();
                boolean onlyActionChild = false;
                boolean layoutRtl = ViewUtils.isLayoutRtl(this);
                
                for (i = 0; i < count; ++i) {
                    childAt = getChildAt(i);
                    if (childAt.getVisibility() != GONE) {
                        ActionMenuView.LayoutParams laychoutPrames = (ActionMenuView.LayoutParams) childAt.getLayoutParams();
                        // The overflow button is pinned to the end edge (right in LTR, left in
                        // RTL) and centred vertically; onlyActionChild records that one was seen.
                        if (laychoutPrames.isOverflowButton) {
                            int childWidth = childAt.getMeasuredWidth();
                            if (hasDividerBeforeChildAt(i)) {
                                childWidth += dividerWidth;
                            }

                            int childHeight = childAt.getMeasuredHeight();
                            int startRight;
                            int startLeft;
                            if (layoutRtl) {
                                startLeft = getPaddingLeft();
                                startLeft += laychoutPrames.leftMargin;
                                startRight = startLeft + childWidth;
                            } else {
                                startRight = getWidth() - getPaddingRight();
                                startRight -= laychoutPrames.rightMargin;
                                startLeft = startRight - childWidth;
                            }

                            int startTop = midVertical - childHeight / 2;
                            childAt.layout(startLeft, startTop, startRight, startTop + childHeight);
                            maxWidth -= childWidth;
                            onlyActionChild = true;
                        } else {
                            int nonActionChildWidth = childAt.getMeasuredWidth()
                                    + laychoutPrames.leftMargin + laychoutPrames.rightMargin;
                            nonActionWidth += nonActionChildWidth;
                            maxWidth -= nonActionChildWidth;
                            if (hasDividerBeforeChildAt(i)) {
                                nonActionWidth += dividerWidth;
                            }
                            positionChildCount++;
                        }
                    }
                }

                // A lone child that is not the overflow button is pinned to the end edge like the
                // overflow button, with no spacing applied.
                if (count == 1 && !onlyActionChild) {
                    View childAt1 = this.getChildAt(0);
                    int width = childAt1.getMeasuredWidth();
                    int height = childAt1.getMeasuredHeight();
                    int midVertical1 = midVertical - height / 2;
                    ActionMenuView.LayoutParams p = (ActionMenuView.LayoutParams) childAt1.getLayoutParams();
                    if (layoutRtl) {
                        int l = this.getPaddingLeft() + p.leftMargin;
                        childAt1.layout(l, midVertical1, l + width, midVertical1 + height);
                    } else {
                        int r = this.getWidth() - this.getPaddingRight() - p.rightMargin;
                        childAt1.layout(r - width, midVertical1, r, midVertical1 + height);
                    }
                } else {
                    // gapCount counts the gaps between positioned items, plus one before an
                    // overflow button. spacing is the leftover width, clamped at zero, and zero
                    // when there is no gap. E.g. width 1000, no padding, three 100-wide items, no
                    // overflow: maxWidth 700, gapCount 2, spacing 700.
                    int gapCount = positionChildCount - (onlyActionChild ? 0 : 1);
                    int spacing = Math.max(0, gapCount > 0 ? maxWidth : 0);
                    if (layoutRtl) {
                        int startRight = getWidth() - getPaddingRight();
                        if (distributeEvenly) {
                            // Mirrors the left-to-right start, so the block packs against the left
                            // edge. With the example numbers and itemSpacing 20, startRight = 1000
                            // - 700 + 40 = 340, giving items at 240-340, 120-220 and 0-100, with
                            // child 0 rightmost.
                            startRight = getWidth() - getPaddingRight() - spacing + itemSpacing * (childCount - 1);
                        }
                        for (int k = 0; k < count; ++k) {
                            childAt = getChildAt(k);
                            ActionMenuView.LayoutParams layoutParams = (ActionMenuView.LayoutParams) childAt.getLayoutParams();
                            if (childAt.getVisibility() != GONE && !layoutParams.isOverflowButton) {
                                startRight -= layoutParams.rightMargin;
                                int childWidth = childAt.getMeasuredWidth();
                                int childHeight = childAt.getMeasuredHeight();
                                int startTop = midVertical - childHeight / 2;
                                if (distributeEvenly) {
                                    childAt.layout(startRight - childWidth, startTop, startRight, startTop + childHeight);
                                    startRight -= layoutParams.leftMargin + childWidth + itemSpacing;
                                } else {
                                    childAt.layout(startRight - childWidth, startTop, startRight, startTop + childHeight);
                                    // Without packing, each item is followed by the gap from
                                    // getSpacingOffset, which puts the leftover width into one
                                    // middle gap.
                                    startRight -= layoutParams.leftMargin + childWidth + getSpacingOffset(k, count, spacing);
                                }
                            }
                        }
                    } else {
                        int startLeft = getPaddingLeft();
                        if (distributeEvenly) {
                            // Starting at spacing minus itemSpacing for each child after the
                            // first, GONE ones and the overflow button included, packs the block
                            // against the end. With the example numbers and itemSpacing 20,
                            // startLeft = 700 - 40 = 660, giving items at 660-760, 780-880 and
                            // 900-1000.
                            startLeft = getPaddingLeft() + spacing - itemSpacing * (childCount - 1);
                        }
                        for (int k = 0; k < count; ++k) {
                            childAt = getChildAt(k);
                            ActionMenuView.LayoutParams layoutParams = (ActionMenuView.LayoutParams) childAt.getLayoutParams();
                            if (childAt.getVisibility() != GONE && !layoutParams.isOverflowButton) {
                                startLeft += layoutParams.leftMargin;
                                int childWidth = childAt.getMeasuredWidth();
                                int childHeight = childAt.getMeasuredHeight();
                                int startTop = midVertical - childHeight / 2;
                                if (distributeEvenly) {
                                    childAt.layout(startLeft, startTop, startLeft + childWidth, startTop + childHeight);
                                    startLeft += layoutParams.rightMargin + childWidth + itemSpacing;
                                } else {
                                    childAt.layout(startLeft, startTop, startLeft + childWidth, startTop + childHeight);
                                    // Same example without packing: item 0 sits at 0-100. An
                                    // offset of 700 - 20 = 680 moves the start to 780, so item 1
                                    // sits at 780-880. An offset of 20 gives 900, and item 2 ends
                                    // at 1000.
                                    startLeft += layoutParams.rightMargin + childWidth + getSpacingOffset(k, count, spacing);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public Menu getMenu() {
        if (colorStyleEnabled) {
            // Caches the menu for onMeasure; the cast throws ClassCastException if the superclass
            // returns any other Menu type.
            colorMenu = (MenuBuilder) super.getMenu();
            return colorMenu;
        } else {
            return super.getMenu();
        }
    }

    @Override
    void onMeasureExactFormat(int heightMeasureSpec, int maxItemHeight) {
        if (!colorStyleEnabled) {
            super.onMeasureExactFormat(heightMeasureSpec, maxItemHeight);
        } else {
            // Clears every child's left and right margins before measuring, so onLayout's margin
            // terms add nothing unless margins are set again later.
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ActionMenuView.LayoutParams lp = (ActionMenuView.LayoutParams)child.getLayoutParams();
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            }
            layoutItems(heightMeasureSpec, maxItemHeight);
        }
    }

    @Override
    public void initialize(MenuBuilder builder) {
        if (colorStyleEnabled) {
            // Keeps the builder for onMeasure's hide-and-restore step; the superclass receives it
            // in every mode.
            colorMenu = builder;
        }
        super.initialize(builder);
    }

    /**
     * Replaces the superclass's exact-format measure with an orientation-based one, passing the
     * height spec and maximum item height on unchanged.
     */
    private void layoutItems(int heightMeasureSpec, int maxItemHeight) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            measureVertical(heightMeasureSpec, maxItemHeight);
        } else {
            measureHorizontal(heightMeasureSpec, maxItemHeight);
        }
    }

    /**
     * Returns the gap to add after the item at index among size children. The leftover width goes
     * after the item where (size - index - 1) * 2 equals size or size + 1; e.g. size 3 gives index
     * 0, size 4 and size 5 give index 1. For sizes 3 to 5, fixed multiples of itemSpacing are then
     * added or taken away per index, so the items on each side of that gap stand itemSpacing apart.
     */
    private int getSpacingOffset(int index, int size, int remaining) {
        // Size 1 matches neither test, so no index gets the leftover; size 2 gives it to index 0.
        boolean secondHalf   = (size - index - 1) * 2 == size;
        boolean secondHalfOdd = (size - index - 1) * 2 == size + 1;
        int offset = 0;
        if (secondHalf || secondHalfOdd) {
            offset = remaining;
        }
        // For size 3 index 0 gets remaining - itemSpacing, and index 1 gets +itemSpacing.
        if (size == 3) {
            if (index == 0) {
                offset = offset - itemSpacing;
            }
            if (index == 1) {
                offset = offset + itemSpacing;
            }
        }
        // For size 4, with spacing 600 and itemSpacing 20, the gaps after indexes 0, 1 and 2 are
        // 20, 560 and 20.
        if (size == 4) {
            if (index == 0 || index == 2) {
                offset = offset + itemSpacing;
            }
            if (index == 1) {
                offset = offset - (itemSpacing * 2);
            }
        }
        // For size 5 index 1 gets remaining - 3 * itemSpacing; indexes 0, 2 and 3 get
        // +itemSpacing.
        if (size == 5) {
            if (index == 0) {
                offset = offset + itemSpacing;
            }
            if (index == 1) {
                offset = offset - (itemSpacing * 3);
            }
            if (index == 2) {
                offset = offset + itemSpacing;
            }
            if (index == 3) {
                offset = offset + itemSpacing;
            }
        }
        return offset;
    }
}
