/*
 * Abstract base for the ad types, holding the context and configuration that subclasses pass to
 * the widgets they build. The constructor logs a warning-level message and does not call the init
 * hook that subclasses must declare.
 */
package com.oppo.acs.ad;

import android.content.Context;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.util.Logger;

/**
 * ACS SDK广告抽象类
 */

public abstract class BaseAd {

    private static final String TAG = BaseAd.class.getSimpleName();
    
    /**
     * 广告运行上下文
     */
    protected Context context;

    /**
     * 广告配置实体
     */
    protected ACSConfig config;

    /**
     * 初始化广告
     * 
     * @param context
     *        上下文
     * @param config
     *        广告配置实体
     */
    public BaseAd(Context context, ACSConfig config) {
        this.context = context;
        this.config = config;
        Logger.warn(TAG, "init BaseAd");
    }

    /**
     * 初始化，需子类实现
     */
    protected abstract void init();
}
