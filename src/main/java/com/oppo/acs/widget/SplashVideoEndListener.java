package com.oppo.acs.widget;

import android.view.View;
import android.widget.ImageView;

import com.oppo.acs.listener.IVideoActionListener;

/**
 * Video listener that hides the cover image once playback starts. End and error both call
 * SplashAdView.onMediaEnd, so a failed video finishes the splash just like a completed one.
 */
final class SplashVideoEndListener implements IVideoActionListener {
    final SplashAdView splashView;
    final ImageView imageView;

    SplashVideoEndListener(SplashAdView splashAdView, ImageView imgview) {
        super();
        splashView = splashAdView;
        imageView = imgview;
    }

    @Override
    public final void onPlayEnd() {
        SplashAdView.onMediaEnd(splashView);
    }

    @Override
    public final void onPlayError() {
        SplashAdView.onMediaEnd(splashView);
    }

    @Override
    public final void onPlayStart() {
        imageView.setVisibility(View.GONE);
    }
}
