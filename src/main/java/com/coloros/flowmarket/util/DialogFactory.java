/*
 * Builds the app's dialogs with the support AlertDialog and a SecurityAlertDialog builder. The
 * create methods return their dialog unshown, so the caller decides when to show it, while
 * showTermsDialog shows its dialog at once and returns nothing. createAlertDialog reuses create,
 * with the page's URL as the title and one OK button.
 */
package com.coloros.flowmarket.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import color.support.v7.app.AlertDialog;

import com.calvofen.support.widget.SecurityAlertDialog;
import com.coloros.flowmarket.R;

/**
 * The app's dialogs: the terms, the loading dialog, and the page's alerts and dialogs.
 */
public class DialogFactory {

    /**
     * A message with one button.
     */
    public static AlertDialog create(Context context, String title, String content, String button,
                                     DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(button, listener).create();
    }

    /**
     * A JavaScript alert of the page at url; listener hears when it is dismissed.
     */
    public static AlertDialog createAlertDialog(Activity activity, String url, String message,
                                                DialogInterface.OnDismissListener listener) {
        // A null click listener means the OK button only closes the dialog, and closing it then
        // reaches the dismiss listener set below.
        AlertDialog dialog = create(activity, url, message, activity.getString(R.string.text_ok), null);
        dialog.setOnDismissListener(listener);
        return dialog;
    }

    public static AlertDialog createDialog(Context context, String title, String message,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           String negativeText, DialogInterface.OnClickListener negativeListener,
                                           boolean cancelable) {
        // With cancelable false, back presses and outside touches do not close the dialog, so only
        // the buttons do.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable).create();
    }

    public static Dialog createLoadingDialog(Activity activity) {
        // Not cancelable, so the loading view stays until the caller dismisses it.
        return new AlertDialog.Builder(activity).setView(View.inflate(activity, R.layout.lay_loading_view, null))
                .setCancelable(false).create();
    }

    /**
     * The terms to agree to, with a box to remember the choice.
     */
    public static void showTermsDialog(Activity activity, SecurityAlertDialog.OnButtonClickListener listener) {
        // Built and shown in one go; the listener receives the user's button choice.
        new SecurityAlertDialog.Builder(activity).setTitle(R.string.text_provision)
                .setMessage(R.string.text_provision_sub)
                .setAllowText(R.string.text_agree_and_go)
                .setRejectText(R.string.text_exit)
                .setListener(listener).create().show();
    }
}
