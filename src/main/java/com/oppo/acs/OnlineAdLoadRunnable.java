/*
 * Does the work of the asynchronous online fetch without a filter: run calls
 * adEngine.requestAdEntity with the stored timeout and reports (pId, entity) to the listener once,
 * on this thread.
 */
package com.oppo.acs;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.util.Logger;

/**
 * @function     通过单个广告位id从网络重新拉取广告数据
 **/
final class OnlineAdLoadRunnable implements Runnable {
    final ACSManager manager;
    final String pId;
    final ACSConfig config;
    final long timeOut;
    final IAdDataListener listener;

    /**
     * 创建执行器
     *
     * @param manager  ACS管理者
     * @param pId      广告位id
     * @param config   ACS 初始化配置
     * @param timeOut  网络读取超时时间
     * @param listener 获取结果回调监听器
     * */
    OnlineAdLoadRunnable(ACSManager manager, String pId, ACSConfig config, long timeOut, IAdDataListener listener) {
        this.manager = manager;
        this.pId = pId;
        this.config = config;
        this.timeOut = timeOut;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AdEntity entity = null;
        try {
            try {
                // Any Exception is logged and leaves entity null, so the listener receives null
                // instead of the error; only throwables that are not Exceptions reach the outer
                // catch.
                entity = this.manager.adEngine.requestAdEntity(this.pId, this.config, this.timeOut, null);
            } catch (Exception e) {
                /*异常统一捕获，回调空结果*/
                Logger.debug(ACSManager.TAG, "", e);
            }
        } catch (Throwable t) {
            // Such errors still give the listener one (pId, null) call before being rethrown.
            this.listener.onLoadAdData(this.pId, null);
            throw t;
        }
        this.listener.onLoadAdData(this.pId, entity);
    }
}
