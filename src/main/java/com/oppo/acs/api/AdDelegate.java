/*
 * Declares the ad operations that AdManager2 forwards most of its public calls to: configuration,
 * executor and property injection, creation of carousel, splash and inline banner ad objects,
 * single and batch ad entity lookups, preloading, stat reporting and lifecycle calls such as init
 * and destroy. Batch lookups return a LinkedHashMap keyed by position id, a map type that keeps
 * insertion order.
 */
package com.oppo.acs.api;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.ThreadPoolParams;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdEntityFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public interface AdDelegate {

    void setConfig(ACSConfig config);

    ICarouselAd getCarouselAd(List<String> posIdList, ACSConfig config);

    ISplashAd getSplashAd(String posId, ACSConfig config);

    IInlineBannerAd getBannerAd(String posId, ACSConfig config);

    void setExecutor(ExecutorService executorService);

    String getVersionName();

    AdEntity getAdEntity(String posId);

    AdEntity requestAdEntity(String posId, ACSConfig config, long timeout,
                             IAdEntityFilter filter);

    AdEntity fetchAdEntity(String posId, boolean netFirst, ACSConfig config, IAdEntityFilter filter);

    LinkedHashMap<String, AdEntity> queryAdEntities(List<String> list);

    /**
     * AdManager2 passes ignoreRequestInterval, config and filter through unchanged, so any
     * interval rule is up to the implementing class.
     */
    LinkedHashMap<String, AdEntity> fetchAdEntityMap(List<String> posIdList, boolean ignoreRequestInterval,
                                      ACSConfig config, IAdEntityFilter filter);

    void destroy();

    void setNetExecutor(INetExecutor executor);

    ThreadPoolParams getThreadPoolParams();

    void setProperty(String key, String value);

    void preload(List<String> posId);

    void reportStat(AdStatEntity statEntity);

    boolean isEnabled();

    void init();

}
