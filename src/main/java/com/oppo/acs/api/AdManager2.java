/*
 * Exposes the ad SDK to the app through one process-wide instance that hands its calls to an
 * AdManager built from the first Context it receives. Each public method wraps its delegate call
 * in a try/catch on Exception, logs a warning and returns null or nothing instead of throwing, so
 * a null result can mean either no ad or a failure inside the delegate. Because the delegate is
 * fixed at construction, configuration calls such as setConfig, setExecutor and setProperty change
 * state inside that single delegate, which every caller of the instance shares.
 */
package com.oppo.acs.api;

import android.content.Context;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.ThreadPoolParams;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.util.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 广告管理类
 * 
 */
public final class AdManager2 {

    private final static String TAG = AdManager2.class.getSimpleName();

    /**
     * Empty array used only as the monitor while creating the singleton; it carries no data.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Set once by getInstance and never reset, so the instance lasts for the life of the process.
     */
    private static AdManager2 instance = null;

    private Context context = null;

    /**
     * Built in the constructor and never replaced; every public method reads it.
     */
    private AdDelegate delegate = null;

    /**
     * 构造方法
     * 
     * @param pContext
     *            上下文
     */
    private AdManager2(final Context pContext) {
        // The Context is stored as passed and handed to AdManager; nothing here converts it to the
        // application context.
        context = pContext;
        delegate = new AdManager(context);
    }

    /**
     * 获得实例
     * 
     * @param pContext
     *            上下文
     * @return 广告管理类引用
     */
    public static AdManager2 getInstance(final Context pContext) {
        // The outer test skips locking once the instance exists, and the inner test stops a thread
        // that waited on LOCK from building a second one. Only the first caller's Context is ever
        // used; later arguments are ignored.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AdManager2(pContext);
                }
            }
        }
        return instance;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void warmUp() {
    }

    /**
     * Always returns true; no runtime check is made.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * 获取图片轮播接口
     *
     * @param posIdList
     *            广告位ID
     * @param acsConfig
     *            配置
     * @return 图片轮播接口对象
     */
    public final ICarouselAd getCarouselAd(final List<String> posIdList, final ACSConfig acsConfig) {

        // Stays null if the delegate throws, so callers cannot tell a failure from a null result
        // returned by the delegate.
        ICarouselAd carouseLAd = null;
        try {
            carouseLAd = delegate.getCarouselAd(posIdList, acsConfig);
        } catch (Exception e) {
            // The message is empty; the logged exception carries the detail.
            Logger.warn(TAG, "", e);
        }
        return carouseLAd;
    }

    /**
     * 广告获取接口
     * 
     * @param posId
     *            广告位ID
     * @param acsConfig
     *            配置
     * @return 广告接口对象
     */
    public final ISplashAd getSplashAd(final String posId,
                                       final ACSConfig acsConfig) {

        ISplashAd splashAd = null;
        try {
            // Any Exception from the delegate is logged and swallowed, leaving splashAd null.
            splashAd = delegate.getSplashAd(posId, acsConfig);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
        return splashAd;
    }

    /**
     * 广告获取接口
     *
     * @param posId
     *            广告位Id
     * @return 广告接口对象
     */
    public final IInlineBannerAd getBannerAd(final String posId,
                                          final ACSConfig acsConfig) {

        IInlineBannerAd bannerAd = null;
        try {
            // Same guard as the other getters: a thrown exception turns into a null banner object.
            bannerAd = delegate.getBannerAd(posId, acsConfig);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
        return bannerAd;
    }

    /**
     *  广告获取接口
     * @param posId  广告位Id
     */
    public final AdEntity getAdEntity(String posId){
        AdEntity adEntity = null;

        try {
            // The result is whatever the delegate returns for posId, or null if it throws.
            adEntity = delegate.getAdEntity(posId);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return adEntity;
    }

    /**
     *  广告获取接口
     * @param posId  广告位Id
     * @param config 配置
     * @param timeout 超时时间
     * @param filter 广告过旅器
     */
    public final AdEntity requestAdEntity(String posId, ACSConfig config, long timeout, IAdEntityFilter filter){
        AdEntity result = null;

        try {
            // timeout and filter are passed untouched; this wrapper applies no time limit of its
            // own, so any timeout is enforced by the delegate.
            result = delegate.requestAdEntity(posId, config, timeout, filter);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return result;
    }

    /**
     *  广告获取接口
     * @param posId  广告位Id
     * @param netFirst 是否优先使用网络
     * @param config 配置
     * @param filter 广告过旅器
     */
    public final AdEntity fetchAdEntity(String posId, boolean netFirst, ACSConfig config, IAdEntityFilter filter){
        AdEntity result = null;

        try {
            // netFirst is forwarded as is; the choice between network and cache is made by the
            // delegate.
            result = delegate.fetchAdEntity(posId, netFirst, config, filter);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return result;
    }

    /**
     * 批量获取接口
     * @param posIdList 广告位Id列表
     * @param ignoreRequestInterval 是否忽略请求间隔
     * @param config 配置
     * @param filter 广告过旅器
     */
    public final LinkedHashMap<String, AdEntity> fetchAdEntityMap(List<String> posIdList, boolean ignoreRequestInterval,
                                                      ACSConfig config, IAdEntityFilter filter){
        LinkedHashMap<String, AdEntity> resultMap = null;

        try {
            // A null map here means the delegate threw or returned null; an empty map can only
            // come from the delegate itself.
            resultMap = delegate.fetchAdEntityMap(posIdList, ignoreRequestInterval, config, filter);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return resultMap;
    }

    public final void init(){
        try {
            // A failure is logged and swallowed, so the caller gets no signal that initialisation
            // failed.
            delegate.init();
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    /**
     * 配置参数
     *
     * @param config
     *            配置类引用
     */
    public final void setConfig(ACSConfig config) {
        try {
            // The config is stored by the delegate; this wrapper keeps no copy of it.
            delegate.setConfig(config);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    public final void setNetExecutor(INetExecutor executor) {
        try {
            // The executor goes straight to the delegate and is not checked for null here.
            delegate.setNetExecutor(executor);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    public final void reportStat(AdStatEntity statEntity) {
        try {
            // A stat that fails inside the delegate is logged and dropped; nothing here retries
            // it.
            delegate.reportStat(statEntity);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    /**
     * 注入特殊属性
     * @param k 属性名
     * @param v 属性值
     */
    public final void setProperty(String k, String v) {
        try {
            // Keys and values reach the delegate without validation in this wrapper.
            delegate.setProperty(k, v);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    /**
     * 广告预加载
     * @param posIdList 广告位Id列表
     */
    public final void preload(List<String> posIdList){
        try {
            // Exceptions from the delegate are logged and not passed back, so a failed preload is
            // silent to the caller.
            delegate.preload(posIdList);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    /**
     * 注入ExecutorService
     * @param executorService 线程池
     */
    public final void setExecutor(ExecutorService executorService){
        try {
            // The pool is handed to the delegate; this class never uses it directly.
            delegate.setExecutor(executorService);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
    }

    /**
     * 获取广告实体
     *
     * @param posIdList 广告位Id列表
     */
    public final LinkedHashMap<String, AdEntity> queryAdEntities(List<String> posIdList){
        LinkedHashMap<String, AdEntity> resultMap = null;

        try {
            // Same null-on-failure rule as fetchAdEntityMap.
            resultMap = delegate.queryAdEntities(posIdList);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return resultMap;
    }

    public final String getVersion() {
        String version = null;

        try {
            // Returns null if the delegate throws while reading its version name.
            version = delegate.getVersionName();
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return version;
    }

    public final ThreadPoolParams getThreadPoolParams(){
        ThreadPoolParams threadPoolParams = null;

        try {
            // Returns null if the delegate throws, so callers must check before reading pool
            // settings.
            threadPoolParams = delegate.getThreadPoolParams();
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return threadPoolParams;
    }

}
