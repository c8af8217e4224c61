/*
 * Does the work of the asynchronous batch real-time fetch: run loads the map through
 * ACSManager.loadRealtimeAdDataList with no filter and hands it to the listener on the current
 * thread.
 */
package com.oppo.acs;

import com.oppo.acs.listener.IAdDataListener;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @function 批量通过广告位id从客户端获取广告数据
 **/
final class AdListLoadRunnable implements Runnable {
    final ACSManager manager;
    final List pIdList;
    final ACSConfig config;
    final IAdDataListener listener;

    AdListLoadRunnable(ACSManager manager, List pIdList, ACSConfig config, IAdDataListener listener) {
        this.manager = manager;
        this.pIdList = pIdList;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LinkedHashMap map;
        try {
            map = ACSManager.loadRealtimeAdDataList(manager, pIdList, config, null);
        } catch (Throwable t) {
            // If the load throws, the listener still hears once, with null, and the error is then
            // rethrown to end the thread. A normal result, including null for an empty list, is
            // delivered after the try.
            listener.onLoadAdData(null);
            throw t;
        }
        listener.onLoadAdData(map);
    }
}
