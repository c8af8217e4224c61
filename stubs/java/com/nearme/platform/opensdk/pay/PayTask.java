package com.nearme.platform.opensdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the device's pay app (a billing service). It takes no money: it answers each order
 * later, as the app would, with the broadcast "nearme.pay.response" and code CANCELLED, until a
 * test calls setPaid, after which it answers PAID.
 */
public class PayTask {
    public static final int PAID = 1001;
    public static final int CANCELLED = 1004;
    private static boolean paid;
    private final Context context;
    private final PayRequest request;

    public PayTask(Context context, PayRequest request, int requestCode) {
        this.context = context;
        this.request = request;
    }

    /**
     * For tests only: makes the following orders answer PAID.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void pay() {
        final Intent intent = new Intent("nearme.pay.response");
        try {
            intent.putExtra("response", new JSONObject().put("code", paid ? PAID : CANCELLED)
                    .put("order", request.mPartnerOrder).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        intent.setPackage(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
