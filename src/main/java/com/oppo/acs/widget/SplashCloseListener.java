package com.oppo.acs.widget;

import android.view.View;

/**
 * Close button: ends the splash show through endShow2.
 */
final class SplashCloseListener implements View.OnClickListener {
	final SplashAdView splashView;

	SplashCloseListener(SplashAdView paramSplashAdView) {
		this.splashView = paramSplashAdView;
	}

	@Override
	public final void onClick(View paramView) {
		this.splashView.endShow2();
	}
}
