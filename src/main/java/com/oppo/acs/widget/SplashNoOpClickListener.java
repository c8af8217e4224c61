package com.oppo.acs.widget;

import android.view.View;

/**
 * Click listener that does nothing; setting it on a view makes the view clickable without any
 * action.
 */
final class SplashNoOpClickListener implements View.OnClickListener {
    final SplashAdView splashView;

    SplashNoOpClickListener(SplashAdView splashView) {
        super();
        this.splashView = splashView;
    }

    @Override
    public final void onClick(View v) {
    }
}
