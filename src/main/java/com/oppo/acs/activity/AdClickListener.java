/*
 * Reloads the activity's current page when the attached view is clicked, by passing the activity's
 * currentUrl back into its loadUrl method.
 */
package com.oppo.acs.activity;

import android.view.View;

/**
 * Click listener that reloads the current page .
 */
final class AdClickListener implements View.OnClickListener {
    final AdWebActivity activity;
    
    AdClickListener(AdWebActivity adWebActivity) {
        activity = adWebActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadUrl(activity.currentUrl);
    }
}
