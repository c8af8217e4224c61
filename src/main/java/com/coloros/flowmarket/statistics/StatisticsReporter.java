package com.coloros.flowmarket.statistics;

import com.coloros.flowmarket.App;
import com.oppo.statistics.agent.CommonAgent;

import java.util.HashMap;

/**
 * Records the page's events with the statistics SDK.
 */
public class StatisticsReporter {

    /**
     * The SDK uploads on its own schedule; upLoadNow has no counterpart in it.
     */
    public static void report(String logTag, String eventId, HashMap<String, String> map, boolean upLoadNow) {
        // Uses the application context, so callers need none of their own.
        CommonAgent.recordCommon(App.getContext(), logTag, eventId, map);
    }
}
