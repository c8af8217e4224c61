/*
 * A rotating progress dialog. onCreate inflates its layout, binds the progress bar and message
 * view, and installs them as the custom view before the base onCreate, so the controller places
 * them. Setters called before that only store their values. The base onCreate replays max,
 * progress and message, and this class replays the indeterminate flag and the summed increments.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coloros.flowmarket.R;

public class ProgressDialog extends ProgressDialogBase {
    private ProgressBar progressBar;
    private boolean indeterminate;
    private int pendingProgress;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.color_progress_dialog_rotating,
                null);

        this.progressView = contentView.findViewById(R.id.progress);
        this.progressBar = ((ProgressBar) this.progressView);
        this.messageView = (TextView) contentView.findViewById(R.id.message);

        setCustomView(contentView);
        // Replays the stored flag, false unless it was set earlier.
        setIndeterminate(this.indeterminate);

        // Runs after the views are bound, so the base replay of max, progress and message reaches
        // the bar and message view instead of being stored again.
        super.onCreate(savedInstanceState);
        // Increments made before creation add up: calls of 5 and then 10 become one increment of
        // 15.
        if (this.pendingProgress > 0)
            incrementProgressBy(this.pendingProgress);
    }

    /**
     * Before onCreate, the value is only stored; the base onCreate applies it when it is above 0.
     */
    @Override
    public void setProgress(int value) {
        if (this.progressBar != null)
            this.progressBar.setProgress(value);
        else
            this.progress = value;
    }

    @Override
    public void setMax(int max) {
        if (this.progressBar != null)
            this.progressBar.setMax(max);
        else
            this.max = max;
    }

    public void setIndeterminate(boolean indeterminate) {
        if (this.progressBar != null)
            this.progressBar.setIndeterminate(indeterminate);
        else
            this.indeterminate = indeterminate;
    }

    public void incrementProgressBy(int diff) {
        if (this.progressBar != null)
            this.progressBar.incrementProgressBy(diff);
        else
            this.pendingProgress += diff;
    }
}
