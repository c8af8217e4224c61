package com.oppo.acs.widget;

import android.view.View;
import android.widget.ImageView;

import com.oppo.acs.listener.IVideoActionListener;
import com.oppo.acs.util.Logger;

/**
 * Video listener that hides the cover image on start. On end or error, it asks the player to stop
 * after a delay instead of ending the splash, unlike SplashVideoEndListener.
 */
final class SplashVideoListener implements IVideoActionListener {
    final SplashAdView splashView;
    final ImageView imageView;
    final VideoPlayerView player;

    SplashVideoListener(SplashAdView splashView, 
            ImageView img, VideoPlayerView player) {
        super();
        this.splashView = splashView;
        imageView = img;
        this.player = player;
    }

    @Override
    public final void onPlayEnd() {
        Logger.debug("SplashAdView", "play video end 1!");
        player.stopPlayDelayed();
    }

    @Override
    public final void onPlayError() {
        Logger.debug("SplashAdView", "play video error 1!");
        // An error is handled exactly like a normal end.
        player.stopPlayDelayed();
    }

    @Override
    public final void onPlayStart() {
        Logger.debug("SplashAdView", "play video start 1!");
        imageView.setVisibility(View.GONE);
    }
}
