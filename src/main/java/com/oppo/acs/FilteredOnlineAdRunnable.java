package com.oppo.acs;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.util.Logger;

/**
 * @function     通过单个广告位id从网络重新拉取广告数据
 **/
final class FilteredOnlineAdRunnable implements Runnable {
    /*ACS 管理者*/
    final ACSManager manager;
    /*广告位id*/
    final String pId;
    /*ACS 初始化配置*/
    final ACSConfig config;
    /*网络读取超时时间*/
    final long timeOut;
    /*用于开发者自定义广告过滤功能*/
    final IAdEntityFilter filter;
    /*获取结果回调监听器*/
    final IAdDataListener listener;

    /**
     * 创建执行器
     * @param manager  ACS管理者
     * @param pId      广告位id
     * @param config   ACS 初始化配置
     * @param timeOut  网络读取超时时间
     * @param filter   用于开发者自定义广告过滤功能
     * @param listener 获取结果回调监听器
     * */
    FilteredOnlineAdRunnable(ACSManager manager, String pId, ACSConfig config, long timeOut, IAdEntityFilter filter, IAdDataListener listener) {
        this.manager = manager;
        this.pId = pId;
        this.config = config;
        this.timeOut = timeOut;
        this.filter = filter;
        this.listener = listener;
    }

    /**
     * Ordinary exceptions are swallowed and logged, giving a null entity. Errors reach the outer
     * catch, which calls back with null and rethrows. In every path the listener is invoked
     * exactly once with the pId, and a null entity means either no ad or a failure.
     */
    @Override
    public final void run() {
        AdEntity entity = null;
        try {
            try {
                entity = this.manager.adEngine.requestAdEntity(this.pId, this.config, this.timeOut, this.filter);
            } catch (Exception e) {
                /*异常统一捕获，回调空结果*/
                Logger.debug(ACSManager.TAG, "", e);
            }
        } catch (Throwable t) {
            this.listener.onLoadAdData(this.pId, null);
            throw t;
        }
        this.listener.onLoadAdData(this.pId, entity);
    }
}
