/*
 * Builds a statistics record from an object id, an action id and string parameters, turning the
 * parameters into JSON text and queueing the resulting CommonBean through RecordHandler. Both
 * recordCommon overloads share getCommonObject to build that text; the second also passes an isOld
 * flag to the bean.
 */
package com.oppo.statistics.agent;

import android.content.Context;

import com.oppo.statistics.data.CommonBean;
import com.oppo.statistics.record.RecordHandler;
import com.oppo.statistics.util.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CommonAgent {

	public static void recordCommon(Context context, String objId, String actionId, Map<String, String> params) {
		CommonBean commonBean = new CommonBean(objId, actionId, getCommonObject(params).toString());
		RecordHandler.addTask(context, commonBean);
	}

	public static void recordCommon(Context context, String objId, String actionId, Map<String, String> params,
			boolean isOld) {
		CommonBean commonBean = new CommonBean(objId, actionId, getCommonObject(params).toString(), isOld);
		RecordHandler.addTask(context, commonBean);
	}

	public static JSONObject getCommonObject(Map<String, String> params) {
		JSONObject jobject = null;
		// A null or empty map yields an empty JSON object, whose text is "{}".
		if (params == null) {
			jobject = new JSONObject();
		} else if (params.isEmpty()) {
			jobject = new JSONObject();
		} else {
			jobject = new JSONObject();
			try {
				Set<String> keys = params.keySet();
				Iterator<String> iterator = keys.iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					jobject.put(key, params.get(key));
				}
			} catch (Exception e) {
				// A failing put is logged, and the keys added before it are kept, so the record is
				// still queued with partial parameters.
				LogUtil.e("NearMeStatistics", e);
			}
		}
		return jobject;
	}
}
