/*
 * A base preference that styles its row as part of a grouped list: a position value picks a head,
 * middle, tail or full background. A divider view gets a drawable and is shown only where the
 * position and showDivider allow it. The settings come from the ColorPreference styleable in the
 * constructor and are applied on every bind. The setters let code change them, and setShowDivider
 * also asks for a rebind.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.coloros.flowmarket.R;

public class ColorPreference extends Preference {
    private Context mContext;
    private static final int[] backgroundResources = new int[] {
            R.drawable.color_listitem_backgroud_head, R.drawable.color_listitem_backgroud_middle,
            R.drawable.color_listitem_backgroud_tail, R.drawable.color_listitem_backgroud_full
    };

    /**
     * Index into backgroundResources; values outside 0 to 3 use the group selector instead.
     */
    private int positionStyle = -1;

    private boolean showDivider = true;
    
    private boolean groupMode = false;

    private Drawable dividerDrawable;

    public ColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Attribute defaults are resolved from defStyleAttr and then defStyleRes.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ColorPreference,
                defStyleAttr, defStyleRes);
        // The position defaults to 3 (full), and the divider stays hidden for that position.
        positionStyle = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        // Using the field's current value as the default keeps it true when the attribute is
        // absent.
        showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        dividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
        a.recycle();
    }

    public ColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        // android.R.attr.preferenceStyle supplies the platform's default preference style.
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        int position = getPositionStyle();
        // For example, position 2 without group mode uses the tail background, while position 5,
        // or any position in group mode, uses the group selector.
        if (groupMode || (position < 0) || (position > 3)) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(backgroundResources[position]);
        }
        View divider = view.findViewById(R.id.color_preference_divider);
        if (null != divider) {
            if (null != dividerDrawable) {
                divider.setBackgroundDrawable(dividerDrawable);
            } else if (groupMode) {
                divider.setBackgroundResource(R.drawable.color_divider_preference_group);
            } else {
                divider.setBackgroundResource(R.drawable.color_divider_preference_default);
            }

            // Only head and middle items can show the divider
            boolean show = false;
            if ((position == 1) || (position == 0)) {
                show = showDivider;
            }
            // INVISIBLE, unlike GONE, keeps the space the divider takes in the layout.
            divider.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPositionStyle(int style) {
        // No rebind is requested, so the new style appears at the next bind.
        positionStyle = style;
    }

    public int getPositionStyle() {
        return positionStyle;
    }
    
    public boolean isShowDivider()
    {
        return showDivider;
    }

    public void setShowDivider(boolean isShowDivider) {
        if (showDivider != isShowDivider) {
            showDivider = isShowDivider;
            notifyChanged();
        }
    }
}
