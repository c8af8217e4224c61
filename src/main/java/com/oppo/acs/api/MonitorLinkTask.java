/*
 * Calls each monitor URL in turn with an HTTP GET and logs the outcome. Each non-empty URL first
 * gets its monitor parameters filled in by AdUtils.replaceMonitorParams, then is sent with the
 * default headers and no body under a new session id from AdSessionManager. Only status 200 is
 * logged as success. Any other code, a null response or an exception is logged, and the loop moves
 * on to the next URL.
 */
package com.oppo.acs.api;

import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

final class MonitorLinkTask implements Runnable {
    final AdManager manager;
    final List urls;

    MonitorLinkTask(AdManager adManager, List list) {
        this.manager = adManager;
        this.urls = list;
    }

    @Override
    public final void run() {
        for (Object next : this.urls) {
            if (!AdUtils.isEmpty((String) next)) {
                String url = AdUtils.replaceMonitorParams(this.manager.mContext, (String) next);
                Logger.debug(AdManager.TAG, "filterMonitorLinkUrl=" + url);
                long sessionId = AdSessionManager.getInstance(this.manager.mContext).newSessionId();
                Map defaultHeaders = AdUtils.getDefaultHeaders();
                NetReqParams params = new NetReqParams.Builder().setUrl(url).setHeaderMap(defaultHeaders).setHttpMethod("GET").setData(null).build();
                try {
                    NetResponse response = AdSessionManager.getInstance(this.manager.mContext).execute(sessionId, params);
                    if (response != null) {
                        if (HttpURLConnection.HTTP_OK == response.code) {
                            Logger.debug(AdManager.TAG, "triggerMonitorLinkUrl success=" + url);
                        } else {
                            Logger.debug(AdManager.TAG, "triggerMonitorLinkUrl fail=" + url + ",httpResponseEntity.getResponseCode()=" + response.code);
                        }
                    } else {
                        Logger.debug(AdManager.TAG, "triggerMonitorLinkUrl httpResponseEntity=null." + url);
                    }
                } catch (Exception e) {
                    Logger.warn(AdManager.TAG, "", e);
                } finally {
                    // The session is released in finally, so a failed or throwing request still
                    // frees its id.
                    AdSessionManager.getInstance(this.manager.mContext).releaseSession(sessionId);
                }
            }
        }
    }
}
