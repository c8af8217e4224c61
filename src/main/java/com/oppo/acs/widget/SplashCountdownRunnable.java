package com.oppo.acs.widget;

import com.oppo.acs.util.Logger;

/**
 * Splash countdown tick: while time remains, it shows the seconds left in the skip label,
 * decrements showTime and reposts itself after one second.
 */
final class SplashCountdownRunnable implements Runnable {
    final SplashAdView splashView;

    SplashCountdownRunnable(SplashAdView splashView) {
        super();
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        // Once showTime reaches zero or below, the show ends. Example: 3 shows 3, 2 and 1, then
        // endShow runs on the fourth tick.
        if (splashView.showTime > 0) {
            if (splashView.skipView != null) {
                Logger.debug("SplashAdView", "showTimeCount:" + splashView.showTime);
                splashView.skipView
                        .setText(String.format(splashView.skipFormat,
                                Integer.valueOf(splashView.showTime)));
            }
            splashView.showTime--;
            splashView.handler.postDelayed(this, 1000L);
        } else {
            splashView.endShow();
        }
    }
}
