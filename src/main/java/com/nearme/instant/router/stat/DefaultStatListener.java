/*
 * Fallback stat listener that writes each failure's parameters to the error log.
 */
package com.nearme.instant.router.stat;

import com.nearme.router.Router;
import com.nearme.instant.router.util.Logger;

import java.util.Iterator;
import java.util.Map;

final class DefaultStatListener implements Router.StatListener {

    DefaultStatListener(StatRegistry registry) {
    }

    @Override
    public final void onStat(Map params) {
        StringBuilder build = new StringBuilder();
        Iterator iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // Each entry becomes [key:value], e.g. failMsg "fail to get response" logs "fail to
            // stat:[failMsg:fail to get response]".
            build.append("[").append(key).append(":").append((String) params.get(key)).append("]");
        }

        Logger.logError("router_stat", "fail to stat:" + build.toString());
    }
}
