/*
 * Replaces the stock MultiSelectListPreference dialog with an AlertDialog from
 * color.support.v7.app that keeps its buttons and commits the checked set only on a positive
 * close. showDialog builds the dialog. initDialogBuilder fills the checkbox list from the stored
 * values and copies those values into selectedValues. Each checkbox tap edits that working set and
 * records in valuesChanged whether it changed. onDialogClosed stores the set only when the
 * positive button closed the dialog and a change was recorded, then clears the flag for the next
 * dialog. The row view also shows an optional mark drawable and up to three status texts, hiding
 * any left empty.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import com.coloros.flowmarket.R;

import java.util.HashSet;
import java.util.Set;

public class ColorMultiSelectListPreference extends MultiSelectListPreference {

    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    Drawable markDrawable;
    /**
     * Working copy of the checked values while the dialog is open; it is refilled from getValues
     * each time the dialog is built, so an edit that was not confirmed is dropped.
     */
    private Set<String> selectedValues = new HashSet<String>();
    /**
     * True once a tap really added or removed a value. Checking and then unchecking the same item
     * still leaves it true, because both the add and the remove succeed.
     */
    private boolean valuesChanged;
    private Dialog dialog;
    private AlertDialog.Builder dialogBuilder;

    public ColorMultiSelectListPreference(Context context, AttributeSet attrs) {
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
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException(
                    "MultiSelectListPreference requires an entries array "
                            + "and an entryValues array.");
        }

        // Entry i is true when entry value i is among the stored values; for example, entry values
        // {a, b, c} with stored {c} give {false, false, true}.
        boolean[] checkedItems = getCheckedStates();
        builder.setMultiChoiceItems(getEntries(), checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // Set.add returns false for a value already present, so a no-op tap
                            // leaves the flag as it was, and |= keeps it set once any tap changed
                            // the set.
                            valuesChanged |= selectedValues.add(getEntryValues()[which]
                                    .toString());
                        } else {
                            valuesChanged |= selectedValues.remove(getEntryValues()[which]
                                    .toString());
                        }
                    }
                });
        // Refilled after the list is attached and before the dialog is created, so every tap edits
        // a set that starts equal to the stored values.
        selectedValues.clear();
        selectedValues.addAll(getValues());
    }

    private boolean[] getCheckedStates() {
        CharSequence[] entryValues = getEntryValues();
        // The array length follows the entry values, which the listener also indexes by which.
        int entryCount = entryValues.length;
        Set<String> values = getValues();
        boolean[] result = new boolean[entryCount];
        for (int i = 0; i < entryCount; i++) {
            result[i] = values.contains(entryValues[i].toString());
        }
        return result;
    }

    @Override
    protected void onClick() {
        // Guards against opening a second dialog when the row is clicked again while one is
        // showing.
        if (dialog == null || !dialog.isShowing()) {
            showDialog(null);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Until a button says otherwise the dialog closes as cancelled, as DialogPreference starts it.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // Both buttons send their clicks to the inherited DialogPreference handler, which records
        // which one was pressed.
        dialogBuilder = new AlertDialog.Builder(context).setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }
        // Runs after the content is set; it also resets selectedValues, so it has to come before
        // the dialog is shown.
        initDialogBuilder(dialogBuilder);
        // The field keeps the dialog so that onClick can tell whether it is still showing.
        final Dialog dialog = this.dialog = dialogBuilder.create();
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // The inherited dismiss handling calls onDialogClosed with whether the recorded button was
        // positive.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected View onCreateDialogView() {
        // showDialog assigns dialogBuilder before calling this, which gives the inflater the
        // dialog's themed context.
        if (getDialogLayoutResource() != 0) {
            LayoutInflater li = LayoutInflater.from(dialogBuilder.getContext());
            return li.inflate(getDialogLayoutResource(), null);
        }
        return null;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Unlike the single-choice list, the parent gets the real result here.
        super.onDialogClosed(positiveResult);
        if (positiveResult && valuesChanged) {
            Set<String> values = selectedValues;
            // The working set itself is handed on; callChangeListener can veto it, and then the
            // stored values stay as they were.
            if (callChangeListener(values)) {
                setValues(values);
            }
        }
        // Cleared on every close, whether confirmed or not, so the next dialog starts with no
        // change recorded.
        valuesChanged = false;
    }

}
