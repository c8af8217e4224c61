/*
 * Lays out the action bar title and subtitle, hiding the layout itself from accessibility while
 * keeping its children visible. When ThemeUtil reports a custom theme, the constructor gives the
 * layout the color_title_layout id (the id ColorActionBarUpContainerLayout searches for), records
 * the title and subtitle ids and adds equal start and end padding. After inflation it centers the
 * title text and clears the subtitle's top margin. Outside that theme it behaves as a plain
 * LinearLayout.
 */
package com.calvofen.support.internal.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.flowmarket.R;

import com.calvofen.support.util.ThemeUtil;

public class ColorActionBarTitleLayout extends LinearLayout {

    private int homeViewId = 0;
    /**
     * Left at -1 unless the custom theme sets real ids; onFinishInflate reads them only in that
     * case.
     */
    private int titleViewId = -1;
    private int subtitleViewId = -1;
    /**
     * Decided once at construction, so a theme change needs a new view.
     */
    private final boolean isSplitMode;

    /**
     * Constructor for programmer.
     *
     *  @param context : The Context the view is running in.
     */
    public ColorActionBarTitleLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor for XML.
     * @see #ColorActionBarTitleLayout(context)
     */
    public ColorActionBarTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout itself is not important for accessibility; its children still are.
        ViewCompat.setImportantForAccessibility(this, 2);

        isSplitMode = ThemeUtil.isCustomTheme(context);
        if (isSplitMode) {
            setId(R.id.color_title_layout);
            titleViewId = R.id.action_bar_title;
            subtitleViewId = R.id.action_bar_subtitle;
            // The same resource value is used for both sides, keeping the title block symmetric.
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.color_actionbar_title_padding);
            setPadding(paddingLeft, 0, paddingLeft, 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isSplitMode) {
            // Either child may be absent from the inflated layout, so each lookup is null-checked
            // before use.
            TextView title = (TextView) findViewById(titleViewId);
            if (title != null) {
                title.setGravity(Gravity.CENTER);
            }
            TextView sub = (TextView) findViewById(subtitleViewId);
            if (sub != null) {
                LayoutParams layoutParams = (LayoutParams) sub.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = 0;
                }
            }
        }
    }

    // Makes the given text view scroll as a marquee with faded edges.
    private void setTitleView(TextView view) {
        view.setSelected(true);
        view.setHorizontalFadingEdgeEnabled(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
}
