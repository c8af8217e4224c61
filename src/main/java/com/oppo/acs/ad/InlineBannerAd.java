/*
 * Builds an inline banner view for one ad entity, tied to the slot id and configuration given at
 * construction. A null entity gives a null view and leaves any previous widget in place.
 */
package com.oppo.acs.ad;

import android.content.Context;
import android.view.View;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.util.Logger;
import com.oppo.acs.widget.InlineAdView;
import com.oppo.acs.widget.InlineBannerAdView;

/**
 * ACS SDK列表条目插屏广告实现类
 *
 * @see BaseAd-IInlineBannerAd
 */

public class InlineBannerAd extends BaseAd implements IInlineBannerAd {
    private static final String TAG = InlineBannerAd.class.getSimpleName();
    
    private String slotId;
    
    private InlineAdView bannerWidget;

    public InlineBannerAd(Context context, String slotId, ACSConfig config) {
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
            // Each call creates a new widget that replaces the one kept from an earlier build.
            bannerWidget = new InlineBannerAdView(context, slotId, config, entity);
            adView = bannerWidget.buildBaseParams();
        }
        return adView;
    }
}
