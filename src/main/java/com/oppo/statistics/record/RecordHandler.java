package com.oppo.statistics.record;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.oppo.statistics.data.CommonBean;
import com.oppo.statistics.util.LogUtil;

/**
 * Hands recorded events to the device's statistics service, another app.
 */
public class RecordHandler {
    /**
     * The SDK's code names no way to the service; an insert into its content provider, one row an
     * event (objId, actionId, json, isOld), was chosen, as the device's other services are reached.
     */
    public static final Uri SERVICE = Uri.parse("content://com.oppo.statistics.service.provider/common");

    public static void addTask(Context context, CommonBean bean) {
        // Null input is dropped quietly; nothing is recorded or logged.
        if (context == null || bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("objId", bean.getObjId());
        values.put("actionId", bean.getActionId());
        values.put("json", bean.getJson());
        values.put("isOld", bean.isOld());
        try {
            // The returned Uri is not read. The record is logged once insert does not throw.
            context.getContentResolver().insert(SERVICE, values);
            Log.d("NearMeStatistics", "record: " + bean);
        } catch (Exception e) {
            // The service is not on the device.
            LogUtil.e("NearMeStatistics", e);
        }
    }
}
