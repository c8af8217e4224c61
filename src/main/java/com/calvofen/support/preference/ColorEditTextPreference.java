/*
 * An EditTextPreference that opens its editor in an app-compat AlertDialog and draws its row like
 * the list variant: jump mark, three status texts, and a background and divider chosen by
 * position. showDialog stores the builder in a field before calling onCreateDialogView, because
 * that method inflates the layout with the builder's context, so the builder must exist first. The
 * preference listens to both dialog buttons and to dismiss, and onDialogClosed then commits the
 * EditText text only after a positive click.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import com.coloros.flowmarket.R;

public class ColorEditTextPreference extends EditTextPreference {
    private static final int[] itemBackgrounds = {R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle, R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full};
    /**
     * Held in a field so onCreateDialogView can inflate with the builder's themed context.
     */
    private AlertDialog.Builder dialogBuilder;

    private Context context;

    /** 代表位置样式，在列表中，位置有4个可能，首、尾、中和单个 */
    private int positionStyle;
    /** 特指分隔线的内容，有用户传入 */
    private Drawable dividerDrawable;
    /** 注意showDivider 表示的是单条变化 */
    private boolean showDivider;
    /** 是否为分组的模式 */
    private boolean groupMode;

    /** Just EditTextPreference title jump mark */
    private Drawable jumpMarkDrawable;
    /** Just EditTextPreference title status1 */
    private CharSequence statusText1;
    /** Just EditTextPreference title status2 */
    private CharSequence statusText2;
    /** Just EditTextPreference title status3 */
    private CharSequence statusText3;

    /**
     * Lets onClick skip opening a second dialog while one is showing.
     */
    private Dialog dialog;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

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
            // Each status text is shown only when non-empty; otherwise it is GONE so the row
            // closes up its space.
            if (!TextUtils.isEmpty(statusText1)) {
                status1.setText(statusText1);
                status1.setVisibility(View.VISIBLE);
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
        // Group mode or a position outside 0..3 uses the group selector; 0..3 index
        // itemBackgrounds.
        if (groupMode || !(position >= 0 && position <= 3)) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(itemBackgrounds[position]);
        }
        View divider = view.findViewById(R.id.color_preference_divider);
        if (divider != null) {

            if (dividerDrawable != null) {
                divider.setBackgroundDrawable(dividerDrawable);
            } else {
                if (groupMode) {
                    divider.setBackgroundResource(R.drawable.color_divider_preference_group);
                } else {
                    divider.setBackgroundResource(R.drawable.color_divider_preference_default);
                }
            }

            // The divider is visible only for positions 0 and 1 while showDivider is set;
            // otherwise it is INVISIBLE.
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
        positionStyle = style;
    }

    /**
     * Get the position style for this preference 分隔的4种样式。单独、上、中、下。
     * @return the position style for this preference.
     */
    public int getPositionStyle() {
        return positionStyle;
    }

    public ColorEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Adds the EditText to the container in the dialog layout, if the container exists.
     * @param dialogView a DialogView which contains the editText
     */
    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        // If the layout has no edittext_container, the EditText is not added to the dialog.
        ViewGroup container = (ViewGroup) dialogView.findViewById(R.id.edittext_container);
        if (container != null) {
            container.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onClick() {
        if (dialog == null || (!dialog.isShowing())) {
            showDialog(null);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Until a button says otherwise the dialog closes as cancelled, as DialogPreference starts it.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);

        // The preference handles both buttons; DialogPreference's onClick records which one was
        // pressed for onDialogClosed.
        dialogBuilder = new AlertDialog.Builder(context).setTitle(getDialogTitle()).setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this).setNegativeButton(getNegativeButtonText(), this);

        // A dialog layout resource of 0 gives a null view, and the plain dialog message is shown
        // instead.
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }
        configureDialogBuilder(dialogBuilder);

        Dialog dialog = dialogBuilder.create();
        this.dialog = dialog;

        // Restores the dialog's saved state when it is reopened from a saved Bundle.
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }

        // Asks for the soft keyboard to be shown whenever the dialog's window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected View onCreateDialogView() {
        View result = null;

        int layoutResId = getDialogLayoutResource();
        if (layoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
            result = inflater.inflate(layoutResId, null);
        }

        return result;
    }

    /**
     * Subclasses may override this method to configure the {@link AlertDialog.Builder} before the
     * dialog is created.
     * @param builder the builder used to create the dialog
     */
    protected void configureDialogBuilder(AlertDialog.Builder builder) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A negative click or a cancel leaves the stored text unchanged; the change listener can
        // veto the new text.
        if (positiveResult) {
            String value = getEditText().getText().toString();
            if (callChangeListener(value)) {
                setText(value);
            }
        }
    }

    public void setShowDivider(boolean showDivider) {
        // notifyChanged runs only on a real change, which rebinds the row with the new divider
        // setting.
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider;
            notifyChanged();
        }
    }
}
