/*
 * Does the work of the asynchronous single real-time fetch without a filter: run loads one
 * AdEntity through ACSManager.loadRealtimeAdData and reports (pId, entity) to the listener.
 */
package com.oppo.acs;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdDataListener;

/**
 * @function 通过单个广告位id从客户端获取广告数据
 **/
final class SingleAdLoadRunnable implements Runnable {
    final ACSManager manager;
    final String pId;
    final ACSConfig config;
    final IAdDataListener listener;

    SingleAdLoadRunnable(ACSManager manager, String pId, ACSConfig config, IAdDataListener listener) {
        this.manager = manager;
        this.pId = pId;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AdEntity entity;
        try {
            entity = ACSManager.loadRealtimeAdData(this.manager, this.pId, this.config, null);
        } catch (Throwable t) {
            // On failure the listener gets (pId, null) once and the Throwable is rethrown, ending
            // the worker thread.
            this.listener.onLoadAdData(this.pId, null);
            throw t;
        }
        this.listener.onLoadAdData(this.pId, entity);
    }
}
