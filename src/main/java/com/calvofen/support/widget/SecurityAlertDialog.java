package com.calvofen.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import com.coloros.flowmarket.R;

/**
 * this dialog is used for show alert message with several buttons, and has CheckBox button for
 * users to select allow option is automatically or not
 */
public class SecurityAlertDialog {

    /**
     * the callback called when user has dealt the dialog
     */
    public interface OnButtonClickListener {
        public void onButtonClick(int which, boolean checked);
    }

    /**
     * Assigned only by Builder.create; until then show() does nothing.
     */
    private AlertDialog dialog;

    private View contentView;
    private TextView messageView;
    private CheckBox checkBox;

    private OnButtonClickListener listener;

    /**
     * Protected so instances come from Builder, which fills in the views, dialog and listener.
     */
    protected SecurityAlertDialog() {
    }

    /*
     * show the dialog if created finish
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static class Builder {

        private String title;
        private String message;
        private String rejectText;
        private String allowText;
        private boolean checked;

        /**
         * The checkbox is shown unless setShowCheckBox(false) is called.
         */
        private boolean showCheckBox = true;

        private SecurityAlertDialog holder;
        private Context context;

        /**
         * @param context the context to use to create the dialog
         */
        public Builder(Context context) {
            // The layout is inflated and its views found here, so create only has to fill them in.
            holder = new SecurityAlertDialog();
            this.context = context;
            LayoutInflater inflater = LayoutInflater.from(this.context);
            holder.contentView = inflater.inflate(R.layout.color_security_alert_dialog, null);
            holder.messageView = (TextView) holder.contentView
                    .findViewById(R.id.color_security_alertdailog_message);
            holder.checkBox = (CheckBox) holder.contentView
                    .findViewById(R.id.color_security_alertdailog_checkbox);
        }

        /**
         * get dialog
         * 
         * @return the dialog created
         */
        public Dialog getDialog() {
            return holder.dialog;
        }

        /**
         * set the title dialog
         */
        public Builder setTitle(int titleId) {
            title = context.getString(titleId);
            return this;
        }

        /**
         * set the message content of the dialog
         */
        public Builder setMessage(int messageId) {
            message = context.getString(messageId);
            return this;
        }

        /**
         * set label of the button to reject the option for permission
         */
        public Builder setRejectText(int rejectTextId) {
            rejectText = context.getString(rejectTextId);
            return this;
        }

        /**
         * set label of the button to allow the option for permission
         */
        public Builder setAllowText(int allowTextId) {
            allowText = context.getString(allowTextId);
            return this;
        }

        /**
         * let user to choose allow this permission or not automatically
         */
        public Builder setShowCheckBox(boolean showCheckBox) {
            this.showCheckBox = showCheckBox;
            return this;
        }

        /**
         * Set initial value of CheckBox
         */
        public Builder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        /**
         * set the listener to callback if any button is pressed, the extra check argument of the
         * callback means that the checkbox is checked or not.
         */
        public Builder setListener(OnButtonClickListener listener) {
            // Stored on the holder and read at click time, so it may be set before or after
            // create.
            holder.listener = listener;
            return this;
        }

        /**
         * create the SecurityAlertDialog Object
         * 
         * @return the SecurityAlertDialog object created
         */
        public SecurityAlertDialog create() {

            holder.messageView.setText(message);

            if (showCheckBox) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checked);
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Keeps checked in step with the box, so the button and back-key
                                // callbacks report the current state.
                                checked = isChecked;
                                if (holder.listener != null) {
                                    // A checkbox change is reported at once with which = 0. This
                                    // differs from the negative DialogInterface button constants,
                                    // so listeners can tell it apart from a button press.
                                    holder.listener.onButtonClick(0, checked);
                                }
                            }
                        });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // Missing allow or reject labels fall back to color_allow_text and color_reject_text.
            // The title is null if setTitle was not called.
            holder.dialog = new AlertDialog.Builder(context).setTitle(title)
                    .setView(holder.contentView)
                    .setPositiveButton(allowText != null ? allowText : context.getString(R.string.color_allow_text),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (holder.listener != null) {
                                        holder.listener.onButtonClick(which, checked);
                                    }
                                }
                            })
                    .setNegativeButton(rejectText != null ? rejectText : context.getString(R.string.color_reject_text),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (holder.listener != null) {
                                        holder.listener.onButtonClick(which, checked);
                                    }
                                }
                            })
                    .setCancelable(false)
                    .setOnKeyListener(keyListener).create();
            return holder;
        }

        /**
         * Field initializers run when the Builder is constructed, so keyListener is already set by
         * the time create passes it on.
         */
        private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press reports, so one press counts once. It is
                // reported as BUTTON_NEGATIVE with the current checkbox state, and only while the
                // dialog is showing. Returning false lets the default back handling follow.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (holder.dialog != null && holder.dialog.isShowing()
                            && holder.listener != null) {
                        holder.listener.onButtonClick(DialogInterface.BUTTON_NEGATIVE,
                                checked);
                    }
                }
                // return false to make system default action follow.
                return false;
            }
        };
    }
}
