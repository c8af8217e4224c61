/*
 * Sends one request through AdManager's request scheduler when run as a Callable, passing the
 * stored request id, URL and config. Any exception is logged and turned into a null result, so a
 * Future for this task returns null for a failed request instead of throwing ExecutionException.
 */
package com.oppo.acs.api;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.util.Logger;

import java.util.concurrent.Callable;

final class ResponseCallable implements Callable {
    final AdManager manager;
    final long requestId;
    final String url;
    final ACSConfig config;
    ResponseCallable(AdManager adManager, long requestId, String url, ACSConfig config) {
        this.manager = adManager;
        this.requestId = requestId;
        this.url = url;
        this.config = config;
    }

    private NetResponse requestResponse() {
        try {
            return this.manager.mRequestScheduler.sendRequest(this.requestId, this.url, this.config);
        } catch (Exception e) {
            Logger.debug(AdManager.TAG, "", e);
            return null;
        }
    }

    @Override
    public final Object call() {
        return requestResponse();
    }
}
