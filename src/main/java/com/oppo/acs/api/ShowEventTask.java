/*
 * Runnable that AdShowTracker.onShowEvent queues on TaskExecutor. It applies one show event to the
 * counters through updateShowSummary and logs any exception instead of letting it reach the
 * executor thread.
 */
package com.oppo.acs.api;

import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.util.Logger;

final class ShowEventTask implements Runnable {
    final AdShowTracker tracker;
    final AdStatEntity entity;
    ShowEventTask(AdShowTracker adShowTracker, AdStatEntity adStatEntity) {
        this.tracker = adShowTracker;
        this.entity = adStatEntity;
    }

    @Override
    public final void run() {
        try {
            this.tracker.updateShowSummary(this.entity);
        } catch (Exception e) {
            Logger.debug(AdShowTracker.TAG, "", e);
        }
    }
}
