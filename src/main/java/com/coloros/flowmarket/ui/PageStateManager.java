/*
 * Switches one screen between content, loading and no-network states by toggling three views under
 * rootView. The loading and no-network views are looked up by id on first use. When the id points
 * at a ViewStub, the view is inflated then and cached, since a stub inflates only once. setState
 * ignores repeated values, and showNoNetError updates the no-network message from any thread by
 * posting to the main thread.
 */
package com.coloros.flowmarket.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.coloros.flowmarket.util.ThreadHelper;

/**
 * {@link PageStateManager} used for loading/content/noNet page switch
 * management.
 */
public class PageStateManager {

    private Context context;
    private View rootView;
    private View contentView = null;
    private NoNetView noNetView = null;
    private NoNetView.ReLoadListener reLoadListener;
    /**
     * Starts at -1, so the first setState call with any value other than -1 takes effect.
     */
    private int state = -1;
    private int loadingViewId, noNetViewId;
    private LoadingView loadingView = null;

    public PageStateManager(Context context, View rootView, int loadId,
            int reLoadId, View contentView,
            NoNetView.ReLoadListener reLoadListener) {
        this.context = context;
        this.rootView = rootView;
        this.loadingViewId = loadId;
        this.noNetViewId = reLoadId;
        this.contentView = contentView;
        this.reLoadListener = reLoadListener;
    }

    /** 0: content, 1: loading, 2: no network, anything else: content. */
    public void setState(int state) {
        // Repeated states return early, so views are not re-toggled; for example, a second
        // setState(2) does nothing.
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (this.state) {
            case 1:
                showLoadingState();
                break;
            case 2:
                showNoNetState();
                break;
            case 0:
                showContentState();
                break;
            default:
                showContentState();
                break;
        }
    }

    public void showNoNetError(final int code) {
        ThreadHelper.getInstance().postToMain(new Runnable() {

            @Override
            public void run() {
                if (noNetView == null) {
                    initNoNetView();
                }
                // Only the message and button change here; whether the view is visible still
                // depends on setState.
                noNetView.setNetworkState(code);
            }
        });
    }

    private void showContentState() {
        hideLoadingView();
        hideNoNetView();
        showContentView();
    }

    /**
     * The content view's visibility is left unchanged in this state.
     */
    private void showLoadingState() {
        showLoadingView();
        hideNoNetView();
    }

    private void showNoNetState() {
        hideLoadingView();
        hideContentView();
        showNoNetView();
    }

    private void showContentView() {
        if (this.contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingView() {
        if (loadingView == null) {
            View viewById = rootView.findViewById(loadingViewId);
            if (viewById instanceof ViewStub) {
                // The cast assumes the stub's layout, or the view found by id, is a LoadingView.
                loadingView = (LoadingView) ((ViewStub) viewById).inflate();
            } else {
                loadingView = (LoadingView) viewById;
            }
        }
        loadingView.show();
    }

    private void showNoNetView() {
        if (noNetView == null) {
            initNoNetView();
        }
        noNetView.show();
        // The listener is attached each time the view is shown, so a view created earlier by
        // showNoNetError gets it here.
        noNetView.setOnReLoadListener(this.reLoadListener);
    }

    private void initNoNetView() {
        View viewById = rootView.findViewById(noNetViewId);
        if (viewById instanceof ViewStub) {
            noNetView = (NoNetView) ((ViewStub) viewById)
                    .inflate();
        } else {
            noNetView = ((NoNetView) viewById);
        }
    }

    private void hideContentView() {
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            this.loadingView.hide();
        }
    }

    private void hideNoNetView() {
        if (this.noNetView != null) {
            this.noNetView.hide();
        }
    }
}
