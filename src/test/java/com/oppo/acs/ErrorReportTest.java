/*
 * Sends a list request to an address nothing listens on while the network is mobile, and checks
 * that the failure is stored in ad_error.data as a JSON array entry with type 2 and code -1. It
 * then switches to Wi-Fi and calls resume; the entry must then be posted to /monitor/stat/err and
 * the file left as an empty array. Last, exit must answer true through its callback within two
 * seconds.
 */
package com.oppo.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A failed list request is queued in ad_error.data off Wi-Fi and posted on Wi-Fi; exit answers. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest extends AcsStandInSupport {

    @Override
    protected String[] ads() throws Exception {
        return new String[] {ad(1, "10982", "24", png("a.png", 0x3366cc), "")};
    }

    /**
     * Sets the type name by reflection as well as the type, so code that reads either one sees
     * WIFI or MOBILE.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void errorsAreQueuedThenPostedAndExitAnswers() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        ACSManager acs = ACSManager.getInstance(app);
        acs.init(config);
        // The ad server is unreachable for this request (nothing listens on port 1).
        System.setProperty("acs.server", "http://127.0.0.1:1");
        acs.obtainAdDataRealtime("10982", config);
        // The property is swapped only around this call, so the later resume posts to the running
        // server.
        System.setProperty("acs.server", server.url());
        File queue = new File(app.getFilesDir(), "ad_error.data");
        // Waits for the file to mention contract-list, since it may exist before the failed
        // request is written into it.
        assertTrue(waitFor(5000, () -> queue.exists() && new String(Files.readAllBytes(queue.toPath()),
                StandardCharsets.UTF_8).contains("contract-list")));
        JSONObject record = new JSONArray(new String(Files.readAllBytes(queue.toPath()), StandardCharsets.UTF_8))
                .getJSONObject(0);
        assertEquals("2", record.getString("type"));
        assertEquals("-1", record.getString("code"));

        // Wi-Fi is set before resume, and resume then sends the queued errors.
        network(ConnectivityManager.TYPE_WIFI);
        acs.resume(app);
        assertTrue(waitFor(5000, () -> server.posts().stream()
                .anyMatch(p -> p.startsWith("/monitor/stat/err ") && p.contains("\"type\":\"2\""))));
        // Once the errors are posted, the queue file is rewritten to an empty JSON array.
        assertTrue(waitFor(5000, () -> "[]".equals(new String(Files.readAllBytes(queue.toPath()), StandardCharsets.UTF_8))));

        BlockingQueue<Boolean> exits = new ArrayBlockingQueue<>(1);
        // The callback may run on a thread other than the test's, so the queue hands its value
        // back to poll.
        acs.exit((isExitAd, vendor) -> exits.add(isExitAd));
        assertEquals(Boolean.TRUE, exits.poll(2, TimeUnit.SECONDS));
    }
}
