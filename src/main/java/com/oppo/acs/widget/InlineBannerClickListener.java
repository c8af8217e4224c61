/*
 * Passes a banner tap to the banner view's click handling only when config and entity exist and
 * the target URL is non-blank after trimming; other taps are ignored.
 */
package com.oppo.acs.widget;

import android.view.View;

final class InlineBannerClickListener implements View.OnClickListener {
    final InlineBannerAdView adView;    

    InlineBannerClickListener(InlineBannerAdView inlineBannerAdView) {
        super();
        adView = inlineBannerAdView;
    }

    @Override
    public final void onClick(View view) {
        if (adView.config != null && adView.entity != null && adView.entity.targetUrl != null
                && !"".equals(adView.entity.targetUrl.trim())) {
            adView.onClick(adView.pageId, adView.entity);
        }
    }
}
