package com.oppo.statistics.record;

import android.content.Context;
import android.util.Log;

import com.oppo.statistics.data.CommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues recorded events until the statistics service takes them.
 */
public class RecordHandler {
    private static final List<CommonBean> pending = new ArrayList<CommonBean>();

    public static void addTask(Context context, CommonBean bean) {
        if (context == null || bean == null) {
            return;
        }
        synchronized (pending) {
            pending.add(bean);
        }
        Log.d("NearMeStatistics", "record: " + bean);
    }

    /**
     * Hands over the queued events and empties the queue.
     */
    public static List<CommonBean> takePending() {
        synchronized (pending) {
            List<CommonBean> taken = new ArrayList<CommonBean>(pending);
            pending.clear();
            return taken;
        }
    }
}
