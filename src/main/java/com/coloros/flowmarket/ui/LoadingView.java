/*
 * A loading indicator built by inflating the dialog_loding layout into this LinearLayout. Callers
 * toggle it with show and hide and set its message by resource id or by text.
 */
package com.coloros.flowmarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coloros.flowmarket.R;

public class LoadingView extends LinearLayout {

    private TextView contentView;
    private ProgressBar progressBar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children to it, so the ids found
        // in bindViews belong to those children.
        View view = View.inflate(getContext(), R.layout.dialog_loding, this);
        bindViews(view);
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        contentView = (TextView) view.findViewById(R.id.tv_content);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setContent(int contentId) {
        contentView.setText(contentId);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }
}
