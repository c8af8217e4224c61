/*
 * Wraps a themed AlertDialog built in the constructor from an inflated layout with version, size,
 * prompt and description labels. Callers append text to the version and size labels, choose a
 * prompt and a button set by type, set a listener and then call show. Both buttons forward the
 * clicked button constant to the listener.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import com.coloros.flowmarket.R;

public class UpgradeDialog {
    private Context context;

    public interface OnActionListener {
        public void onAction(int which);
    }

    private AlertDialog dialog;
    private TextView versionNameView;
    private TextView sizeView;
    private TextView promptView;
    private TextView descriptionView;
    /**
     * Must be set before a button is clicked; the click handlers call it without a null check.
     */
    private OnActionListener listener;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public UpgradeDialog(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View dialogContentView = inflater.inflate(R.layout.color_sau_alertdialog_layout, null);
        versionNameView = (TextView) dialogContentView.findViewById(R.id.color_sau_dialog_vername);
        sizeView = (TextView) dialogContentView.findViewById(R.id.color_sau_dialog_size);
        promptView = (TextView) dialogContentView
                .findViewById(R.id.color_sau_dialog_network_prompt);
        descriptionView = (TextView) dialogContentView
                .findViewById(R.id.color_sau_dialog_descrpition);
        // Created here, so the setters below change a dialog that already exists; buttons are
        // added later by configureButtons.
        dialog = new AlertDialog.Builder(this.context, R.style.Theme_ColorSupport_Dialog_Alert)
                .setTitle(R.string.color_sau_dialog_new_version).setView(dialogContentView).create();
    }

    public void setCancelable(boolean status) {
        dialog.setCancelable(status);
    }

    public void appendVersionName(String verName) {
        // Appends to whatever text the label holds; calling twice appends twice, e.g. "V" with
        // "1.0" twice gives "V1.01.0".
        String nameText = (String) versionNameView.getText();
        nameText = nameText + verName;
        versionNameView.setText(nameText);
    }

    public void appendSize(String size) {
        String nameText = (String) sizeView.getText();
        nameText = nameText + size;
        sizeView.setText(nameText);
    }

    public void setPromptType(int type) {
        // Types 1 and 2 only change the text; they do not show a view hidden by type 0 again, and
        // other values change nothing.
        switch (type) {
            // no prompt
            case 0:
                promptView.setVisibility(View.GONE);
                break;
            // mobile network prompt
            case 1:
                promptView.setText(R.string.color_sau_dialog_mobile_propmt);
                break;
            // already downloaded prompt
            case 2:
                promptView.setText(R.string.color_sau_dialog_downloaded_prompt);
                break;

            default:
                break;
        }
    }

    public void setDescription(String descr) {
        descriptionView.setText(descr);
    }

    public void configureButtons(final int type) {
        if (dialog != null) {
            // Each case picks a negative and a positive label; any type outside 6 to 9 adds no
            // buttons.
            switch (type) {
                case 6:
                    setButtonLabels(context.getString(R.string.color_sau_dialog_install_later),
                            context.getString(R.string.color_sau_dialog_install_now));
                    break;
                case 7:
                    setButtonLabels(context.getString(R.string.color_sau_dialog_upgrade_exit),
                            context.getString(R.string.color_sau_dialog_install_now));
                    break;
                case 8:
                    setButtonLabels(context.getString(R.string.color_sau_dialog_upgrade_later),
                            context.getString(R.string.color_sau_dialog_upgrade_now));
                    break;
                case 9:
                    setButtonLabels(context.getString(R.string.color_sau_dialog_upgrade_exit),
                            context.getString(R.string.color_sau_dialog_upgrade_now));
                    break;
                default:
                    break;
            }
        }
    }

    private void setButtonLabels(String negativeLabel, String positiveLabel) {
        // The negative button is set first, then the positive; calling again replaces both labels
        // and handlers.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onAction(which);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onAction(which);
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
