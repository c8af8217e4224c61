/*
 * Wraps the caller's response callback so each response is logged, and failures are reported to
 * the stat listener, before the response is passed on. A null callback is replaced with a no-op
 * one, so delivery needs no null check.
 */
package com.nearme.instant.router.callback;

import com.nearme.instant.router.stat.StatRegistry;
import com.nearme.instant.router.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class DelegatingCallback extends ResponseCallback {

    private ResponseCallback delegate;

    /**
     * 用于代理用户设置的回调，用于统计stat和打印log以及兼容用户没有设置的情况
     * @param callback 用户设置的ResponseCallback
     */
    public DelegatingCallback(ResponseCallback callback) {
        if (callback == null) {
            this.delegate = new NoopCallback();
        } else {
            this.delegate = callback;
        }
    }

    @Override
    public final void onResponse(Response response) {
        // Only code 1 means success; any other code is reported with its message under failMsg.
        if (1 != response.getCode()) {
            Map stat = new HashMap();
            stat.put("failMsg", response.getMsg());
            StatRegistry.getInstance().getListener().onStat(stat);
        }

        Logger.log("router_response", response.toString());
        this.delegate.onResponse(response);
    }
}
