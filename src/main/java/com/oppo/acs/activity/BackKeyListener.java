/*
 * Handles the back key for the landing page when the key is released. While the error layout is
 * shown, the key closes the activity. Otherwise it steps back through the WebView history and
 * closes the activity once no history is left.
 */
package com.oppo.acs.activity;

import android.view.KeyEvent;
import android.view.View;

import com.oppo.acs.util.Logger;

/**
 * Back key listener for ads landing page .
 */
final class BackKeyListener implements View.OnKeyListener {
    final AdWebActivity activity;
    
    BackKeyListener(AdWebActivity adWebActivity) {
        activity = adWebActivity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.debug(AdWebActivity.TAG, "onKeyDown:keyEvent.getKeyCode()=" + event.getKeyCode());
        boolean isConsumed = false;
        // Acting only on ACTION_UP means one press goes back one step, not twice for down and up.
        if (event.getAction() == KeyEvent.ACTION_UP && event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (activity.errorLayout.getVisibility() == View.VISIBLE) {
                    activity.closeActivity();
                } else {
                    if (activity.webView != null && activity.webView.canGoBack()) {
                        activity.webView.goBack();
                    } else {
                        activity.closeActivity();
                    }
                }
                // Every back key release is consumed, whichever branch ran.
                isConsumed = true;
            }
        }
        return isConsumed;
    }
}
