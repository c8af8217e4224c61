/*
 * Records show events through ACSManager.onEvent, then checks that the showSummary table counts
 * them per ad (type 0) and per plan (type 1), keyed by markId. The test then sends two list
 * requests and reads their showStat field, which holds plans first and ads second. Counters whose
 * expiry has already passed go out once and are then removed. Counters that are still live keep
 * their counts across requests.
 */
package com.oppo.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oppo.acs.entity.AdStatEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Show events count per plan and per ad in showSummary and go back with the next list request. */
@RunWith(RobolectricTestRunner.class)
public class ShowSummaryTest extends AcsStandInSupport {

    @Override
    protected String[] ads() throws Exception {
        return new String[] {ad(1, "10982", "24", png("a.png", 0x3366cc), "")};
    }

    /**
     * Uses the same expiry for the plan and the ad, so passing a time in the past makes both
     * counters expired at once.
     */
    private static AdStatEntity show(long planId, long adId, long expires) {
        return new AdStatEntity.Builder().setPlanId(planId).setAdId(adId).setExposeBeginTime(System.currentTimeMillis())
                .setPlanExpirationTime(expires).setAdExpirationTime(expires).build();
    }

    @Test
    public void showCountsGoBackWithTheNextListRequest() throws Exception {
        ACSManager acs = ACSManager.getInstance(app);
        // 86400000 ms is 24 × 60 × 60 × 1000, one day ahead, so these counters stay live through
        // both requests.
        long tomorrow = System.currentTimeMillis() + 86400000;
        // Plan 101 gets three shows in all: two for ad 1 and one for ad 2.
        acs.onEvent(show(101, 1, tomorrow));
        acs.onEvent(show(101, 1, tomorrow));
        acs.onEvent(show(101, 2, tomorrow));
        acs.onEvent(show(7, 70, System.currentTimeMillis() - 1));
        // Each row renders as type:markId|count; the expected rows show markId ordered by number
        // (7 before 101).
        String sql = "select type || ':' || markId || '|' || count from showSummary order by type, markId";
        List<String> counted = Arrays.asList("0:1|2", "0:2|1", "0:70|1", "1:7|1", "1:101|3");
        // Polled for up to 5000 ms, since the rows may not yet be written when onEvent returns.
        assertTrue(waitFor(5000, () -> column(sql).equals(counted)));

        acs.obtainAdDataRealtime("10982", config);
        assertEquals("plans;ads", "{7=1, 101=3};{1=2, 2=1, 70=1}", counts(server.listRequests().get(0).showStat));
        // Expired counters are dropped once they were sent.
        assertEquals(Arrays.asList("0:1|2", "0:2|1", "1:101|3"), column(sql));
        // The second request omits plan 7 and ad 70 but repeats the live counts unchanged, so
        // sending does not reset them.
        acs.obtainAdDataRealtime("10982", config);
        assertEquals("{101=3};{1=2, 2=1}", counts(server.listRequests().get(1).showStat));
    }

    /** "markId|count|markId|count;..." as sorted maps, plans first. */
    private static String counts(String showStat) {
        // For example, "7|1|101|3;1|2|2|1|70|1" becomes "{7=1, 101=3};{1=2, 2=1, 70=1}"; keys are
        // parsed as Long so the TreeMap sorts them by number.
        StringBuilder out = new StringBuilder();
        // The -1 limit keeps an empty trailing part, which then prints as "{}".
        for (String part : showStat.split(";", -1)) {
            Map<Long, String> counts = new TreeMap<>();
            String[] items = part.split("\\|");
            // Reads items in pairs; an odd trailing item is skipped because i + 1 must stay in
            // range.
            for (int i = 0; i + 1 < items.length; i += 2) {
                counts.put(Long.parseLong(items[i]), items[i + 1]);
            }
            // A TreeMap never prints as empty, so the length check puts ";" before every part
            // except the first.
            out.append(out.length() == 0 ? "" : ";").append(counts);
        }
        return out.toString();
    }
}
