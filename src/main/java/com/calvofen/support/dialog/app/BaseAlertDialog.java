/*
 * A dialog that hands its content to an AlertController. The constructors resolve the theme and
 * create the controller through initAlertController, which subclasses may override. The setters
 * forward to the controller, onCreate has it build the layout, and key events are offered to it
 * before the default handling.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import color.support.v7.app.AppCompatDialog;
import com.coloros.flowmarket.R;

public class BaseAlertDialog extends AppCompatDialog implements DialogInterface {
    public static final int[] DEFAULT_INDEXES = new int[]{0, 1};

    protected AlertController alert;

    protected BaseAlertDialog(Context context) {
        this(context, resolveDialogTheme(context, 0), true);
    }

    protected BaseAlertDialog(Context context, int theme) {
        this(context, theme, true);
    }

    BaseAlertDialog(Context context, int theme,
                    boolean animationEnabled) {
        super(context, resolveDialogTheme(context, theme));
        initAlertController(0);
    }

    /**
     * A positive style uses the delete-style constructor and lets a touch outside cancel the
     * dialog; 0 or less uses the standard controller and does not. The window animation is set in
     * both cases.
     */
    void initAlertController(int style) {
        if(style > 0){
            this.alert = new AlertController(getContext(), this, getWindow(), style);
            setCanceledOnTouchOutside(true);
        }else{
            this.alert = new AlertController(getContext(), this, getWindow());
            setCanceledOnTouchOutside(false);
        }
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    protected static int resolveDialogTheme(Context context, int theme) {
        // values from 0x01000000 up are resource ids, smaller ones mean the default theme
        if (theme >= 16777216)
            return theme;
        // Example: an app resource id such as 0x7f0a0010 is returned unchanged, while 0 resolves
        // supportAlertDialogTheme from the context's theme, giving 0 if that attribute is missing.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(
                R.attr.supportAlertDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The super call keeps the window title; the controller gets the text shown in the layout.
        super.setTitle(title);
        this.alert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        this.alert.setMessage(message);
    }

    public void setCustomView(View view) {
        this.alert.setCustomView(view);
    }

    /**
     * Takes a theme attribute, not a drawable id. An unresolved attribute yields 0, which hides a
     * bound icon.
     */
    public void setIcon(int attrId) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attrId, typedValue,
                true);
        this.alert.setIcon(typedValue.resourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller builds the layout here, so values set earlier through the setters are
        // applied now.
        this.alert.setupDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.alert.handleKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.alert.handleKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
