/*
 * Restyles an inflated search view when ThemeUtil reports a custom theme; otherwise it stays a
 * plain LinearLayout. The constructor sets the child ids and loads sizes, colors and the icon
 * drawable from resources. onFinishInflate then changes the view tree: it inserts a new horizontal
 * container with the search_src id at the front of the search plate, puts a new icon button in it,
 * and moves the query text view into it after the icon. It also hides the close button, sets
 * margins on the edit frame, and appends a hidden search icon to the plate. The plate, text, close
 * button, edit frame and search button must exist as children, since they are cast and used
 * without null checks.
 */
package com.calvofen.support.internal.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.flowmarket.R;
import color.support.v7.internal.widget.ViewUtils;

import com.calvofen.support.util.ThemeUtil;

public class ColorSearchViewLayout extends LinearLayout {

    /**
     * All ids stay -1 unless the custom theme is active, and onFinishInflate reads them only in
     * that case.
     */
    private int searchButtonId = -1;
    private int searchEditFrameId = -1;
    private int searchSrcTextId = -1;
    private int searchCloseBtnId = -1;
    private int searchIconId = -1;
    private int searchSrcIconId = -1;
    private int searchPlateId = -1;
    private int searchSrcId = -1;

    private int searchBarHeight = 0;
    private int searchEditFrameMargin = 0;
    private ColorStateList hintTextColor = null;
    private int textColor = 0;
    private int closeBtnPaddingStart = 0;
    private int closeBtnPaddingEnd = 0;
    private Drawable iconDrawable = null;
    private int limitPaddingRight = 0;
    private final boolean isSplitMode;
    /**
     * Kept so onFinishInflate can construct the new container, icon button and icon views.
     */
    private Context context;

    /**
     * Constructor for programmer.
     *
     * @param context : The Context the view is running in.
     */
    public ColorSearchViewLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor for XML.
     *
     * @see #ColorSearchViewLayout(context)
     */
    public ColorSearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        isSplitMode = ThemeUtil.isCustomTheme(context);
        this.context = context;
        if (isSplitMode) {
            searchButtonId = R.id.search_button;
            searchEditFrameId = R.id.search_edit_frame;
            searchSrcTextId = R.id.search_src_text;
            searchCloseBtnId = R.id.search_close_btn;
            searchIconId = R.id.search_icon;
            searchPlateId = R.id.search_plate;
            searchSrcIconId = R.id.search_src_icon;
            searchSrcId = R.id.search_src;

            // Value defined from resource
            searchBarHeight = getResources().getDimensionPixelSize(R.dimen.color_search_bar_height);
            searchEditFrameMargin = getResources().getDimensionPixelSize(R.dimen.color_search_edit_frame_margin);
            hintTextColor = getResources().getColorStateList(R.color.color_search_src_text_hint_color);
            textColor = getResources().getColor(R.color.color_searchview_text_color_normal);
            closeBtnPaddingStart = getResources().getDimensionPixelSize(R.dimen.color_close_btn_padding_start);
            closeBtnPaddingEnd = getResources().getDimensionPixelSize(R.dimen.color_close_btn_padding_end);
            iconDrawable = getResources().getDrawable(R.drawable.color_searchview_icon);
            limitPaddingRight = getResources().getDimensionPixelSize(R.dimen.color_search_view_limit_padding_right);
        }
    }

    /**
     * setPaddingRelative and setMarginStart/End need API 17 (JELLY_BEAN_MR1); the margin calls are
     * guarded by an SDK check.
     */
    @SuppressLint("NewApi")
    @TargetApi(17)
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isSplitMode) {
            LinearLayout plate = (LinearLayout) findViewById(searchPlateId);
            LinearLayout searchView = new LinearLayout(context);
            searchView.setId(searchSrcId);
            if (searchView != null) {
                // Zero width with weight 1 makes the new container take whatever width the plate's
                // other children leave.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                searchView.setLayoutParams(layoutParams);
                searchView.setPadding(0, 0, limitPaddingRight, 0);
                // Index 0 places the container before every existing plate child.
                plate.addView(searchView, 0);
                searchView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            ImageButton searchIconBtn = new ImageButton(context);
            searchIconBtn.setId(searchSrcIconId);
            if (searchIconBtn != null) {
                searchIconBtn.setBackgroundDrawable(iconDrawable);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                searchIconBtn.setLayoutParams(layoutParams);
                // The icon button goes at index 0 so it sits at the start of the new container,
                // before the text.
                searchView.addView(searchIconBtn, 0);
            }
            TextView searchSrc = (TextView) findViewById(searchSrcTextId);

            // The text view must leave the plate before it is added to the new container, because
            // addView throws if the child still has a parent.
            plate.removeView(searchSrc);
            // The reused params get weight 0, MATCH_PARENT width and the search bar height, so the
            // text fills the container after the icon instead of sharing space by weight.
            LayoutParams layoutParams = (LayoutParams) searchSrc.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                layoutParams.height = searchBarHeight;
                layoutParams.weight = 0;
                layoutParams.width = LayoutParams.MATCH_PARENT;
            }
            searchSrc.setPadding(0, 0, 0, 0);
            searchSrc.setHintTextColor(hintTextColor);
            searchSrc.setFocusable(false);
            searchSrc.setTextColor(textColor);
            // Index 1 keeps the text right after the icon button.
            searchView.addView(searchSrc, 1);

            ImageView searchCloseBtn = (ImageView) findViewById(searchCloseBtnId);

            // In RTL the paddings are applied as start/end so they mirror; in LTR start and end
            // are the same as left and right.
            if (ViewUtils.isLayoutRtl(this)) {
                searchCloseBtn.setPaddingRelative(closeBtnPaddingStart, 0, closeBtnPaddingEnd, 0);
            } else {
                searchCloseBtn.setPadding(closeBtnPaddingStart, 0, closeBtnPaddingEnd, 0);
            }
            searchCloseBtn.setVisibility(View.GONE);

            LinearLayout edit = (LinearLayout) findViewById(searchEditFrameId);
            LayoutParams linearLayoutParams = (LayoutParams) edit.getLayoutParams();
            if (linearLayoutParams != null) {
                // Plain margins are set on every API level, and on API 17+ the start/end margins
                // are set as well so relative margins match.
                linearLayoutParams.setMargins(searchEditFrameMargin, searchEditFrameMargin, searchEditFrameMargin, searchEditFrameMargin);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    linearLayoutParams.setMarginStart(searchEditFrameMargin);
                    linearLayoutParams.setMarginEnd(searchEditFrameMargin);
                }
            }

            ImageView searchButton = (ImageView) findViewById(searchButtonId);
            searchButton.setBackgroundDrawable(null);
            ImageView searchIcon = new ImageView(context);
            searchIcon.setId(searchIconId);
            if (searchIcon != null) {
                LayoutParams layoutParams1 = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                );
                layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                searchIcon.setLayoutParams(layoutParams1);
                // The new icon reuses the close button's paddings, but as plain left/right values
                // that do not mirror in RTL.
                searchIcon.setPadding(closeBtnPaddingStart, 0, closeBtnPaddingEnd, 0);
                // Appended as the plate's last child, focusable but GONE until something makes it
                // visible.
                plate.addView(searchIcon);//the search icon gravity is center_vertical.
                searchIcon.setFocusable(true);
                searchIcon.setVisibility(View.GONE);
            }
        }

    }
}
