package com.oppo.acs.widget;

import com.oppo.acs.listener.IGifActionListener;
import com.oppo.acs.util.Logger;

/**
 * GIF listener that resets the GIF view when playback ends instead of ending the splash, unlike
 * SplashGifEndListener; the start callback only logs.
 */
final class SplashGifListener implements IGifActionListener {
    final SplashAdView splashView;
    final GifImageView gifView;

    SplashGifListener(SplashAdView splashAdView, GifImageView gifimageview) {
        super();
        splashView = splashAdView;
        gifView = gifimageview;
    }

    @Override
    public final void onEndPlay() {
        Logger.debug("SplashAdView", "play gif end 1!");
        gifView.reset();
    }

    @Override
    public final void onStartPlay() {
        Logger.debug("SplashAdView", "play gif start 1!");
    }
}
