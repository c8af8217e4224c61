/*
 * Replaces the stock ListPreference dialog with an AlertDialog from color.support.v7.app in which
 * tapping an item picks it and closes the dialog at once. onClick opens the dialog only when none
 * is showing. showDialog builds it, and initDialogBuilder adds the single-choice list and takes
 * away the positive button. The item listener records selectedIndex and reports a positive press
 * through the inherited DialogInterface handler, and onDialogClosed turns that index into an entry
 * value and stores it if the change listener agrees. The row view also shows an optional mark
 * drawable and up to three status texts, hiding any left empty.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import com.coloros.flowmarket.R;

public class ColorListPreference extends ListPreference {

    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    Drawable markDrawable;
    /**
     * Index into the entry values of the item last tapped, seeded from the current value when the
     * dialog is built; it is -1 when the value matches no entry, and then onDialogClosed stores
     * nothing.
     */
    private int selectedIndex;
    /**
     * Last dialog created, kept so that a second click while it is showing does not open another
     * one.
     */
    private Dialog dialog;
    /**
     * Builder of the dialog under construction; onCreateDialogView reads its context, so it must
     * be assigned before that call.
     */
    private AlertDialog.Builder dialogBuilder;

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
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
        TextView statustext1 = (TextView) view
                .findViewById(R.id.color_statusText1);
        if (statustext1 != null) {
            CharSequence statusText = statusText1;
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

    protected void initDialogBuilder(AlertDialog.Builder builder) {
        // Both arrays are needed: entries supply the labels and entry values map the chosen index
        // back to the stored value.
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        selectedIndex = findIndexOfValue(getValue());
        // The current value's index preselects the matching item; with no match it is -1 and no
        // item starts checked.
        builder.setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                        // Records a positive button press in the inherited DialogPreference
                        // handler, so the dismiss that follows closes with a positive result.
                        ColorListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });
        // A null label leaves no positive button; the choice is committed by tapping an item
        // instead.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onClick() {
        if (dialog == null || !dialog.isShowing()) {
            showDialog(null);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Resets the recorded button to negative, so a close by back or by an outside tap counts
        // as a cancel.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // Both buttons send their clicks to this preference, which is a
        // DialogInterface.OnClickListener through DialogPreference.
        dialogBuilder = new AlertDialog.Builder(context).setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);
        // dialogBuilder is already assigned here, so onCreateDialogView can inflate with the
        // dialog's themed context.
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }
        // Runs after the view or message is set, and replaces the positive button set just above.
        initDialogBuilder(dialogBuilder);
        final Dialog dialog = this.dialog = dialogBuilder.create();
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // The inherited dismiss handling calls onDialogClosed with whether the last recorded
        // button was positive.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected View onCreateDialogView() {
        if (getDialogLayoutResource() != 0) {
            LayoutInflater li = LayoutInflater.from(dialogBuilder.getContext());
            return li.inflate(getDialogLayoutResource(), null);
        }
        return null;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The parent is always given false, so it applies nothing itself. For example, with entry
        // values {a, b, c} and a tap on the second item, selectedIndex is 1 and "b" goes to
        // callChangeListener; setValue runs only if that returns true.
        super.onDialogClosed(false);
        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
