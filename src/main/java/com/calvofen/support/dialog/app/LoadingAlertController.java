/*
 * A controller for loading dialogs. It always uses the loading layout, overwriting layoutId on
 * every call. Its button layout step does nothing, so a lone button gets no side margins or
 * centering.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.view.Window;
import android.widget.Button;

import color.support.v7.app.AppCompatDialog;
import com.coloros.flowmarket.R;

public class LoadingAlertController extends AlertController {

    public LoadingAlertController(Context context, AppCompatDialog dialog,
                                Window window) {
        super(context, dialog, window);
    }

    @Override
    public int getLayoutId() {
        layoutId = R.layout.color_alert_dialog_loading;
        return layoutId;
    }

    @Override
    protected void updateButtonLayout(Button button, boolean allWidth) {}
}
