/*
 * The base for progress dialogs that use LoadingAlertController. It stores max, progress and
 * message until views exist and replays them in onCreate before the controller's setup. started is
 * true between onStart and onStop. setProgress and setMax do nothing here and are left for
 * subclasses.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.coloros.flowmarket.R;

public class ProgressDialogBase extends BaseAlertDialog {

    protected View progressView;

    protected boolean started;

    protected int max;

    protected int progress;

    protected CharSequence message;

    protected TextView messageView;

    public ProgressDialogBase(Context context) {
        super(context);
    }

    /**
     * Replaces the base choice of controller and ignores style, so the dialog always gets the
     * loading layout and is never cancelled by an outside touch.
     */
    @Override
    void initAlertController(int style) {
        this.alert = new LoadingAlertController(getContext(), this, getWindow());
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    public ProgressDialogBase(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only positive values are replayed, so a stored 0 leaves the bar's own default.
        if (this.max > 0)
            setMax(this.max);

        if (this.progress > 0) {
            setProgress(this.progress);
        }
        if (this.message != null)
            setMessage(this.message);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.started = false;
    }

    public void setProgress(int value) {
    }

    public void setMax(int max) {
    }

    /**
     * Once progressView is bound, the text goes to messageView, so a subclass that sets
     * progressView must set messageView too.
     */
    @Override
    public void setMessage(CharSequence message) {
        if (this.progressView != null)
            this.messageView.setText(message);
        else
            this.message = message;
    }
}
