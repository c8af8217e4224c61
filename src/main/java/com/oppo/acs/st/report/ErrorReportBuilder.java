package com.oppo.acs.st.report;

import android.content.Context;
import android.os.Build;

import com.oppo.acs.util.AdUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one error record: what failed (type "1" real-time list, "2" list, "3" monitor link,
 * "605" landing page opened), where, with which code and after how long, plus the device it ran on.
 */
public final class ErrorReportBuilder {

    private ErrorReportBuilder() {
    }

    public static Map build(Context context, String type, String url, String code, long respTime,
                            long costTime, String msg) {
        // HashMap, so the key order of the uploaded record is not kept.
        Map<String, String> record = new HashMap<>();
        record.put("type", type);
        record.put("url", url);
        record.put("code", code);
        record.put("respTime", String.valueOf(respTime));
        record.put("costTime", String.valueOf(costTime));
        // A null msg becomes "" so the key is always there. Other null arguments are stored as
        // null.
        record.put("msg", msg != null ? msg : "");
        record.put("time", AdUtils.getCurrentDateTime());
        // Fixed text, not read from the build. It must be changed by hand with the SDK version.
        record.put("sdkVersion", "143");
        record.put("model", Build.MODEL);
        record.put("androidVersion", AdUtils.getAndroidVersion());
        record.put("netType", AdUtils.getNetworkTypeName(context));
        record.put("pkgName", AdUtils.getPackageName(context));
        return record;
    }
}
