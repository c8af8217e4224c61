/*
 * Counts ad impressions in the local store, per plan and per ad, on a background thread.
 * onShowEvent hands each event with a non-zero plan id to TaskExecutor as a ShowEventTask, which
 * calls updateShowSummary. That method is synchronized on the single shared instance, so
 * concurrent tasks update counters one at a time. The instance is created once by getInstance and
 * keeps the application context for every AdDataStore call.
 */
package com.oppo.acs.api;

import android.content.Context;

import com.oppo.acs.common.core.TaskExecutor;
import com.oppo.acs.dao.AdDataStore;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.entity.ShowSummaryEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

public final class AdShowTracker {
    static final String TAG = AdShowTracker.class.getSimpleName();
    /**
     * Zero-length array used only as the monitor guarding creation in getInstance.
     */
    private static final byte[] lock = new byte[0];
    private static AdShowTracker instance = null;
    private Context context;

    private AdShowTracker(Context context) {
        // The application context is stored. Once the instance exists, later calls to getInstance
        // ignore their context argument.
        this.context = context.getApplicationContext();
    }

    /**
     * The unsynchronized test skips locking once the instance exists. The second test inside the
     * lock keeps two threads that both passed the first test from creating two instances.
     */
    public static AdShowTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdShowTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each counter is a read, add one, write sequence, so without synchronization two events for
     * the same plan could both read a count of 4 and both write 5. Store failures are only logged,
     * and the ad counter is still processed when the plan step fails. An existing counter keeps
     * its stored expiration time, since only its count changes.
     */
    final synchronized void updateShowSummary(AdStatEntity adStatEntity) {
        long startTime = AdUtils.getCurrentTimeMillis();
        Logger.debug(TAG, "updateShowSummaryData startTime=" + startTime);
        if (adStatEntity != null) {
            // Counters are kept per plan (TYPE_SPECIAL) and per ad (TYPE_NORMAL). Each counter is
            // incremented if it exists, otherwise created with count 1 and the matching expiration.
            ShowSummaryEntity summary = AdDataStore.queryShowSummary(this.context, adStatEntity.planId, ShowSummaryEntity.TYPE_SPECIAL);
            ShowSummaryEntity showSummaryEntity;
            if (summary != null) {
                Logger.debug(TAG, "plan showSummaryEntity exists=" + summary);
                summary.setCount(summary.getCount() + 1);
                if (AdDataStore.updateShowSummary(this.context, summary)) {
                    Logger.debug(TAG, "updateShowSummary success=" + summary);
                } else {
                    Logger.debug(TAG, "updateShowSummary fail=" + summary);
                }
            } else {
                Logger.debug(TAG, "plan showSummaryEntity1 not exists,insert one.");
                showSummaryEntity = new ShowSummaryEntity();
                showSummaryEntity.setMarkId(adStatEntity.planId);
                showSummaryEntity.setType(ShowSummaryEntity.TYPE_SPECIAL);
                showSummaryEntity.setCount(1);
                showSummaryEntity.setCreateTime(AdUtils.getCurrentTimeMillis());
                showSummaryEntity.setExpirationTime(adStatEntity.planExpirationTime);
                if (AdDataStore.insertShowSummary(this.context, showSummaryEntity)) {
                    Logger.debug(TAG, "insertShowSummary success=" + showSummaryEntity);
                } else {
                    Logger.debug(TAG, "insertShowSummary fail=" + showSummaryEntity);
                }
            }
            summary = AdDataStore.queryShowSummary(this.context, adStatEntity.adId, ShowSummaryEntity.TYPE_NORMAL);
            if (summary != null) {
                Logger.debug(TAG, "ad showSummaryEntity exists=" + summary);
                summary.setCount(summary.getCount() + 1);
                if (AdDataStore.updateShowSummary(this.context, summary)) {
                    Logger.debug(TAG, "updateShowSummary success=" + summary);
                } else {
                    Logger.debug(TAG, "updateShowSummary fail=" + summary);
                }
            } else {
                Logger.debug(TAG, "ad showSummaryEntity2 not exists insert one.");
                showSummaryEntity = new ShowSummaryEntity();
                showSummaryEntity.setMarkId(adStatEntity.adId);
                showSummaryEntity.setType(ShowSummaryEntity.TYPE_NORMAL);
                showSummaryEntity.setCount(1);
                showSummaryEntity.setCreateTime(AdUtils.getCurrentTimeMillis());
                showSummaryEntity.setExpirationTime(adStatEntity.adExpirationTime);
                if (AdDataStore.insertShowSummary(this.context, showSummaryEntity)) {
                    Logger.debug(TAG, "insertShowSummary success=" + showSummaryEntity);
                } else {
                    Logger.debug(TAG, "insertShowSummary fail=" + showSummaryEntity);
                }
            }
        }
        // Start, end and elapsed milliseconds are logged even for a null entity, when nothing is
        // written.
        long endTime = AdUtils.getCurrentTimeMillis();
        Logger.debug(TAG, "updateShowSummaryData endTime=" + endTime);
        Logger.debug(TAG, "updateShowSummaryData period=" + (endTime - startTime));
    }

    public final void onShowEvent(AdStatEntity adStatEntity) {
        if (adStatEntity != null) {
            Logger.debug(TAG, "onShowEvent=" + adStatEntity);
            // Events with plan id 0 are dropped and never counted. For the rest, onShowEvent
            // returns before the counters are written.
            if (0 != adStatEntity.planId) {
                TaskExecutor.getInstance().execute(new ShowEventTask(this, adStatEntity));
            }
        }
    }
}
