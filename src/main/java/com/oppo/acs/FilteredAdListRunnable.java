/*
 * Does the work of the asynchronous filtered batch fetch: run loads a map through
 * ACSManager.loadRealtimeAdDataList with the caller's filter, which may be null, and passes it to
 * the listener on this thread.
 */
package com.oppo.acs;

import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.listener.IAdEntityFilter;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @function   批量通过广告位id从客户端获取广告数据
 **/
final class FilteredAdListRunnable implements Runnable {
    final ACSManager manager;
    final List pIdList;
    final ACSConfig config;
    final IAdEntityFilter filter;
    final IAdDataListener listener;

    FilteredAdListRunnable(ACSManager manager, List pIdList, ACSConfig config, IAdEntityFilter filter, IAdDataListener listener) {
        this.manager = manager;
        this.pIdList = pIdList;
        this.config = config;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LinkedHashMap map;
        try {
            map = ACSManager.loadRealtimeAdDataList(this.manager, this.pIdList, this.config, this.filter);
        } catch (Throwable t) {
            // On any Throwable the listener gets null once and the error is rethrown. The success
            // call sits outside the try, so a throw from the listener itself is not followed by a
            // second null callback.
            this.listener.onLoadAdData(null);
            throw t;
        }
        this.listener.onLoadAdData(map);
    }
}
