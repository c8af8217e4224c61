package com.oppo.acs.widget;

import android.view.View;

/**
 * Close button: ends the splash show through endShow.
 */
final class SplashCloseListener implements View.OnClickListener {
	final SplashAdView splashView;

	SplashCloseListener(SplashAdView splashView) {
		this.splashView = splashView;
	}

	@Override
	public final void onClick(View v) {
		this.splashView.endShow();
	}
}
