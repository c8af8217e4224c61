package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay pay SDK (a billing service). It reads the order from an H5 pay URL but
 * takes no money: every payment answers "6001" (the user left it), until a test calls setPaid.
 */
public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: makes the following payments answer paid ("9000").
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The order of an H5 pay URL of the alipay.com gateway (its query), or "" for another URL.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String query = uri.getEncodedQuery();
        return host != null && host.endsWith("alipay.com") && query != null ? query : "";
    }

    /**
     * Pays the order; a paid order returns to the order's return_url.
     */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        // No pay screen opens and showLoading is ignored, unlike Alipay's SDK.
        if (!paid) {
            return new H5PayResultModel("6001", "");
        }
        String returnUrl = Uri.parse("?" + orderInfo).getQueryParameter("return_url");
        return new H5PayResultModel("9000", returnUrl != null ? returnUrl : "");
    }
}
