/*
 * Click listener bound to one carousel page; it passes that page's id and ad entity to the
 * carousel view's click handling.
 */
package com.oppo.acs.widget;

import android.view.View;

import com.oppo.acs.entity.AdEntity;

final class CarouselItemClickListener implements View.OnClickListener {
    final CarouselAdView adView;
    final String pageId;
    final AdEntity adEntity;

    CarouselItemClickListener(CarouselAdView carouselAdView, String pageId, AdEntity adEntity) {
        super();
        adView = carouselAdView;
        this.pageId = pageId;
        this.adEntity = adEntity;
    }

    @Override
    public final void onClick(View v) {
        adView.onClick(pageId, adEntity);
    }
}
