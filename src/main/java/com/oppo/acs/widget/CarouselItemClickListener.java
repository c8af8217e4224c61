package com.oppo.acs.widget;

import android.view.View;

import com.oppo.acs.entity.AdEntity;

/**
 * Forwards a page click to the carousel together with that page's id and entity.
 */
final class CarouselItemClickListener implements View.OnClickListener {
    final CarouselAdView adView;
    final String pageId;
    final AdEntity adEntity;

    CarouselItemClickListener(CarouselAdView carouselAdView, String s, AdEntity adentity) {
        super();
        adView = carouselAdView;
        pageId = s;
        adEntity = adentity;
    }

    @Override
    public final void onClick(View paramView) {
        adView.onClick(pageId, adEntity);
    }
}
