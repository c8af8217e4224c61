package com.oppo.acs.widget;

import android.view.View;

import com.oppo.acs.util.Logger;

/**
 * Click listener for the splash ad. A tap reaches SplashAdView.onAdClick only when config and
 * entity exist and the target URL is non-blank after trimming.
 */
final class SplashClickListener implements View.OnClickListener {
    final SplashAdView splashView;

    SplashClickListener(SplashAdView splashView) {
        super();
        this.splashView = splashView;
    }

    @Override
    public final void onClick(View view) {
        if ((splashView.config != null) && (splashView.entity != null)
                && (splashView.entity.targetUrl != null) && !"".equals(splashView.entity.targetUrl.trim())) {
            Logger.info("SplashAdView", "click splash ad!");
            SplashAdView.onAdClick(splashView);
        }
    }
}
