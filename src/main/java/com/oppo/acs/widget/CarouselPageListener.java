/*
 * Keeps dots and exposure in step with the pager: each newly selected page lights its dot, ends
 * exposure of the page at currentIndex, starts exposure of the new one, and stores its position.
 */
package com.oppo.acs.widget;

import com.oppo.acs.entity.AdEntity;

final class CarouselPageListener implements CarouselAdViewPager.PageSelectListener {
    final CarouselAdView adView;

    CarouselPageListener(CarouselAdView carouselAdView) {
        super();
        adView = carouselAdView;
    }

    @Override
    public final void onPageSelected2(int position) {
        adView.showIndicator(position);
        // Positions wrap by the page count; with 3 pages, moving from 2 to 3 ends page 2 and
        // starts page 0. The -1 start value skips the end report.
        if (adView.currentIndex >= 0) {
            adView.onExposeEnd((String) adView.pageIds.get(adView.currentIndex % adView.pageIds.size()), 
                    (AdEntity) adView.adEntities.get(adView.currentIndex % adView.pageIds.size()));
        }
        adView.onExposeStart((String) adView.pageIds.get(position % adView.pageIds.size()), 
               (AdEntity) adView.adEntities.get(position % adView.pageIds.size()));
        adView.currentIndex = position;
    }
}
