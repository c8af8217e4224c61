/*
 * Splash ad click listener that forwards to SplashAdView.handleAdClick only when config, entity
 * and a non-blank targetUrl are all present.
 */
package com.oppo.acs.widget;

import android.view.View;

import com.oppo.acs.util.Logger;

/**
 * 开屏广告跳转
 */
final class SplashAdClickHandler implements View.OnClickListener {
    final SplashAdView splashView;

    SplashAdClickHandler(SplashAdView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void onClick(View v) {
        // A targetUrl of "   " trims to empty, so such a click is ignored.
        if ((this.splashView.config == null)
                || (this.splashView.entity == null)
                || (this.splashView.entity.targetUrl == null)
                || ("".equals(this.splashView.entity.targetUrl.trim())))
            return;
        Logger.info("SplashAdView", "click splash ad!");
        SplashAdView.handleAdClick(this.splashView);
    }
}
