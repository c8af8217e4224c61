package com.oppo.acs.ad;

import android.view.View;

import com.oppo.acs.entity.AdEntity;

/**
 * ACS SDK列表条目插屏广告接口
 */
public interface IInlineBannerAd extends IAd {

    /**
     * 构建列表条目插屏View
     *
     * @param entity AdEntity
     * @return View 广告容器view
     */
    View buildAdView(AdEntity entity);
}
