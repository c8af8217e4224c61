/*
 * Click listener for the skip control; any click ends the splash show at once through
 * SplashAdView.endShow.
 */
package com.oppo.acs.widget;

import android.view.View;

final class SplashSkipListener implements View.OnClickListener {
    final SplashAdView splashView;

    SplashSkipListener(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void onClick(View v) {
        splashView.endShow();
    }
}
