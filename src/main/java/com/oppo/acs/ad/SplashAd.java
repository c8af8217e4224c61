/*
 * Builds a splash ad view for a single ad entity, using the slot id and configuration from
 * construction; the caller places the returned view. The widget field is typed by its base class,
 * but each build creates a SplashAdView.
 */
package com.oppo.acs.ad;

import android.content.Context;
import android.view.View;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.util.Logger;
import com.oppo.acs.widget.FeedAdView;
import com.oppo.acs.widget.SplashAdView;

/**
 * ACS SDK开屏广告实现类
 * 
 * @see BaseAd-ISplashAd
 */

public class SplashAd extends BaseAd implements ISplashAd {

    private static final String TAG = SplashAd.class.getSimpleName();

    private String slotId;

    private FeedAdView splashWidget = null;

    /**
     * 初始化
     * 
     * @see BaseAd#BaseAd(Context, ACSConfig)
     * @param context
     *        上下文
     * @param config
     *        广告配置实体
     */
    public SplashAd(Context context, String slotId, ACSConfig config) {
        super(context, config);
        this.slotId = slotId;
    }

        @Override
        protected final void init() {
            }

        @Override
    public View buildAdView(AdEntity entity) {
        Logger.debug(TAG, "buildAdView");
        View adView = null;
        if (entity != null) {
            splashWidget = new SplashAdView(context, slotId, config, entity);
            adView = splashWidget.buildBaseParams();
        }
        // The view is null when no entity was given, so callers must check it before adding it to
        // a layout.
        return adView;
    }
}
