/*
 * Splash ad click listener that calls SplashAdView.handleAdClick, unless config or entity is null
 * or targetUrl is null or blank.
 */
package com.oppo.acs.widget;

import android.view.View;

import com.oppo.acs.util.Logger;

final class SplashAdClickListener implements View.OnClickListener {
	final SplashAdView splashView;

	SplashAdClickListener(SplashAdView splashView) {
		this.splashView = splashView;
	}

	@Override
	public final void onClick(View v) {
		// A targetUrl that is blank after trimming counts as missing.
		if ((this.splashView.config == null)
				|| (this.splashView.entity == null)
				|| (this.splashView.entity.targetUrl == null)
				|| ("".equals(this.splashView.entity.targetUrl.trim())))
			return;
		Logger.info("SplashAdView", "click splash ad!");
		SplashAdView.handleAdClick(this.splashView);
	}
}
