/*
 * A switch preference row whose widget area holds both a switch and a progress bar, styled by its
 * position in a group. The constructor reads position, divider and group-mode attributes.
 * onCreateView inflates the row and keeps references to the switch and the progress bar. Each
 * onBindView syncs the switch with the stored checked state, installs the shared listener, and
 * picks the background and divider from the position. Toggles go through CheckedChangeListener,
 * which asks the preference change listener before committing or reverting.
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
import android.widget.ProgressBar;

import com.coloros.flowmarket.R;
import color.support.v7.widget.SwitchCompat;

/**
 * 设计规范中的Preference开关，控件中含有进度条。<br/>
 * 注：根据指定的样式切换背景及分割线;
 */
public class ColorSwitchLoadingPreference extends SwitchPreference {
    /**
     * One listener instance is reused on every bind, so rebinding a recycled view replaces the
     * listener rather than stacking listeners.
     */
    private final CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
    /**
     * The index is the position style: 0 head, 1 middle, 2 tail, 3 a lone item. onBindView only
     * indexes this array after checking that the position is within 0..3.
     */
    private static final int[] backgroundResources = new int[] {
                R.drawable.color_listitem_backgroud_head,   // first
                R.drawable.color_listitem_backgroud_middle, // middle
                R.drawable.color_listitem_backgroud_tail,   // last
                R.drawable.color_listitem_backgroud_full    //only
            };

    /**
     * The constructor always overwrites -1, with 3 when the attribute is absent. A default row
     * therefore gets the full single-item background.
     */
    private int positionStyle = -1;
    private boolean showDivider = true;
    private boolean groupMode = false;
    private Drawable dividerDrawable;
    View switchView;
    private ProgressBar progressBar;

    /**
     * A user toggle commits to the preference only if the change listener accepts it. Otherwise
     * the button is flipped back, so the view and the stored state stay equal.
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
     * With no listener registered, every change counts as accepted.
     */
    private boolean dispatchPreferenceChange(Object newValue) {
        if (getOnPreferenceChangeListener() != null) {
            return getOnPreferenceChangeListener().onPreferenceChange(this, newValue);
        }
        return true;
    }

    public ColorSwitchLoadingPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorSwitchLoadPreferenceStyle);
    }

    public ColorSwitchLoadingPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Attributes resolve against defStyleAttr, which is colorSwitchLoadPreferenceStyle when the
     * two-argument constructor is used.
     */
    public ColorSwitchLoadingPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyleAttr, 0);
        positionStyle   = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        showDivider     = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);;
        groupMode       = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        dividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);

        a.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final LayoutInflater layoutInflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated without attaching it, because the preference framework adds the
        // returned row to its parent.
        final View layout = layoutInflater.inflate(getLayoutResource(), parent, false);

        final ViewGroup widgetFrame = (ViewGroup) layout.findViewById(android.R.id.widget_frame);
        final int widgetLayoutResId = getWidgetLayoutResource();
        if (widgetFrame != null) {
            if (widgetLayoutResId != 0) {
                layoutInflater.inflate(widgetLayoutResId, widgetFrame);
                // The progress bar is searched only inside the widget frame, while the switch is
                // searched in the whole row. Either stays null if the widget layout lacks that id.
                progressBar = (ProgressBar) widgetFrame.findViewById(R.id.colorProgressbarWidget);
                switchView = layout.findViewById(R.id.colorswitchWidget);
            }else {
                widgetFrame.setVisibility(View.GONE);
            }
        }

        return layout;
    }

    @Override
    protected void onBindView(View view) {
        // The lookup runs again on every bind because list rows can be recycled. This overwrites
        // the reference that onCreateView stored.
        View checkableView = view.findViewById(R.id.colorswitchWidget);
        switchView = checkableView;
        if (checkableView != null && checkableView instanceof Checkable) {
            if (checkableView instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) checkableView;
                // The listener is detached before the state is synced, so the programmatic
                // setChecked below does not reach dispatchPreferenceChange as if the user had
                // toggled.
                switchCompat.setOnCheckedChangeListener(null);
            }

            ((Checkable) checkableView).setChecked(isChecked());

            if (checkableView instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) checkableView;
                switchCompat.setTextOn(getSwitchTextOn());
                switchCompat.setTextOff(getSwitchTextOff());
                // The listener is reattached only after the state matches isChecked, so only later
                // user toggles reach it.
                switchCompat.setOnCheckedChangeListener(checkedChangeListener);
            }
        }

        final int position = getPositionStyle();

        getContext().getResources()
                .getDimensionPixelSize(R.dimen.oppo_preference_group_padding);
        // 长图
        if (groupMode || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        }

        // 短图
        else {
            view.setBackgroundResource(backgroundResources[position]);
        }
        View divider = view.findViewById(R.id.color_preference_divider);
        if (divider != null) {
            // A drawable supplied through attributes takes priority over both built-in divider
            // drawables.
            if (dividerDrawable != null) {
                divider.setBackgroundDrawable(dividerDrawable);
            }else if (groupMode) {
                divider.setBackgroundResource(R.drawable.color_divider_preference_group);
            } else if (!groupMode) {
                divider.setBackgroundResource(R.drawable.color_divider_preference_default);
            }
            // The divider shows only for head or middle rows with showDivider on. Tail and lone
            // rows get INVISIBLE rather than GONE, so their layout space is kept.
            boolean isVisible = (position != 0 && position != 1) || !showDivider ? false : true;
            divider.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        // Background and divider are set first, then the superclass bind fills in the title and
        // summary.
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
     * The row is refreshed through notifyChanged only when the value actually changes.
     */
    public void setShowDivider(boolean showDivider) {
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider;
            notifyChanged();
        }
    }
}
