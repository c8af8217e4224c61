package com.oppo.acs.ad;

import android.view.View;

import com.oppo.acs.entity.AdEntity;

/**
 * ACS SDK 开屏广告接口
 */
public interface ISplashAd extends IAd {

    /**
     * 构建开屏View
     * 
     * @param entity AdEntity
     * @return View 开屏广告容器view，调用者需要将改view放到想要显示的位置上。
     */
    View buildAdView(AdEntity entity);
}
