/*
 * Builds a carousel ad view from the ad list given at construction and the values of a map passed
 * at build time. Start and stop of auto-play are forwarded to the widget that was built. The
 * widget field stays null until buildAdView gets a non-empty map, so auto-play calls made before
 * that do nothing.
 */
package com.oppo.acs.ad;

import android.content.Context;
import android.view.View;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.util.Logger;
import com.oppo.acs.widget.AutoPlayAdView;
import com.oppo.acs.widget.CarouselAdView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * ACS SDK顶部轮播位广告实现类
 * 
 * @see BaseAd-ICarouselAd
 */

public class CarouselAd extends BaseAd implements ICarouselAd {
    private static final String TAG = CarouselAd.class.getSimpleName();
    
    private List ads;
    
    private AutoPlayAdView carouselWidget;

    /**
     * 初始化
     * 
     * @see BaseAd#BaseAd(Context, ACSConfig)
     * @param context
     *        上下文
     * @param config
     *        广告配置实体
     * @param ads 广告实体列表
     */
    public CarouselAd(Context context, List ads, ACSConfig config) {
        super(context, config);
        this.ads = ads;
    }

    @Override
    protected final void init() {
    }

    @Override
    public View buildAdView(LinkedHashMap map) {
        Logger.debug(TAG, "buildAdView=" + map);
        View adView = null;
        // A null or empty map returns a null view and leaves any earlier widget in place.
        if (map != null && map.size() > 0) {
            // The map values are copied into a new list in insertion order, which LinkedHashMap
            // keeps; each build replaces the previous widget.
            carouselWidget = new CarouselAdView(context, ads, config, new ArrayList(map.values()));
            adView = carouselWidget.buildBaseParams();
        }
        return adView;
    }

    @Override
    public void startAutoPlay() {
        Logger.debug(TAG, "startAutoPlay");
        if (carouselWidget != null) {
            carouselWidget.startAutoPlay();
        }
    }

    @Override
    public void stopAutoPlay() {
        Logger.debug(TAG, "stopAutoPlay");
        if (carouselWidget != null) {
            carouselWidget.stopAutoPlay();
        }
    }
}
