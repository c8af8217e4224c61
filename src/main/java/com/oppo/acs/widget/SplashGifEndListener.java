package com.oppo.acs.widget;

import com.oppo.acs.listener.IGifActionListener;
import com.oppo.acs.util.Logger;

/**
 * GIF listener that ends the splash media through SplashAdView.onMediaEnd when playback finishes;
 * the start callback only logs.
 */
final class SplashGifEndListener implements IGifActionListener {
    final SplashAdView splashView;

    SplashGifEndListener(SplashAdView splashView) {
        super();
        this.splashView = splashView;
    }

    @Override
    public final void onEndPlay() {
        Logger.debug("SplashAdView", "play gif end!");
        SplashAdView.onMediaEnd(splashView);
    }

    @Override
    public final void onStartPlay() {
        Logger.debug("SplashAdView", "play gif start!");
    }
}
