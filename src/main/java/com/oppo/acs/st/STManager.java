package com.oppo.acs.st;

import android.content.Context;

import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.core.TaskExecutor;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.st.data.StatDataUtils;
import com.oppo.acs.st.report.ErrorReporter;
import com.oppo.acs.st.report.ReportTask;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Timer;

/**
 * Statistics of the SDK. Stat events (ad request, expose, click, expose end) are posted on a
 * background thread to the expose upload URL as a gzipped JSON array; error records go to
 * ErrorReporter, which keeps them until they can be sent.
 */
public final class STManager {
    private static final String TAG = STManager.class.getSimpleName();
    private static final STManager INSTANCE = new STManager();
    /**
     * No caller gives the pacing of queued error reports: they are tried once at init and then
     * every five minutes, each time only with a network up (ReportTask) and on Wi-Fi
     * (ErrorReporter.reportAllRecords).
     */
    private static final long REPORT_PERIOD = 5 * 60 * 1000L;
    private Timer reportTimer;

    private STManager() {
    }

    public static STManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the error records kept from earlier runs and schedules their sending, once.
     */
    public synchronized void init(Context context) {
        // Kept records load here, before the timer's first run.
        ErrorReporter.getInstance(context.getApplicationContext());
        // Later calls find the timer and start no second one.
        if (reportTimer == null) {
            // A daemon timer, so it does not keep the process alive.
            reportTimer = new Timer("acs_report", true);
            // The first run comes at once. With fixed-delay scheduling, a late run pushes the next
            // one back instead of catching up.
            reportTimer.schedule(new ReportTask(context.getApplicationContext()), 0, REPORT_PERIOD);
        }
    }

    /**
     * An event that StatDataUtils cannot turn into JSON arrives as null and is dropped without a
     * trace.
     */
    public void onEvent(Context context, Map event) {
        sendEvent(context, StatDataUtils.toJsonObject(event));
    }

    /**
     * Sends the event with the ad's transparent data and returns the event as JSON text, which a
     * click hands on to the host.
     */
    public String onEvent(Context context, String transparent, Map event) {
        JSONObject json = StatDataUtils.toJsonObject(event);
        // Nothing is sent, and the caller gets null.
        if (json == null) {
            return null;
        }
        try {
            // A null transparent is sent as "", so the key is always present.
            json.put("transparent", transparent != null ? transparent : "");
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
        sendEvent(context, json);
        // The returned text includes transparent even when the send was skipped for lack of a
        // network.
        return json.toString();
    }

    public void reportError(final Context context, final Map record) {
        // Runs on the task pool, not on the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the singleton never holds an activity.
                ErrorReporter.getInstance(context.getApplicationContext()).reportRecord(record);
            }
        });
    }

    /**
     * Events are sent as they come, so nothing is held back while the host is paused.
     */
    public void pause(Context context) {
        Logger.debug(TAG, "pause");
    }

    /**
     * Back in the foreground, the error records kept so far are sent again.
     */
    public void resume(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ErrorReporter.getInstance(context.getApplicationContext()).reportAllRecords();
            }
        });
    }

    private void sendEvent(final Context context, final JSONObject event) {
        // Without a network the event is dropped, not queued; only error records are kept for
        // later.
        if (event == null || !AdUtils.isNetworkConnected(context)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdSessionManager sessions = AdSessionManager.getInstance(context);
                // Each send has its own session, released in finally whether the request succeeds
                // or fails.
                long sessionId = sessions.newSessionId();
                Map headers = AdUtils.getDefaultHeaders();
                headers.put("Content-Type", "application/json");
                headers.put("Content-Encoding", "gzip");
                // One event per request, wrapped in an array as [{...}]; the UTF-8 bytes are
                // gzipped to match Content-Encoding.
                byte[] data = AdUtils.gzipCompress(new JSONArray().put(event).toString().getBytes(StandardCharsets.UTF_8));
                NetReqParams params = new NetReqParams.Builder().setUrl(AdUtils.getExposeUploadUrl())
                        .setHeaderMap(headers).setHttpMethod("POST").setData(data).build();
                try {
                    NetResponse response = sessions.execute(sessionId, params);
                    // Any status counts as done: a 500 is logged, and the event is not sent again.
                    Logger.debug(TAG, "onEvent " + event + " code=" + response.code);
                } catch (Exception e) {
                    Logger.debug(TAG, "onEvent fail", e);
                } finally {
                    sessions.releaseSession(sessionId);
                }
            }
        });
    }
}
