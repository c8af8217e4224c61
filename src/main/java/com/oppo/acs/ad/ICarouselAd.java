/*
 * Declares the carousel ad contract: build its view from a map, then start or stop its automatic
 * playback.
 */
package com.oppo.acs.ad;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * ACS SDK顶部轮播位广告接口
 */
public interface ICarouselAd extends IAd {

    /**
     * 构建顶部轮播位View
     * 
     * @return View
     */
    View buildAdView(LinkedHashMap xs);
    
    void startAutoPlay();
    
    void stopAutoPlay();
}
