package com.oppo.acs.widget;

import android.view.View;

import com.oppo.acs.util.AppLauncher;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

/**
 * Handles a splash tap by click type. Type 21 opens a web URL, either through the host's listener
 * when showWebSelf is set or through AdUtils.openWebPage. Type 23 launches another app from the
 * URL, and type 24 hands the URL to the host listener as an in-app page jump. Each handled type
 * reports onDismiss and cancels the pending dismissTask.
 */
final class SplashClickTypeListener implements View.OnClickListener {
    final SplashAdView splashView;
    final int clickType;
    final String url;

    SplashClickTypeListener(SplashAdView splashView, int clickType, String url) {
        super();
        this.splashView = splashView;
        this.clickType = clickType;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("SplashAdView", "setOnClick() click clickType = " + clickType + ",url=" + url);
        if (clickType == 21) {
            Logger.debug("SplashAdView", "setOnClick() weburl=" + url);
            // With showWebSelf, the host receives the URL and the type "21" instead of the page
            // being opened here.
            if (splashView.config.showWebSelf) {
                splashView.config.iAdActionListener.onClick(splashView.pId, url, String.valueOf(clickType));
            } else {
                AdUtils.openWebPage(splashView.context, url);
            }
            splashView.config.iAdActionListener.onDismiss(splashView.pId);
            // The handler may be null; otherwise the scheduled dismissTask is removed so it does
            // not run after this dismissal.
            if (splashView.handler != null) {
                splashView.handler.removeCallbacks(splashView.dismissTask);
            }
        } else if (clickType == 23) {
            Logger.debug("SplashAdView", "setOnClick() lauchurl=" + url);
            AppLauncher.launchOtherApp(splashView.context, url);
            splashView.config.iAdActionListener.onDismiss(splashView.pId);
            if (splashView.handler != null) {
                splashView.handler.removeCallbacks(splashView.dismissTask);
            }
        } else if (clickType == 24) {
            Logger.debug("SplashAdView", "TYPE_CODE_JUMP_PAGE_IN_SELF_APP=" + url);
            // String concatenation turns a null url into the text "null" rather than passing null.
            splashView.config.iAdActionListener.onClick(splashView.pId, ("" + url), ("" + clickType));
            splashView.config.iAdActionListener.onDismiss(splashView.pId);
            if (splashView.handler != null) {
                splashView.handler.removeCallbacks(splashView.dismissTask);
            }
        }
        // Runs for every click type, including unmatched ones, so any tap ends the splash.
        splashView.endShow();
    }
}
