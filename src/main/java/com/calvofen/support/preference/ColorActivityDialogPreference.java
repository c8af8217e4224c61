/*
 * A ListPreference that, when clicked, shows its entries as a full-window AppCompatDialog list
 * instead of a plain dialog, and draws its own row with a jump mark, up to three status texts, and
 * a background and divider chosen by position. The constructor reads the styled attributes once
 * into fields, and onBindView applies them each time the row is bound. showDialog builds the list
 * and checks the row of the current value. A row click stores selectedIndex and records a positive
 * result before dismissing. Dismissal passes through onDismiss to onDialogClosed, which writes the
 * chosen entry value, so the index must be set before the dismiss.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import color.support.v7.app.ActionBar;
import color.support.v7.app.AppCompatDialog;
import color.support.v7.app.AppCompatPreferenceActivity;
import com.coloros.flowmarket.R;

import com.calvofen.support.util.ColorOsVersionUtil;

/**
 * Displays a list of entries as an activity styled dialog and selects one. The
 * dialog is opened when the user clicks the item. It includes a jump mark and 3 status texts.
 * COLOROS这类弹出Activity样式的列表选择框。菜单+标记+三个状态显示区域
 */
public class ColorActivityDialogPreference extends ListPreference {
    /**
     * Indexed by position style: 0 head, 1 middle, 2 tail, 3 full (a lone row); used for the
     * dialog rows and for this preference's own row.
     */
    private static final int[] itemBackgrounds = {
        R.drawable.color_listitem_backgroud_head, R.drawable.color_listitem_backgroud_middle,
        R.drawable.color_listitem_backgroud_tail, R.drawable.color_listitem_backgroud_full
    };

    private int styleIndex = 0;
    /**
     * Jump mark and status texts come from the ColorJumpPreference attributes and stay null when
     * absent, and onBindView then hides the matching views.
     */
    Drawable jumpMarkDrawable;
    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;

    Context context;
    /**
     * Index into getEntries() and getEntryValues() of the chosen row; set from the stored value
     * when the dialog opens, so it is -1 when that value matches no entry.
     */
    private int selectedIndex;

    /**
     * Kept so onClick can tell whether a dialog is already on screen.
     */
    private AppCompatDialog dialog;
    private Drawable dividerDrawable; // 特指分隔线的内容，有用户传入

    /** 代表位置样式，在列表中，位置有4个可能，首、尾、中和单个 */
    private int positionStyle = -1;

    /** 注意showDivider 表示的是单条变化 */
    private boolean showDivider = true;

    /** 是否为分组的模式 */
    private boolean groupMode = false;

    /**
     * Fallback text for the action bar back title, used when the host activity supplies no title.
     */
    private String backTitle;

    /**
     * Both attribute sets are read with the same defStyleAttr, and each TypedArray is recycled
     * before the next one is obtained.
     */
    public ColorActivityDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference,
                defStyleAttr, 0);
        jumpMarkDrawable = typedArray.getDrawable(R.styleable.ColorJumpPreference_color_jump_mark);
        statusText1 = typedArray.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        statusText2 = typedArray.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        statusText3 = typedArray.getText(R.styleable.ColorJumpPreference_color_jump_status3);

        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyleAttr, 0);
        // When the attribute is missing, 3 selects the full (single row) background.
        positionStyle = typedArray.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3); // DEFAULT
        // The field initializer (true) is the default here.
        showDivider = typedArray.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        groupMode = typedArray.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        dividerDrawable = typedArray.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
        typedArray.recycle();

        // 返回标题的默认值
        backTitle = context.getResources().getString(R.string.color_actionbar_back_title_default_text);
    }

    public ColorActivityDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ColorActivityDialogPreference(Context context, AttributeSet attrs) {
        // Falls back to the framework dialog preference style.
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    /**
     * -1 when the stored value is null or is not among the entry values.
     */
    private int findCurrentIndex() {
        return findIndexOfValue(getValue());
    }

    @Override
    protected void onClick() {
        // Only show a new dialog when none is currently showing
        if (dialog == null || (!dialog.isShowing())) {
            showDialog(null);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        // Captured before the adapter exists, so getView can check the row of the current value as
        // rows are built.
        selectedIndex = findCurrentIndex();
        // Starts each dialog with a negative result until an entry is picked.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // Selecting the action bar home item just dismisses, which leaves the negative result in
        // place so the stored value is unchanged.
        dialog = new AppCompatDialog(getContext(), R.style.Theme_ColorSupport_ActivityDialog) {
            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                boolean result = true;
                if (item.getItemId() == android.R.id.home) {
                    dismiss();
                } else {
                    result = super.onMenuItemSelected(featureId, item);
                }
                return result;
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && ColorOsVersionUtil.getColorOsVersion() >= 6) {
            // Let the window draw the system bar backgrounds and adjust the status bar style.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The light status bar flag is used on M and above; it is OR-ed into the existing
            // flags so earlier system UI flags are kept.
            int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                    16;
            dialog.getWindow().getDecorView().setSystemUiVisibility(flag
                    | dialog.getWindow().getDecorView().getSystemUiVisibility());
        }

        LayoutInflater in = LayoutInflater.from(getContext());
        // Inflated without a parent because the view becomes the dialog's whole content view.
        final ListView listView = (ListView) in.inflate(R.layout.color_preference_listview, null);

        // The view fits system windows, so adjust its top padding for the status bar's height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setFitsSystemWindows(true);
            // With clipping off, rows can scroll into the top padding area instead of being cut at
            // it.
            listView.setClipToPadding(false);
            listView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (v != null && insets != null) {
                        // The top padding is replaced rather than added on each dispatch: for
                        // example, if M5 resolves to 12 px and the top inset is 72 px, the top
                        // padding becomes 84 px on every pass.
                        int personalSpace = getContext().getResources().
                                getDimensionPixelOffset(R.dimen.M5);
                        v.setPadding(v.getPaddingStart(), personalSpace + insets.getSystemWindowInsetTop(),
                                v.getPaddingEnd(), v.getPaddingBottom());
                    }
                    return insets;
                }
            });
        }

        // Rows show getEntries(), and each row's id is its position.
        final ArrayAdapter<CharSequence> adapter = new StableArrayAdapter(getContext(),
                R.layout.color_preference_listview_item, R.id.checkedtextview, getEntries()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (position == selectedIndex) {
                    // ListView positions count header views, so the header count is added to reach
                    // the adapter row.
                    listView.setItemChecked(listView.getHeaderViewsCount() + position, true);
                }

                View subView = view.findViewById(R.id.coloritemdiver);
                final int count = getCount();
                if (subView != null) {
                    // With 3 rows, rows 0 and 1 show the divider and row 2 hides it; a lone row
                    // never shows one.
                    if (count == 1 || position == count - 1) {
                        subView.setVisibility(View.GONE);
                    } else {
                        subView.setVisibility(View.VISIBLE);
                        if (groupMode) {
                            subView.setBackgroundResource(R.drawable.color_divider_preference_group);
                        } else {
                            subView.setBackgroundResource(R.drawable.color_divider_preference_default);
                        }
                    }
                }

                // Backgrounds follow the row's place: with 3 rows you get head, middle, tail; with
                // 1 row you get full.
                if (!groupMode) {
                    if (count == 1) {
                        view.setBackgroundResource(itemBackgrounds[3]);
                    } else {
                        if (position == 0) {
                            view.setBackgroundResource(itemBackgrounds[0]);
                        } else if (position == count - 1) {
                            view.setBackgroundResource(itemBackgrounds[2]);
                        } else {
                            view.setBackgroundResource(itemBackgrounds[1]);
                        }
                    }
                } else {
                    // Group mode uses one selector for every row, whatever its place.
                    view.setBackgroundResource(R.drawable.color_group_list_selector_item);
                }
                return view;
            }
        };

        // 想获取Activity的窗口的title。 如果不是Activity，使用默认
        String title = null;
        // Uses the host activity's action bar title as the back title; if the host is not that
        // activity type, or the title is null or empty, backTitle is used at setBackTitle.
        if (getContext() instanceof AppCompatPreferenceActivity) {
            ActionBar ab = ((AppCompatPreferenceActivity) getContext()).getSupportActionBar();
            if (ab != null) {
                // Converted to a String, so a styled CharSequence title is accepted too.
                CharSequence abTitle = ab.getTitle();
                title = (abTitle != null) ? abTitle.toString() : null;
            }
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the headers to get back to an entries index.
                selectedIndex = position - listView.getHeaderViewsCount();
                // The positive result must be recorded before dismiss(), because the dismiss path
                // reads it in onDialogClosed together with selectedIndex.
                ColorActivityDialogPreference.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        // Single choice means the setItemChecked call in getView leaves only one row checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        dialog.setContentView(listView);
        // The preference is the dismiss listener, which is how the dialog's close reaches
        // onDialogClosed.
        dialog.setOnDismissListener(this);
        dialog.show();

        ActionBar ab = dialog.getSupportActionBar();
        // Configured after show(); if the dialog theme gives no action bar, the title and back
        // setup are skipped.
        if (ab != null) {
            ab.setTitle(getDialogTitle());

            ab.setDisplayHomeAsUpEnabled(true);

            com.calvofen.support.widget.actionbar.ActionBarUtils.setBackTitle(ab,
                    (title == null || title.equals("")) ? backTitle : title);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogPreference turns the dismiss into onDialogClosed, passing whether the last
        // recorded click was positive.
        super.onDismiss(dialog);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(false);
        // Nothing is written when the dialog closes without a row click, when the index is -1, or
        // when there are no entry values; the change listener can still veto the new value.
        if (positiveResult && (selectedIndex >= 0) && (getEntryValues() != null)) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    /**
     * Reports stable ids equal to row positions.
     */
    private static class StableArrayAdapter extends ArrayAdapter<CharSequence> {
        public StableArrayAdapter(Context context, int resource, int textViewResourceId,
                CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Find all view from preference layout.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The jump mark view is shown with the drawable as its background, or set to GONE so it
        // takes no room.
        View jumpFrame = view.findViewById(R.id.color_preference_widget_jump);
        if (null != jumpFrame) {
            if (null != jumpMarkDrawable) {
                jumpFrame.setBackgroundDrawable(jumpMarkDrawable);
                jumpFrame.setVisibility(View.VISIBLE);
            } else {
                jumpFrame.setVisibility(View.GONE);
            }
        }

        TextView status1 = (TextView) view.findViewById(R.id.color_statusText1);

        if (null != status1) {
            CharSequence statusText1 = this.statusText1;
            if (!TextUtils.isEmpty(statusText1)) {
                status1.setText(statusText1);
                status1.setVisibility(View.VISIBLE);

                // Status text 1 is cut to one line with a trailing ellipsis only while the jump
                // mark is visible.
                if (null != jumpFrame && View.VISIBLE == jumpFrame.getVisibility()) {
                    status1.setEllipsize(TextUtils.TruncateAt.END);
                    status1.setSingleLine(true);
                }
            } else {
                status1.setVisibility(View.GONE);
            }
        }

        TextView status2 = (TextView) view.findViewById(R.id.color_statusText2);
        if (null != status2) {
            CharSequence statusText2 = this.statusText2;
            if (!TextUtils.isEmpty(statusText2)) {
                status2.setText(statusText2);
                status2.setVisibility(View.VISIBLE);
            } else {
                status2.setVisibility(View.GONE);
            }
        }

        TextView status3 = (TextView) view.findViewById(R.id.color_statusText3);
        if (null != status3) {
            CharSequence statusText3 = this.statusText3;
            if (!TextUtils.isEmpty(statusText3)) {
                status3.setText(statusText3);
                status3.setVisibility(View.VISIBLE);
            } else {
                status3.setVisibility(View.GONE);
            }
        }

        int position = getPositionStyle();

        int marginTop = context.getResources()
                .getDimensionPixelSize(R.dimen.oppo_preference_group_padding);
        // Group mode, or any position outside 0..3 such as the initial -1, uses the group
        // selector; otherwise the position indexes itemBackgrounds.
        if (groupMode || !(position >= 0 && position <= 3)) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(itemBackgrounds[position]);
        }
        View divider = view.findViewById(R.id.color_preference_divider);
        if (divider != null) {

            // A drawable from the attributes takes priority over both default divider drawables.
            if (dividerDrawable != null) {
                divider.setBackgroundDrawable(dividerDrawable);
            } else {
                if (groupMode) {
                    divider.setBackgroundResource(R.drawable.color_divider_preference_group);
                } else {
                    divider.setBackgroundResource(R.drawable.color_divider_preference_default);
                }
            }

            // Only head (0) and middle (1) rows show the divider, and only when showDivider is
            // set; other rows use INVISIBLE, so the divider keeps its space.
            boolean isDividerVisibility = (position == 1 || position == 0)
                    && showDivider == true;
            divider.setVisibility(isDividerVisibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Set the position style for this preference.
     * @param style the new position style for this preference.
     */
    public void setPositionStyle(int style) {
        // Does not call notifyChanged, so the new style shows on the next bind.
        positionStyle = style;
    }

    /**
     * Get the position style for this preference 分隔的4种样式。单独、上、中、下/
     * @return the position style for this preference.
     */
    public int getPositionStyle() {
        return positionStyle;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        // Calls notifyChanged only when the value really changes, which asks for the row to be
        // rebound.
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider;
            notifyChanged();
        }
    }
}
