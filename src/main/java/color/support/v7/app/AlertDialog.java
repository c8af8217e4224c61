package color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.coloros.flowmarket.R;
import color.support.v7.internal.view.ContextThemeWrapper;

/**
 * Alert dialog over AlertController: title, message or custom view, up to three buttons, lists,
 * and the bottom delete dialog types 1 to 3. Build it with {@link Builder}.
 */
public class AlertDialog extends AppCompatDialog implements DialogInterface {
    /**
     * Made in the constructor for this dialog's window. Builder.create fills it through
     * AlertParams.apply.
     */
    private final AlertController alert;

    AlertDialog(Context context, int theme, int alertType) {
        // The theme is resolved before Dialog wraps the context, so getContext on the next line is
        // already themed.
        super(context, resolveDialogTheme(context, theme));
        this.alert = new AlertController(getContext(), this, getWindow(), alertType);
    }

    /**
     * Values from 0x01000000 up are theme ids and are kept; smaller ones take the theme's
     * supportAlertDialogTheme.
     */
    static int resolveDialogTheme(Context context, int theme) {
        // Resource ids are at least 0x01000000, so an id that was already resolved passes here
        // unchanged. For example, an app theme such as 0x7f0b0012 comes back as it is.
        if (theme >= 0x01000000) {
            return theme;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, typedValue, true);
        // If the theme lacks the attribute, this is 0, and Dialog falls back to its default dialog
        // theme.
        return typedValue.resourceId;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets the window's title as well as the one the controller shows.
        super.setTitle(title);
        this.alert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        this.alert.setMessage(message);
    }

    public void setView(View view) {
        this.alert.setView(view);
    }

    /**
     * which is BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; call it before show.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        this.alert.setButton(which, text, listener, null);
    }

    /**
     * After show: -1 first takes the bold off the positive button, -2 second and -3 third make
     * the negative and neutral buttons bold.
     */
    public void applyButtonBoldness(int positive, int negative, int neutral) {
        this.alert.applyButtonBoldness(positive, negative, neutral);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller builds its content when the dialog is first created. Title, message, view
        // and buttons set before the first show are used.
        this.alert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees the key first. Dialog's own handling runs only when the controller
        // returns false.
        return this.alert.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.alert.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    public static class Builder {
        private final AlertController.AlertParams params;
        /**
         * This is the theme as given, not resolved. The dialog's constructor resolves it again and
         * gets the same id as the wrapper.
         */
        private final int theme;
        private int alertType;

        public Builder(Context context) {
            // The default theme is resolved here. The other constructor resolves the result a
            // second time, which keeps it.
            this(context, resolveDialogTheme(context, 0));
        }

        public Builder(Context context, int theme) {
            // The wrapper carries the dialog theme, so views inflated from getContext match the
            // dialog.
            this.params = new AlertController.AlertParams(new ContextThemeWrapper(context, resolveDialogTheme(context, theme)));
            this.theme = theme;
        }

        /**
         * The dialog's themed context, for inflating views that go into it.
         */
        public Context getContext() {
            return this.params.context;
        }

        public Builder setTitle(int titleId) {
            // The text is read at once, through the themed context.
            this.params.title = this.params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.params.icon = icon;
            return this;
        }

        public Builder setView(View view) {
            this.params.customView = view;
            // A layout id or view spacing left by another call is cleared, so only the given view
            // is used.
            this.params.viewLayoutResId = 0;
            this.params.mViewSpacingSpecified = false;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = text;
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.negativeButtonText = text;
            this.params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.neutralButtonText = text;
            this.params.neutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.params.onKeyListener = onKeyListener;
            return this;
        }

        /**
         * A plain list: a click reports the item's position and closes the dialog.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.params.items = items;
            this.params.onClickListener = listener;
            return this;
        }

        /**
         * checkedItem -1 checks none; a click reports the position and leaves the dialog open.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.params.items = items;
            this.params.onClickListener = listener;
            this.params.mCheckedItem = checkedItem;
            this.params.isSingleChoice = true;
            return this;
        }

        /**
         * checkedItems, when given, is kept in step with the ticks.
         */
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.params.items = items;
            this.params.onMultiChoiceClickListener = listener;
            this.params.checkedItems = checkedItems;
            this.params.isMultiChoice = true;
            return this;
        }

        /**
         * 0 is the plain alert; 1 to 3 are the delete dialogs at the bottom of the screen.
         */
        public Builder setAlertType(int alertType) {
            // This stays 0 unless it is set, which gives the plain alert.
            this.alertType = alertType;
            return this;
        }

        public AlertDialog create() {
            // create may be called more than once. Each dialog gets a fresh controller, filled
            // from the same params.
            AlertDialog dialog = new AlertDialog(this.params.context, this.theme, this.alertType);
            this.params.apply(dialog.alert);
            dialog.setCancelable(this.params.cancelable);
            // A touch outside cancels only a cancelable dialog.
            if (this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Both are passed even when null, which leaves the dialog without that listener.
            dialog.setOnCancelListener(this.params.onCancelListener);
            dialog.setOnDismissListener(this.params.onDismissListener);
            if (this.params.onKeyListener != null) {
                dialog.setOnKeyListener(this.params.onKeyListener);
            }
            return dialog;
        }
    }
}
