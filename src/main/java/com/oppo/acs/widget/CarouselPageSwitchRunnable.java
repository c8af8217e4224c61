package com.oppo.acs.widget;

/**
 * Puts the pager's scroller back to the duration it had before a touch sped it up.
 */
final class CarouselPageSwitchRunnable implements Runnable {
    final CarouselAdViewPager pager;
    final int duration;

    CarouselPageSwitchRunnable(CarouselAdViewPager pager, int duration) {
        super();
        this.pager = pager;
        this.duration = duration;
    }

    @Override
    public final void run() {
        pager.scroller.setDuration(duration);
    }
}
