/*
 * Handler that, on any message, moves the pager forward one animated page while its autoPlaying
 * flag is set.
 */
package com.oppo.acs.widget;

import android.os.Handler;
import android.os.Message;

final class CarouselAutoPlayHandler extends Handler {
    final CarouselAdViewPager pager;

    CarouselAutoPlayHandler(CarouselAdViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every queued callback and message on the pager's handler is cleared before moving.
        pager.handler.removeCallbacksAndMessages(null);
        
        if (pager.autoPlaying) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }
}
