package com.oppo.acs.widget;

/**
 * Posts an indicator update for a fixed position to the pager's scroller.
 */
final class CarouselPageSwitchRunnable implements Runnable {
    final CarouselAdViewPager pager;
    final int position;

    CarouselPageSwitchRunnable(CarouselAdViewPager pager1, int position1) {
        super();
        pager = pager1;
        position = position1;
    }

    @Override
    public final void run() {
        pager.scroller.showIndicator(position);
    }
}
