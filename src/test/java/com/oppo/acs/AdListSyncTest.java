/*
 * Checks that init's list request carries the configured channel and system id with a stored fetch
 * time of 0, and that all three ads reach adInfo whatever their time windows. It also checks that
 * obtainAdDataRealtime posts the list again with the stored time, applies the ext filter and the
 * time sections, and that obtainAdData still returns nothing while no picture is downloaded.
 */
package com.oppo.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.proto.AdListRequest;
import com.oppo.acs.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Deferred init syncs the ad list into acs.db; the real-time queries read it back. */
@RunWith(RobolectricTestRunner.class)
public class AdListSyncTest extends AcsStandInSupport {

    @Override
    protected String[] ads() throws Exception {
        // Ad 2's only section ended an hour ago. Ad 3's section covers now but carries a timeset
        // of 24 comma-separated zeros. Both extras repeat the timeSecs key written by ad().
        long now = System.currentTimeMillis();
        return new String[] {
                ad(1, "10982", "24", png("a.png", 0x3366cc), "\"ext\": \"{\\\"tag\\\": \\\"news\\\"}\""),
                ad(2, "expired", "24", png("b.png", 0xcc6633), "\"timeSecs\": [{\"beginTime\": " + (now - 7200000)
                        + ", \"endTime\": " + (now - 3600000) + "}]"),
                ad(3, "never", "24", "a.png", "\"timeSecs\": [{\"beginTime\": " + (now - 3600000) + ", \"endTime\": "
                        + (now + 3600000) + ", \"timeset\": \"" + String.join(",", Collections.nCopies(24, "0")) + "\"}]"),
        };
    }

    @Test
    public void initSyncsListAndQueriesReadIt() throws Exception {
        ACSManager acs = ACSManager.getInstance(app);
        ACSConfig config = config();
        acs.init(config);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue("AdService started for the list", runNextServiceStart(2000));
        // A stored fetch time above zero is the sign that the sync finished.
        assertTrue(waitFor(10000, () -> PrefsHelper.getLastPreFetchTime(app) > 0));

        AdListRequest request = server.listRequests().get(0);
        assertEquals("oppo", request.channel);
        assertEquals("7", request.systemId);
        // The first request goes out before any sync has stored a time, so it carries 0.
        assertEquals(Long.valueOf(0), request.lastPreFetchTime);
        assertEquals(Arrays.asList("10982", "expired", "never"), column("select posId from adInfo order by adId"));

        // Real-time reads post the list again, with the stored fetch time, and skip the material check.
        long lastPreFetchTime = PrefsHelper.getLastPreFetchTime(app);
        AdEntity entity = acs.obtainAdDataRealtime("10982", config);
        assertNotNull(entity);
        assertEquals(1, entity.adId);
        assertEquals(server.url() + "/pic/a.png", entity.picUrl);
        // The second list request is the one posted by this real-time read, and it carries the
        // time the sync stored.
        assertEquals(Long.valueOf(lastPreFetchTime), server.listRequests().get(1).lastPreFetchTime);
        // The filter is given ext's fields as a map. Rejecting tag news rejects the only ad at
        // this position, so the result is null.
        assertNull("filter on ext", acs.obtainAdDataRealtime("10982", config, map -> !"news".equals(map.get("tag"))));
        assertNotNull(acs.obtainAdDataRealtime("10982", config, map -> "news".equals(map.get("tag"))));
        assertNull("outside its time section", acs.obtainAdDataRealtime("expired", config));
        assertNull("no hour of its week window", acs.obtainAdDataRealtime("never", config));
        assertNull("local reads need the picture", acs.obtainAdData("10982"));
    }
}
