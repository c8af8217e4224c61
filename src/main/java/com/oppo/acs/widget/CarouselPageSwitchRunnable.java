package com.oppo.acs.widget;

/**
 * Puts the pager's scroller back to the duration it had before a touch sped it up.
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
        pager.scroller.setDuration(position);
    }
}
