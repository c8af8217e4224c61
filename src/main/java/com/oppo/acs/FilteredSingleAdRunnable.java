/*
 * Does the work of the asynchronous filtered single fetch: run loads one AdEntity in real time
 * through ACSManager.loadRealtimeAdData with the stored filter and reports it to the listener
 * together with pId.
 */
package com.oppo.acs;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.listener.IAdEntityFilter;

/**
 * @function     通过单个广告位id从客户端获取广告数据
 **/
final class FilteredSingleAdRunnable implements Runnable {
    final ACSManager manager;
    final String pId;
    final ACSConfig config;
    final IAdEntityFilter filter;
    final IAdDataListener listener;

    FilteredSingleAdRunnable(ACSManager manager, String pId, ACSConfig config, IAdEntityFilter filter, IAdDataListener listener) {
        this.manager = manager;
        this.pId = pId;
        this.config = config;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AdEntity entity;
        try {
            entity = ACSManager.loadRealtimeAdData(this.manager, this.pId, this.config, this.filter);
        } catch (Throwable t) {
            // A failure still produces exactly one callback, (pId, null), before the Throwable
            // propagates and ends the worker thread.
            this.listener.onLoadAdData(pId, null);
            throw t;
        }
        this.listener.onLoadAdData(this.pId, entity);
    }
}
