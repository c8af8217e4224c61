/*
 * Declares a loader lifecycle of start, configure or reconfigure, load ads for a list of position
 * ids, report stat entities and stop, plus a sendRequest call that returns a NetResponse for one
 * URL.
 */
package com.oppo.acs.api;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.entity.AdStatEntity;

import java.util.List;

public interface AdLoader {

    void start();

    void setConfig(ACSConfig config);

    void updateConfig(ACSConfig config);

    void loadAds(List<String> posIdList);

    void stop();

    void reportAds(List<AdStatEntity> adStatEntities);

    /**
     * 执行发送请求
     *
     * @param id      Id
     * @param reqUrl  请求URL
     * @param adConfig 广告配置
     */
    NetResponse sendRequest(long id, final String reqUrl, final ACSConfig adConfig);

}
