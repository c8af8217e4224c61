/*
 * A horizontally scrolling tab bar that follows a ColorViewPager. setViewPager registers the view
 * as page-change listener and builds one TabTextView per adapter page, recording each title's
 * pixel width in parallel lists indexed by tab position. On each measure the outer view picks its
 * padding and a base tab width, and measureOverflow and adjustTabWidth refine the widths and text
 * size; the inner TabStrip then sizes every child through computeTabWidth. Page-scroll callbacks
 * feed the strip a position and offset, which it uses to slide the indicator drawable between tabs
 * and to scroll the bar. setViewPager must run before tabs exist, because populateTabs is the only
 * place that fills the children and their width lists together.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.flowmarket.R;

import com.calvofen.support.util.DrawableTintUtil;
import com.calvofen.support.util.ScaleUtil;

import java.util.ArrayList;

public class ColorScrollingTabView extends HorizontalScrollView implements ColorViewPager.OnPageChangeListener {

    private ColorViewPager viewPager;
    /**
     * Child index of the tab currently marked selected, or -1 before any tab is added;
     * onPageSelected range-checks it before clearing that tab's state.
     */
    private int selectedIndex = -1;
    private int focusLineColor = 0;
    private int focusLineHeight = 3;
    private Drawable background = null;
    private Drawable indicatorDrawable = null;
    /**
     * Starts as a resource dimension but is overwritten by adjustTabWidth on every measure;
     * computeTabWidth uses it as the upper clamp.
     */
    private int maxTabWidth = 0;
    private int tabHeight = 0;
    private TabStrip tabStrip;

    private int tabMargin;
    /**
     * The three width lists always receive the same value in addTextWidth, and measureOverflow and
     * computeTabWidth index them by child position, so each must hold one entry per TabStrip
     * child.
     */
    private ArrayList<Integer> normalTextWidths = new ArrayList();
    private ArrayList<Integer> boldTextWidths = new ArrayList();
    private ArrayList<Integer> selectedTextWidths = new ArrayList();
    private ArrayList<String> tabTitles = new ArrayList();
    private int tabWidth = 0;
    /**
     * Width measured for this view, minus twice largePadding when there are four or fewer tabs;
     * recomputed on every onMeasure.
     */
    private int availableWidth = 0;
    private int defaultTextSize = 0;
    private int mediumTextSize = 0;
    private int largeTextSize = 0;
    private int firstLevelMaxWidth = 0;
    private int secondLevelMaxWidth = 0;
    /**
     * Padded width of the last overflowing title found by the most recent measureOverflow pass;
     * read only by the four-tab case of adjustTabWidth.
     */
    private int requiredWidth = 0;
    private int minTabWidth = 0;
    private int smallPadding;
    private int largePadding;
    private Paint measurePaint = null;
    /**
     * Text size chosen by measureOverflow and applied by TabTextView after it measures.
     */
    private int currentTextSize = 0;

    public ColorScrollingTabView(Context context) {
        this(context, null);
    }

    public ColorScrollingTabView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorScrollingTabViewStyle);
    }

    public ColorScrollingTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        this.maxTabWidth = getResources().getDimensionPixelOffset(R.dimen.color_actionbar_tab_view_max_width);
        this.tabMargin = getResources().getDimensionPixelSize(R.dimen.color_actionbar_tab_view_margin);
        this.firstLevelMaxWidth = getResources().getDimensionPixelSize(R.dimen.color_tabwidget_maxwidth_first_level);
        this.secondLevelMaxWidth = getResources().getDimensionPixelSize(R.dimen.color_tabwidget_maxwidth_second_level);
        this.minTabWidth = getResources().getDimensionPixelOffset(R.dimen.color_tabwidget_min_width);
        this.smallPadding = getResources().getDimensionPixelSize(R.dimen.M3);
        this.largePadding = getResources().getDimensionPixelSize(R.dimen.M7);
        this.defaultTextSize = getResources().getDimensionPixelSize(R.dimen.TD08);
        // mediumTextSize and largeTextSize are set equal to this scaled default, so every choice
        // measureOverflow makes gives the same size.
        this.defaultTextSize = (int) ScaleUtil.computeScale(this.defaultTextSize, getResources().getConfiguration().fontScale, 2);
        this.mediumTextSize = this.defaultTextSize;
        this.largeTextSize = this.defaultTextSize;
        this.measurePaint = new TextPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorScrollingTabView, defStyle, 0);
        int N = a.getIndexCount();
        // Only attributes actually present are visited, so any attribute left unset keeps its
        // field initializer.
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.ColorScrollingTabView_colorScrollingTabViewBackground) {
                this.background = a.getDrawable(attr);
            } else if (attr == R.styleable.ColorScrollingTabView_colorScrollingTabViewFocusLineColor) {
                this.focusLineColor = a.getColor(attr, 0);
            } else if (attr == R.styleable.ColorScrollingTabView_colorScrollingTabViewHeight) {
                this.tabHeight = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.ColorScrollingTabView_colorScrollingTabViewFocusLineHeight) {
                this.focusLineHeight = a.getDimensionPixelSize(attr, 0);
            }
        }
        this.indicatorDrawable = getResources().getDrawable(R.drawable.oppo_tab_selected);
        // The tinted indicator is what TabStrip.onDraw paints under the selected tab.
        this.indicatorDrawable = DrawableTintUtil.tintDrawable(this.indicatorDrawable, getResources().getColor(R.color.colorTintControlNormal));
        this.tabStrip = new TabStrip(context);
        // The strip wraps its content width; fillViewport, set above, stretches it when the tabs
        // are narrower than the view.
        addView(this.tabStrip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setBackgroundDrawable(this.background);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With more than four tabs the bar scrolls edge to edge, without horizontal padding.
        // Otherwise largePadding is applied on both sides and removed from the width the tabs
        // share, e.g. 1080 - 2 * 48 = 984.
        this.availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (this.tabStrip.getChildCount() > 4) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(this.largePadding, getPaddingTop(), this.largePadding, getPaddingBottom());
            this.availableWidth -= this.largePadding * 2;
        }
        // Must run before super.onMeasure, which measures TabStrip; its onMeasure reads tabWidth
        // and maxTabWidth through computeTabWidth.
        layoutTabs(this.tabStrip.getChildCount());
        // The view height is always exactly tabHeight, whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.tabHeight, MeasureSpec.EXACTLY));
    }

    public void setViewPager(ColorViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        // The pager must already have an adapter, because populateTabs calls getCount on it.
        populateTabs(this.viewPager.getAdapter());
    }

    private void populateTabs(ColorPagerAdapter adapter) {
        // Views and widths are cleared together so the new tabs and list entries both restart at
        // index zero.
        this.tabStrip.removeAllViews();
        clearTextWidths();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (TextUtils.isEmpty(adapter.getPageTitle(i))) {
                // addTextWidth skips empty strings, so an empty title is measured as a single
                // space to keep the width lists aligned with the children.
                addTextWidth(i, " ");
            } else {
                addTextWidth(i, adapter.getPageTitle(i).toString());
            }
            addTab(adapter.getPageTitle(i), i);
        }
    }

    private void addTab(CharSequence title, final int position) {
        TextView textView = new TabTextView(getContext(), null, R.attr.colorScrollingTabViewTextStyle);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the page without smooth scrolling; toVisualIndex returns the
                // position unchanged while isTabOrderReversed is false.
                ColorScrollingTabView.this.viewPager.setCurrentItem(ColorScrollingTabView.this.toVisualIndex(position), false);
            }
        });
        this.tabStrip.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Each repopulation marks the first tab selected and resets selectedIndex to match.
        if (position == 0) {
            this.selectedIndex = 0;
            setTabSelected(textView, true);
        }
    }

    /**
     * One or two tabs each take half the width, three a third, and four a quarter; more than four
     * use a fixed width. For example, 984 pixels and 3 tabs gives 328. measureOverflow runs before
     * adjustTabWidth because it sets requiredWidth and currentTextSize.
     */
    private void layoutTabs(int count) {
        switch (count) {
            case 1:
            case 2:
                this.tabWidth = this.availableWidth / 2;
                break;
            case 3:
                this.tabWidth = this.availableWidth / 3;
                break;
            case 4:
                this.tabWidth = this.availableWidth / 4;
                break;
            default:
                this.tabWidth = this.secondLevelMaxWidth;
                break;
        }
        adjustTabWidth(count, measureOverflow(count));
    }

    public void addTextWidth(int position, String text) {
        // Empty text inserts nothing, which would shift every later position; all three lists take
        // the same truncated width measured at defaultTextSize.
        if (!TextUtils.isEmpty(text)) {
            this.measurePaint.setTextSize(this.defaultTextSize);
            int width = (int) this.measurePaint.measureText(text);
            this.normalTextWidths.add(position, Integer.valueOf(width));
            this.boldTextWidths.add(position, Integer.valueOf(width));
            this.selectedTextWidths.add(position, Integer.valueOf(width));
        }
    }

    private void adjustTabWidth(int count, int overflowCount) {
        // For two or three tabs an overflowing title is ignored and every tab keeps the equal
        // share.
        if (count == 2 || count == 3) {
            overflowCount = 0;
        }
        switch (count) {
            case 1:
            case 2:
            case 3:
                this.maxTabWidth = this.tabWidth;
                return;
            case 4:
                // With exactly one overflowing title among four, that tab gets min(requiredWidth,
                // firstLevelMaxWidth) and the others split the rest. Example: availableWidth 1000
                // and requiredWidth 311 give tabWidth 689 / 3 = 229; maxTabWidth becomes max(1000
                // - 687, 311) = 313, absorbing the division remainder.
                if (overflowCount == 1) {
                    this.maxTabWidth = Math.min(this.requiredWidth, this.firstLevelMaxWidth);
                    this.tabWidth = (this.availableWidth - this.maxTabWidth) / (count - 1);
                    this.maxTabWidth = Math.max(this.availableWidth - (this.tabWidth * (count - 1)), this.maxTabWidth);
                    return;
                }
                this.maxTabWidth = this.tabWidth;
                return;
            default:
                this.tabWidth = this.secondLevelMaxWidth;
                this.maxTabWidth = this.secondLevelMaxWidth;
                return;
        }
    }

    // Counts titles wider than the text space of a tab and picks the text size to use.
    private int measureOverflow(int tabCount) {
        int padding;
        int i;
        int textWidth;
        int overflowCount = 0;
        if (tabCount > 4) {
            padding = this.largePadding;
        } else {
            padding = this.smallPadding;
        }
        // Text space inside one tab; e.g. tabWidth 246 with padding 24 leaves 198.
        int availableTextWidth = this.tabWidth - (padding * 2);
        for (i = 0; i < tabCount; i++) {
            // Each title wider than the text space counts once, and requiredWidth ends as the
            // padded width of the last such title.
            if (this.normalTextWidths.get(i).intValue() > availableTextWidth) {
                overflowCount++;
                textWidth = this.normalTextWidths.get(i).intValue();
                if (tabCount > 4) {
                    padding = this.largePadding;
                } else {
                    padding = this.smallPadding;
                }
                this.requiredWidth = textWidth + (padding * 2);
            }
        }
        // The bold and then selected widths are checked only when the previous pass found an
        // overflow. The count returned is from the last pass that ran, and the text size reflects
        // how many passes overflowed.
        if (overflowCount > 0) {
            overflowCount = 0;
            for (i = 0; i < tabCount; i++) {
                if (this.boldTextWidths.get(i).intValue() > availableTextWidth) {
                    overflowCount++;
                    textWidth = this.boldTextWidths.get(i).intValue();
                    if (tabCount > 4) {
                        padding = this.largePadding;
                    } else {
                        padding = this.smallPadding;
                    }
                    this.requiredWidth = textWidth + (padding * 2);
                }
            }
            if (overflowCount > 0) {
                overflowCount = 0;
                for (i = 0; i < tabCount; i++) {
                    if (this.selectedTextWidths.get(i).intValue() > availableTextWidth) {
                        overflowCount++;
                        textWidth = this.selectedTextWidths.get(i).intValue();
                        if (tabCount > 4) {
                            padding = this.largePadding;
                        } else {
                            padding = this.smallPadding;
                        }
                        this.requiredWidth = textWidth + (padding * 2);
                    }
                }
                this.currentTextSize = this.largeTextSize;
            } else {
                this.currentTextSize = this.mediumTextSize;
            }
        } else {
            this.currentTextSize = this.defaultTextSize;
        }
        return overflowCount;
    }

    /**
     * If tabs remain, the lists must be refilled before the next measure, since measureOverflow
     * and computeTabWidth index them by child position.
     */
    public void clearTextWidths() {
        this.normalTextWidths.clear();
        this.boldTextWidths.clear();
        this.selectedTextWidths.clear();
    }

    private int computeTabWidth(int tabCount, int index) {
        int paddingWidth;
        int tabWidth = this.normalTextWidths.get(index).intValue();
        // With more than four tabs, the padded title width is clamped between minTabWidth and
        // maxTabWidth, so each tab is sized to its own title.
        if (tabCount > 4) {
            paddingWidth = this.largePadding;
        } else {
            paddingWidth = this.smallPadding;
        }
        int paddedWidth = tabWidth + (paddingWidth * 2);
        if (tabCount > 4) {
            if (paddedWidth > this.maxTabWidth) {
                tabWidth = this.maxTabWidth;
            } else if (this.minTabWidth > paddedWidth) {
                tabWidth = this.minTabWidth;
            } else {
                tabWidth = paddedWidth;
            }
        } else if (paddedWidth > this.tabWidth) {
            tabWidth = this.availableWidth - (this.tabWidth * (tabCount - 1));
        } else if (paddedWidth > this.maxTabWidth) {
            tabWidth = this.maxTabWidth;
        } else if (paddedWidth <= this.tabWidth) {
            tabWidth = this.tabWidth;
        } else {
            tabWidth = paddedWidth;
        }
        return tabWidth;
    }

    public boolean isLayoutRtl() {
        // getLayoutDirection exists only on releases after JELLY_BEAN, so older devices are
        // treated as left-to-right.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int selectedPosition = toVisualIndex(position);
        int tabCount = this.tabStrip.getChildCount();
        // The range check keeps a pager position without a matching tab from reaching TabStrip,
        // whose selectTab assumes a valid child.
        if (tabCount != 0 && selectedPosition >= 0 && selectedPosition < tabCount) {
            this.tabStrip.setScrollPosition(selectedPosition, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int selectedPosition = toVisualIndex(position);
        int tabCount = this.tabStrip.getChildCount();
        if (tabCount != 0 && selectedPosition >= 0 && selectedPosition < tabCount) {
            // The previous tab is cleared before the new one is selected, so at most one tab shows
            // the selected state.
            if (this.selectedIndex >= 0 && this.selectedIndex < tabCount) {
                setTabSelected((TextView) this.tabStrip.getChildAt(this.selectedIndex), false);
            }
            setTabSelected((TextView) this.tabStrip.getChildAt(selectedPosition), true);
            this.selectedIndex = selectedPosition;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int toVisualIndex(int logicalPosition) {
        // When reversed, the index is mirrored; for example, with 5 tabs position 0 maps to 4.
        // isTabOrderReversed returns false, so the index is returned unchanged.
        return isTabOrderReversed() ? (this.tabStrip.getChildCount() - 1) - logicalPosition : logicalPosition;
    }

    private void setTabSelected(TextView layout, boolean isSelected) {
        if (layout != null) {
            layout.setSelected(isSelected);
        }
    }

    private boolean isTabOrderReversed() {
        return false;
    }

    /**
     * The scroll view's only child. It keeps the selected position and the fractional offset
     * toward the next page, and from them draws the indicator and drives scrolling.
     */
    private class TabStrip extends LinearLayout {
        private float positionOffset;
        private int selectedLeft;
        private int selectedPosition;
        private int selectedRight;
        private View selectedView;

        public TabStrip(Context context) {
            this(context, null);
        }

        public TabStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
            setGravity(Gravity.CENTER);
            setWillNotDraw(false);
        }

        void setScrollPosition(int position, float positionOffset, int positionOffsetPixels) {
            this.selectedPosition = position;
            this.positionOffset = positionOffset;
            updateIndicator();
            // Invalidating makes onDraw repaint the indicator at the new offset.
            invalidate();
        }

        private void updateIndicator() {
            if (getChildCount() > 0) {
                selectTab(this.selectedPosition);
                if (interpolateSelection()) {
                    int left = this.selectedLeft;
                    int right = this.selectedRight;
                    // Scrolling happens only while the indicator moves between two tabs, since
                    // interpolateSelection is false at a zero offset.
                    if (needsScroll(left, right)) {
                        // centerOffset returns scrollX + W / 2 - width / 2, so scrolling by left
                        // minus that lands at left + width / 2 - W / 2: the indicator's centre
                        // meets the view's centre.
                        left -= centerOffset(right - left);
                        ColorScrollingTabView.this.scrollBy(left, 0);
                    }
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                int tabWidth = ColorScrollingTabView.this.computeTabWidth(childCount, i);
                // Each child is measured at exactly the width computeTabWidth gives, and the
                // strip's width is their sum.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                width += tabWidth;
            }
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = getPaddingLeft();
            int childCount = getChildCount();
            int i = 0;
            int first = 0;
            int delta = 1;
            // In right-to-left layout the children are placed in reverse, so the last child ends
            // up leftmost.
            if (ColorScrollingTabView.this.isLayoutRtl()) {
                first = childCount - 1;
                delta = -1;
            }
            while (i < childCount) {
                View childView = getChildAt((i * delta) + first);
                LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                int left = x + lp.leftMargin;
                int width = childView.getMeasuredWidth();
                childView.layout(left, t, left + width, b);
                // leftMargin is added both before and after each child, so two adjacent children
                // are separated by twice the margin.
                x = left + width + lp.leftMargin;
                i++;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int childCount = getChildCount();
            if (childCount > 0) {
                canvas.save();
                selectTab(this.selectedPosition);
                View selectedTitle = getChildAt(this.selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int lastIndex = childCount - 1;
                // childCount is reused as a flag: 1 when a tab follows the selected one, 0 at the
                // last tab.
                childCount = this.selectedPosition < lastIndex ? 1 : 0;
                if (this.positionOffset > 0.0f && childCount != 0) {
                    View nextTitle = getChildAt(this.selectedPosition + 1);
                    int nextLeft = nextTitle.getLeft();
                    int nextRight = nextTitle.getRight();
                    // Linear blend toward the next tab. For example, tabs at [300,500] and
                    // [500,650] with offset 0.25 give left 375 and right 537, truncated from
                    // 537.5.
                    left = (int) ((nextLeft * this.positionOffset) + (left * (1.0f - this.positionOffset)));
                    right = (int) ((nextRight * this.positionOffset) + (right * (1.0f - this.positionOffset)));
                }
                canvas.translate(left, 0.0f);
                // Bounds start at 0 because the canvas is already translated to left; the
                // indicator fills the strip's full height.
                ColorScrollingTabView.this.indicatorDrawable.setBounds(0, 0, right - left, getHeight());
                ColorScrollingTabView.this.indicatorDrawable.draw(canvas);
                canvas.restore();
            }
        }

        /**
         * Gives the strip x at which a tab of this width would start if centred in the current
         * viewport.
         */
        private int centerOffset(int tabWidth) {
            return (ColorScrollingTabView.this.getScrollX() + (ColorScrollingTabView.this.getWidth() / 2)) - (tabWidth / 2);
        }

        private void selectTab(int position) {
            // position must be a valid child index; getChildAt returns null otherwise and the next
            // line would throw.
            this.selectedView = getChildAt(position);
            this.selectedLeft = this.selectedView.getLeft();
            this.selectedRight = this.selectedView.getRight();
        }

        private boolean interpolateSelection() {
            boolean interpolated = false;
            int i;
            if (ColorScrollingTabView.this.isTabOrderReversed()) {
                // The neighbour is the previous tab when the order is reversed and the next one
                // otherwise; there is none at the matching end.
                if (this.selectedPosition > 0) {
                    i = 1;
                } else {
                    i = 0;
                }
            } else if (this.selectedPosition < getChildCount() - 1) {
                i = 1;
            } else {
                i = 0;
            }
            if (this.positionOffset > 0.0f && i != 0) {
                View nextTitle;
                if (ColorScrollingTabView.this.isTabOrderReversed()) {
                    nextTitle = getChildAt(this.selectedPosition - 1);
                } else {
                    nextTitle = getChildAt(this.selectedPosition + 1);
                }
                int nextLeft = nextTitle.getLeft();
                int nextRight = nextTitle.getRight();
                this.selectedLeft = (int) ((nextLeft * this.positionOffset) + (this.selectedLeft * (1.0f - this.positionOffset)));
                this.selectedRight = (int) ((nextRight * this.positionOffset) + (this.selectedRight * (1.0f - this.positionOffset)));
                interpolated = true;
            }
            return interpolated;
        }

        private boolean needsScroll(int scrollLeft, int scrollRight) {
            boolean needed = false;
            int tabWidth = scrollRight - scrollLeft;
            int scrollX = ColorScrollingTabView.this.getScrollX();
            int visibleWidth = (ColorScrollingTabView.this.getWidth() - ColorScrollingTabView.this.getPaddingLeft()) - ColorScrollingTabView.this.getPaddingRight();
            // Zero overflow means every tab fits, so no scrolling is ever needed.
            int overflow = getWidth() - visibleWidth;
            if (overflow != 0) {
                // At the start, scrolling begins only once the indicator's centre passes the
                // viewport centre. Anywhere in between it always scrolls, and at the end it
                // scrolls only while the centre is left of the viewport centre.
                if ((tabWidth / 2) + scrollLeft > (visibleWidth / 2) + scrollX && scrollX == 0) {
                    needed = true;
                } else if (scrollX > 0 && scrollX < overflow) {
                    needed = true;
                } else if (scrollRight - (tabWidth / 2) < (visibleWidth / 2) + scrollX && scrollX == overflow) {
                    needed = true;
                }
            }
            return needed;
        }
    }

    private class TabTextView extends TextView {
        public TabTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int padding;
            // Uses the same padding as the width calculations, so the text area is the computed
            // tab width minus twice this padding.
            if (ColorScrollingTabView.this.tabStrip.getChildCount() > 4) {
                padding = ColorScrollingTabView.this.largePadding;
            } else {
                padding = ColorScrollingTabView.this.smallPadding;
            }
            setPadding(padding, 0, padding, 0);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Set after super.onMeasure, so this pass was measured with the previous size; the
            // size from the latest measureOverflow applies from here on.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ColorScrollingTabView.this.currentTextSize);
        }
    }
}
