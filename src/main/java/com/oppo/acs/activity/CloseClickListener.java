/*
 * Closes the landing page activity when the attached view is clicked, by calling its closeActivity
 * method.
 */
package com.oppo.acs.activity;

import android.view.View;

/**
 * Click listener that closes the landing page .
 */
final class CloseClickListener implements View.OnClickListener {
    final AdWebActivity activity;
    
    CloseClickListener(AdWebActivity adWebActivity) {
        activity = adWebActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.closeActivity();
    }
}
