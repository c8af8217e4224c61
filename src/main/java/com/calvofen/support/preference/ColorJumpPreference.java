/*
 * Extends the positioned list row from ColorPreference with an optional mark image, up to three
 * status texts and a click-style override. All of these are read once from styled attributes in
 * the constructor and applied to the bound row view on each bind. Widgets missing from the row
 * layout are skipped, so layouts without the mark or status views still bind.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.coloros.flowmarket.R;

public class ColorJumpPreference extends ColorPreference {

    Context context;
    /**
     * Drawable for the jump widget; when it is null the widget is set to GONE at bind time, so it
     * never shows an image the row did not ask for.
     */
    Drawable markDrawable;
    /**
     * Fill color_statusText1 to color_statusText3 in order; a null or empty value hides the
     * matching TextView.
     */
    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    /**
     * 0 leaves the row's clickable flag as the layout set it, 1 forces it off and 2 forces it on;
     * any other value acts like 0.
     */
    private int clickStyle = 0;

    public ColorJumpPreference(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Resolved against defStyleAttr, so values from the theme's style for this preference
        // apply unless the XML tag overrides them.
        TypedArray jumpArray = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference,
                defStyleAttr, 0);
        markDrawable = jumpArray.getDrawable(R.styleable.ColorJumpPreference_color_jump_mark);
        statusText1 = jumpArray.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        statusText2 = jumpArray.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        statusText3 = jumpArray.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        clickStyle = jumpArray.getInt(R.styleable.ColorJumpPreference_colorClickStyle, 0);
        // Recycling must come after the last read; the TypedArray may not be used once it is
        // recycled.
        jumpArray.recycle();
    }

    public ColorJumpPreference(Context context, AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColorJumpPreference(Context context, AttributeSet attrs) {
        // Inflation path from XML: the theme attribute colorJumpPreferenceStyle supplies the
        // default style.
        this(context, attrs, R.attr.colorJumpPreferenceStyle);
    }

    @Override
    protected void onBindView(View view) {
        // The parent binds first, so the position background and divider are set before the extra
        // widgets are adjusted.
        super.onBindView(view);
        View jump = view.findViewById(R.id.color_preference_widget_jump);
        if (jump != null) {
            if (null != markDrawable) {
                jump.setBackgroundDrawable(markDrawable);
                jump.setVisibility(View.VISIBLE);
            } else {
                jump.setVisibility(View.GONE);
            }
        }

        View preferenceView = view.findViewById(R.id.oppo_preference);
        if (null != preferenceView) {
            // For example, clickStyle 1 makes the oppo_preference view non-clickable, while 0
            // leaves it as inflated.
            switch (clickStyle) {
                case 1:
                    preferenceView.setClickable(false);
                    break;
                case 2:
                    preferenceView.setClickable(true);
                    break;
                default:
                    break;
            }
        }
        TextView statustext1 = (TextView) view
                .findViewById(R.id.color_statusText1);
        if (statustext1 != null) {
            CharSequence statusText = statusText1;
            // TextUtils.isEmpty treats null and zero length alike, so an attribute that is absent
            // from the XML hides the view.
            if (!TextUtils.isEmpty(statusText)) {
                statustext1.setText(statusText);
                statustext1.setVisibility(View.VISIBLE);
            } else {
                statustext1.setVisibility(View.GONE);
            }
        }
        TextView statustext2 = (TextView) view
                .findViewById(R.id.color_statusText2);
        if (statustext2 != null) {
            CharSequence statusText = statusText2;
            if (!TextUtils.isEmpty(statusText)) {
                statustext2.setText(statusText);
                statustext2.setVisibility(View.VISIBLE);
            } else {
                statustext2.setVisibility(View.GONE);
            }
        }
        TextView statustext3 = (TextView) view
                .findViewById(R.id.color_statusText3);
        if (statustext3 != null) {
            CharSequence statusText = statusText3;
            if (!TextUtils.isEmpty(statusText)) {
                statustext3.setText(statusText);
                statustext3.setVisibility(View.VISIBLE);
            } else {
                statustext3.setVisibility(View.GONE);
            }
        }
    }
}
