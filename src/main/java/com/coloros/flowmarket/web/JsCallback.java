/*
 * Carries one native result back to the page. sendResult wraps a success flag, a message and
 * optional data into a status/data JSON object. It then posts to the WebView, on the main thread,
 * a javascript: URL that calls RainbowBridge.onComplete with the callback id. Only a weak
 * reference to the WebView is held, so a callback that outlives its page is dropped with an error
 * log and does not keep the view alive.
 */
package com.coloros.flowmarket.web;

import android.text.TextUtils;

import com.coloros.flowmarket.WebViewWrapper;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.ThreadHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JsCallback {
    /**
     * Weak, so pending callbacks held by receivers or listeners do not pin a destroyed WebView in
     * memory.
     */
    private WeakReference<WebViewWrapper> webViewRef;
    private String callbackId;

    public JsCallback(WebViewWrapper wv, String callbackId) {
        webViewRef = new WeakReference<>(wv);
        this.callbackId = callbackId;
    }

    public void sendResult(final boolean success, String msg, JSONObject jsonObject) {
        if (webViewRef.get() == null) {
            LogUtil2.error("JSCallback", "the WebView related to the JsCallback has been recycled");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            JSONObject statusJson = new JSONObject();
            // Code 0 means success and 1 means failure. On failure an empty msg is left out. On
            // success an empty msg becomes "SUCCESS", so sendResult(true, "", null) yields
            // {"status":{"code":0,"msg":"SUCCESS"}}.
            statusJson.put("code", success ? 0 : 1);
            if (!success) {
                if (!TextUtils.isEmpty(msg)) statusJson.putOpt("msg", msg);
            }
            if (success) {
                statusJson.putOpt("msg", TextUtils.isEmpty(msg) ? "SUCCESS" : msg);
            }
            result.putOpt("status", statusJson);
            if (jsonObject != null) result.putOpt("data", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both arguments go through JSONObject.quote, so the page receives the result JSON as a
        // string literal, not an object. A null callbackId becomes the text "null".
        final String callbackJs = String.format("javascript:RainbowBridge.onComplete(%s, %s);",
                JSONObject.quote(String.valueOf(callbackId)), JSONObject.quote(String.valueOf(result)));
        LogUtil2.debug("JSCallback", callbackJs);
        if (webViewRef != null) {
            // WebView calls must run on the UI thread. The reference is read again inside run
            // because the view may be collected between the check above and execution.
            ThreadHelper.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    WebViewWrapper wv = webViewRef.get();
                    if (wv != null) {
                        wv.loadUrl(callbackJs);
                    }
                }
            });
        }
    }

    /**
     * send result back to js
     */
    public static void sendResultTo(final JsCallback callback, final boolean success, JSONObject data, Object msg) {
        // A null msg stays null, which omits msg on failure and gives "SUCCESS" on success. Any
        // other object is turned into text with String.valueOf.
        callback.sendResult(success, msg == null ? null : String.valueOf(msg), data);
    }
}
