/*
 * Base for ad widgets that turns exposure start, exposure end and click on an AdEntity into
 * statistics events, show-tracker records and third-party monitor URL requests. When the entity's
 * isAd flag is false, each hook only forwards pId to config.iAdActionListener. Exposure timing
 * keeps one piece of shared state, exposeBeginTime, so onExposeStart has to run before onExposeEnd
 * for the exposure being measured. Monitor URLs go to TaskExecutor inside a MonitorUrlRequestTask,
 * which reads context back from this view.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.view.View;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.api.AdShowTracker;
import com.oppo.acs.common.core.TaskExecutor;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.st.STManager;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.AppLauncher;
import com.oppo.acs.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdView {
    static final String TAG = BaseAdView.class.getSimpleName();

    protected View adView;

    protected Context context;

    protected ACSConfig config;

    private long exposeBeginTime;

    public BaseAdView(Context context, ACSConfig config) {
        this.context = context;
        this.config = config;

        Logger.debug(TAG, "init BaseAdView");
    }

    /**
     * Null or empty lists queue nothing; a non-empty list goes to a single task, which requests
     * its URLs in turn.
     */
    private void requestMonitorUrls(List urlList) {
        if (urlList != null && urlList.size() > 0) {
            Logger.info(TAG, "requestSTByUrl url = " + urlList);
            TaskExecutor.getInstance().execute(new MonitorUrlRequestTask(this, urlList));
        }
    }

    /**
     * Builds a fresh map on every call, so each event can add its own keys without touching
     * another event's params. With a null config the map comes back empty.
     */
    private Map buildBaseParams() {
        Map params = new HashMap();
        if (config != null) {
            params.put("enterId", config.enterId);
            params.put("categoryId", config.category);
            params.put("channel", config.channel);
            params.put("appId", config.systemId);
            params.put("sdkVersion", "143");
        }

        return params;
    }

    /**
     * The statistics event goes first with exposeDur fixed at "0". Then the start time is stored,
     * the tracker record is built from that same time, and the exposeBeginUrls are requested last.
     */
    protected final void onExposeStart(String pId, AdEntity posAd) {
        Logger.info(TAG, "onExposeStart pId = " + pId);

        if (posAd.isAd) {
            Map params = buildBaseParams();
            params.put("dataType", config.exposeDataType);
            params.put("adId", posAd.adId + "");
            params.put("adposId", posAd.posId);
            params.put("exposeDur", "0");
            STManager.getInstance().onEvent(context, posAd.transparent, params);

            // Kept in a field because onExposeEnd subtracts it later; a second start before the
            // end overwrites it.
            exposeBeginTime = System.currentTimeMillis();
            AdStatEntity.Builder sb = new AdStatEntity.Builder();
            sb.setAdExpirationTime(posAd.adExpirationTime);
            sb.setAdId(posAd.adId);
            sb.setExposeBeginTime(exposeBeginTime);
            sb.setExposeDuration(0);
            sb.setPlanExpirationTime(posAd.planExpirationTime);
            sb.setPlanId(posAd.planId);
            AdShowTracker.getInstance(context).onShowEvent(sb.build());
            requestMonitorUrls(posAd.exposeBeginUrls);
        } else {
            config.iAdActionListener.onShow(pId);
        }
    }

    protected final void onExposeEnd(String pId, AdEntity posAd) {
        Logger.info(TAG, "onExposeEnd pId = " + pId);

        if (posAd.isAd) {
            long exposeEndTime = System.currentTimeMillis();
            // Uses the start time saved by the latest onExposeStart. For a start at 1000 ms and an
            // end at 3500 ms, exposeDur is sent as "2500".
            long exposeDuration = exposeEndTime - exposeBeginTime;
            Map params = buildBaseParams();
            params.put("dataType", config.exposeEndDataType);
            params.put("adId", posAd.adId + "");
            params.put("adposId", posAd.posId);
            params.put("exposeDur", String.valueOf(exposeDuration));
            STManager.getInstance().onEvent(context, posAd.transparent, params);
            requestMonitorUrls(posAd.exposeEndUrls);
        } else {
            config.iAdActionListener.onDismiss(pId);
        }
    }

    /**
     * Exceptions from any step, listener calls included, are caught and only logged, so a click
     * never throws back into the view that reported it.
     */
    protected final void onClick(String pId, AdEntity posAd) {
        String eventResult = null;
        Logger.info(TAG, "onClick pId = " + pId);

        try {
            if (posAd.isAd) {
                Map params = buildBaseParams();
                params.put("dataType", config.clickDataType);
                params.put("adId", posAd.adId + "");
                // Click events carry pId as adposId, while both exposure events use posAd.posId.
                params.put("adposId", pId);

                // The statistics event is skipped only for typeCode "21" when showWebSelf is
                // false. In that case the same params go to openAdWebActivity instead, and
                // eventResult stays null.
                if (!"21".equals(posAd.typeCode) || config.showWebSelf) {
                    eventResult = STManager.getInstance().onEvent(context, posAd.transparent, params);
                }

                // Click monitor URLs are requested for every ad click, whatever the typeCode.
                requestMonitorUrls(posAd.clickUrls);

                // With typeCode "21", the click goes to the listener if showWebSelf is set and to
                // AdUtils.openAdWebActivity otherwise. "23" launches another app from targetUrl,
                // and "24" goes to the listener. Any other code gets the stat event and monitor
                // URLs but no navigation.
                if ("21".equals(posAd.typeCode)) {
                    if (config.showWebSelf) {
                        config.iAdActionListener.onClick(pId, posAd.targetUrl, posAd.typeCode, eventResult);
                    } else {
                        AdUtils.openAdWebActivity(context, posAd.targetUrl, posAd.transparent, params);
                    }
                } else if ("23".equals(posAd.typeCode)) {
                    Logger.debug(TAG, "TYPE_CODE_JUMP_PAGE_BETWEEN_APP=" + posAd.targetUrl);
                    AppLauncher.launchOtherApp(context, posAd.targetUrl);
                } else if ("24".equals(posAd.typeCode)) {
                    Logger.debug(TAG, "TYPE_CODE_JUMP_PAGE_IN_SELF_APP=" + posAd.targetUrl);
                    config.iAdActionListener.onClick(pId, posAd.targetUrl, posAd.typeCode, eventResult);
                }
            } else {
                config.iAdActionListener.onClick(pId, posAd.targetUrl);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "onAdClick", e);
        }
    }
}
