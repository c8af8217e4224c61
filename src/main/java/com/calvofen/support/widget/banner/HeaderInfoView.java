/*
 * A vertical layout that inflates its own children, then moves two of them after normal layout.
 * The menu container is pinned to the bottom edge and the page indicator sits directly above it,
 * both at full width. Callers reach the two views through the getters.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.coloros.flowmarket.R;

public class HeaderInfoView extends LinearLayout {
    private PagePointView pagePointView = null;
    private ViewGroup menuContainer = null;
    private boolean menuVisible = false;

    public HeaderInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflated views are attached to this layout, and the two lookups below rely on those
        // ids being in that layout.
        LayoutInflater.from(context).inflate(R.layout.banner_header_info_view, this);
        setOrientation(LinearLayout.VERTICAL);
        this.menuContainer = (ViewGroup) findViewById(R.id.header_view_menu_container);
        this.pagePointView = (PagePointView) findViewById(R.id.paged_view_indicator);
    }

    public HeaderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HeaderInfoView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so it overrides the linear placement, using heights measured
        // earlier. Example: a 600 px view with a 120 px menu puts the menu at 480..600, and a 30
        // px indicator then sits at 450..480.
        this.menuContainer.layout(0, (bottom - top) - this.menuContainer.getHeight(), right - left, bottom - top);
        this.pagePointView.layout(0, this.menuContainer.getTop() - this.pagePointView.getHeight(), right - left, this.menuContainer.getTop());
    }

    public PagePointView getPagePointerView() {
        return this.pagePointView;
    }

    public View getMenuViewContainer() {
        return this.menuContainer;
    }
}
