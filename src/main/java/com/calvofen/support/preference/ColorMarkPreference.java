/*
 * A check box preference whose checked state is drawn as a mark at either the tail or the head of
 * the row, as markStyle chooses. Its row background and divider follow the same position rules as
 * ColorPreference. The constructor reads the mark style from one styleable and the position,
 * divider and group settings from another, then starts the preference checked. onBindView applies
 * them to the row on each bind before handing the view to CheckBoxPreference.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.coloros.flowmarket.R;

public class ColorMarkPreference extends CheckBoxPreference {

    /**
     * Indexed by position style: 0 head, 1 middle, 2 tail, 3 full; any other value falls back to
     * the group selector.
     */
    private static final int[] backgroundResources = new int[] {
            R.drawable.color_listitem_backgroud_head, R.drawable.color_listitem_backgroud_middle,
            R.drawable.color_listitem_backgroud_tail, R.drawable.color_listitem_backgroud_full
    };

    /**
     * 0 shows the tail mark and hides the head mark, 1 does the reverse, and any other value hides
     * both.
     */
    int markStyle = 0;

    private int positionStyle = -1;

    private boolean showDivider = true;

    private boolean groupMode = false;

    private Drawable dividerDrawable;

    public ColorMarkPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        TypedArray markArray = context.obtainStyledAttributes(attrs, R.styleable.ColorMarkPreference,
                defStyleAttr, 0);
        markStyle = markArray.getInt(R.styleable.ColorMarkPreference_colorMarkStyle, 0);
        markArray.recycle();
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference,
                defStyleAttr, 0);
        // Without the attribute the position is 3, which selects the full background and keeps the
        // divider hidden.
        positionStyle = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        dividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
        a.recycle();
        
        // Rows start checked, so the mark shows ticked unless the checked state is changed later.
        setChecked(true);
    }

    public ColorMarkPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColorMarkPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorMarkPreferenceStyle);
    }

    @Override
    protected void onBindView(View view) {
        View mark = view.findViewById(R.id.color_tail_mark);
        if (mark != null) {
            // A mark view that is not Checkable is left untouched, whatever markStyle is.
            if (mark instanceof Checkable) {
                if (markStyle == 0) {
                    mark.setVisibility(View.VISIBLE);
                    ((Checkable) mark).setChecked(isChecked());
                } else {
                    mark.setVisibility(View.GONE);
                }
            }
        }
        mark = view.findViewById(R.id.color_head_mark);
        if (mark != null) {
            if (mark instanceof Checkable) {
                if (markStyle == 1) {
                    mark.setVisibility(View.VISIBLE);
                    ((Checkable) mark).setChecked(isChecked());
                } else {
                    mark.setVisibility(View.GONE);
                }
            }
        }
        int position = getPositionStyle();
        // Group mode overrides the position, so even a valid position gets the group selector.
        if (groupMode || (position < 0) || (position > 3)) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(backgroundResources[position]);
        }
        View divider = view.findViewById(R.id.color_preference_divider);
        if (null != divider) {
            // An explicit divider drawable takes priority over both the group and the default
            // divider resources.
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
            divider.setVisibility(show? View.VISIBLE : View.INVISIBLE);
        }
        // CheckBoxPreference binds after the custom work, so anything it sets on the same views
        // takes effect last.
        super.onBindView(view);
    }

    /**
     * Takes effect only at the next bind; unlike setShowDivider, it does not call notifyChanged.
     */
    public void setPositionStyle(int style) {
        positionStyle = style;
    }

    public int getPositionStyle() {
        return positionStyle;
    }
    
    public void setShowDivider(boolean isShowDivider) {
        if (showDivider != isShowDivider) {
            showDivider = isShowDivider;
            // notifyChanged asks the hosting list to rebind so the divider updates; passing the
            // current value does nothing.
            notifyChanged();
        }
    }
}
