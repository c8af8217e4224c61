package com.oppo.acs.widget;

import android.view.View;

import com.oppo.acs.util.Logger;

/**
 * Click listener for the splash image. It calls SplashAdView.onAdClick only when config and entity
 * are present and the target URL has non-whitespace text.
 */
final class SplashImageClickListener implements View.OnClickListener {
    final SplashAdView splashView;

    SplashImageClickListener(SplashAdView splashView) {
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
