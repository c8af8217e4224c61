/*
 * A switch preference row that syncs its switch with the stored checked state and draws its
 * background and divider from its position in a group. The constructor reads the position, divider
 * and group-mode attributes. onCreateView inflates the row and its widget area. Each onBindView
 * reinstalls the shared toggle listener and picks the backgrounds. User toggles are committed only
 * if the preference change listener accepts them.
 */
package android.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.coloros.flowmarket.R;
import color.support.v7.widget.SwitchCompat;

/**
 * 设计规范中的Preference开关。<br/>
 * <p>
 * 该控件为自定义 Preference，读取自定义属性
 * </p>
 */
public class ColorSwitchPreference extends SwitchPreference {
    /**
     * A single listener instance is shared across binds, so each bind replaces the previous
     * listener on the switch.
     */
    private final CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
    /**
     * The array is indexed directly by position style 0..3, for head, middle, tail and lone item.
     */
    private static final int[] backgroundResources = new int[] {
                R.drawable.color_listitem_backgroud_head,   // first
                R.drawable.color_listitem_backgroud_middle, // middle
                R.drawable.color_listitem_backgroud_tail,   // last
                R.drawable.color_listitem_backgroud_full    //only
            };

    /**
     * The value is replaced in the constructor by the attribute, with 3 when the attribute is
     * unset.
     */
    private int positionStyle = -1;
    private boolean showDivider = true;
    private boolean groupMode = false;
    private Drawable dividerDrawable;

    /**
     * A rejected toggle flips the button back to its previous state. An accepted toggle stores the
     * new value through setChecked.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!dispatchPreferenceChange(isChecked)) {
                // Revert checkbox.
                buttonView.setChecked(!isChecked);
                return;
            }
            setChecked(isChecked);
        }
    }

    /**
     * With no change listener set, the change is always accepted.
     */
    private boolean dispatchPreferenceChange(Object newValue) {
        if (getOnPreferenceChangeListener() != null) {
            return getOnPreferenceChangeListener().onPreferenceChange(this, newValue);
        }
        return true;
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs) {
        // The platform switchPreferenceStyle is the default style attribute for inflation from
        // XML.
        this(context, attrs, android.R.attr.switchPreferenceStyle);
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyleAttr, 0);
        positionStyle   = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        showDivider     = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        groupMode       = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        dividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);

        a.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final LayoutInflater layoutInflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The parent is passed only for layout parameters. The preference framework attaches the
        // returned view itself.
        final View layout = layoutInflater.inflate(getLayoutResource(), parent, false);

        final ViewGroup widgetFrame = (ViewGroup) layout.findViewById(android.R.id.widget_frame);
        final int widgetLayoutResId = getWidgetLayoutResource();
        if (widgetFrame != null) {
            // Without a widget layout, the frame is hidden with GONE, so it takes no space in the
            // row.
            if (widgetLayoutResId != 0) {
                layoutInflater.inflate(widgetLayoutResId, widgetFrame);
            }else {
                widgetFrame.setVisibility(View.GONE);
            }
        }

        return layout;
    }

    @Override
    protected void onBindView(View view) {
        // The switch is looked up by R.id.switchWidget on every bind, because recycled rows may
        // come from a different earlier bind.
        View checkableView = view.findViewById(R.id.switchWidget);
        if (checkableView != null && checkableView instanceof Checkable) {
            if (checkableView instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) checkableView;
                // The listener is cleared first, so syncing the switch to isChecked does not
                // dispatch a preference change.
                switchCompat.setOnCheckedChangeListener(null);
            }

            ((Checkable) checkableView).setChecked(isChecked());

            if (checkableView instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) checkableView;
                switchCompat.setTextOn(getSwitchTextOn());
                switchCompat.setTextOff(getSwitchTextOff());
                // The listener is attached again only after the switch shows the stored state.
                switchCompat.setOnCheckedChangeListener(checkedChangeListener);
            }
        }

        final int position = getPositionStyle();

        getContext().getResources()
                .getDimensionPixelSize(R.dimen.oppo_preference_group_padding);
        // The generic selector covers group mode and any position outside 0..3, so
        // backgroundResources[position] is never indexed out of range. For example, position 0
        // outside group mode uses the head background.
        if (groupMode || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        }
        else {
            view.setBackgroundResource(backgroundResources[position]);
        }
        View divider = view.findViewById(R.id.color_preference_divider);
        if (divider != null) {
            // Priority order: the attribute drawable first, then the group divider or the default
            // divider depending on groupMode.
            if (dividerDrawable != null) {
                divider.setBackgroundDrawable(dividerDrawable);
            }else if (groupMode) {
                divider.setBackgroundResource(R.drawable.color_divider_preference_group);
            } else if (!groupMode) {
                divider.setBackgroundResource(R.drawable.color_divider_preference_default);
            }
            // The divider is visible only when position is 0 or 1 and showDivider is true.
            // Position 3 hides it with INVISIBLE, keeping its space.
            boolean isVisible = (position != 0 && position != 1) || !showDivider ? false : true;
            divider.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        // The superclass bind runs last, after the row styling is applied.
        super.onBindView(view);
    }

    /**
     * 设置在Group中的位置
     * @param positionStyle
     */
    public void setPositionStyle(int positionStyle) {
        this.positionStyle = positionStyle;
    }

    /**
     * 获取在Group中的位置
     */
    public int getPositionStyle() {
        return positionStyle;
    }

    /**
     * This only delegates to SwitchPreference, which toggles the checked state on a row click.
     */
    @Override
    protected void onClick() {
        super.onClick();
    }

    /**
     * notifyChanged is skipped when the value is unchanged, which avoids a needless rebind.
     */
    public void setShowDivider(boolean showDivider) {
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider;
            notifyChanged();
        }
    }
}
