/*
 * Native handlers for requests coming from web pages in a WebViewWrapper. Each static method takes
 * the web view, the request's JSON arguments and a JsCallback, and performs an action on the
 * device or in the app. Most answer through JsCallback.sendResultTo with a success flag and an
 * optional JSON payload. Some methods answer asynchronously from account or network callbacks,
 * while setClientTitle, showToast and showClientDialog send no answer. Header and client-context
 * JSON are built once and kept in static fields shared by all callers, so later calls reuse them.
 */
package com.coloros.flowmarket.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import color.support.v7.app.AlertDialog;

import com.coloros.flowmarket.App;
import com.coloros.flowmarket.WebViewWrapper;
import com.coloros.flowmarket.statistics.StatisticsReporter;
import com.coloros.flowmarket.util.AccountHelper;
import com.coloros.flowmarket.util.AppConfig;
import com.coloros.flowmarket.util.DeviceStateChecker;
import com.coloros.flowmarket.util.DialogFactory;
import com.coloros.flowmarket.util.ExternalBrowser;
import com.coloros.flowmarket.util.LocaleUtil;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.RequestParams;
import com.coloros.flowmarket.util.SoftsimHelper;
import com.coloros.flowmarket.util.SystemInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCommondMethod {

    private static final String TAG = "JSCommondMethod";

    /**
     * Cached after the first getHeaderJson call and reused by all later calls.
     */
    private static JSONObject sHeaderJson;
    /**
     * Cached device details from formatClientContext; only the language keys are rewritten on each
     * getClientContext call.
     */
    private static JSONObject sClientContext;

    /**
     * Opens the url argument with an ACTION_VIEW intent. The reply is success even when parsing
     * the url or starting the activity throws, because the exception is only printed. With null
     * arguments nothing is sent.
     */
    public static void openBrowser(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        if (arguments != null) {
            String url = arguments.optString("url");
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                LogUtil2.i(TAG, "intent = " + intent.toUri(Intent.URI_INTENT_SCHEME));
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsCallback.sendResultTo(callback, true, null, null);
        }
    }

    public static void setClientTitle(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        if (arguments != null) {
            String title = arguments.optString("title", "");
            webView.getJsBridge().setTitle(title);
        }
    }

    /**
     * Replies success with {"token": ...}, using an empty string when no account is logged in.
     */
    public static void getToken(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        String token = "";
        if (AccountHelper.isLoggedIn()) {
            token = AccountHelper.getToken();
        }
        onTokenResult(token, callback);
    }

    /**
     * Only when no account is logged in does this request a token; the result arrives later
     * through TokenCallback and is passed to onTokenResult. If an account is already logged in,
     * the method returns without replying.
     */
    public static void reqToken(WebViewWrapper webView, JSONObject arguments, final JsCallback callback) {
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.requestToken(new AccountHelper.TokenCallback() {

                @Override
                public void onTokenResult(String token) {
                    JSCommondMethod.onTokenResult(token, callback);
                }
            });
        }
    }

    /**
     * A JSONException while building the payload turns into a failure reply with no data.
     */
    private static void onTokenResult(String token, JsCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            JsCallback.sendResultTo(callback, true, jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
            JsCallback.sendResultTo(callback, false, null, null);
        }
    }

    /**
     * The four Ext-* request header values are collected once. The object is assigned before the
     * puts, so it is non-null afterwards and the reply is sent as success. The same JSON is also
     * returned as a string.
     */
    public static String getHeaderJson(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        if (sHeaderJson == null) {
            try {
                sHeaderJson = new JSONObject();
                sHeaderJson.put("Ext-System", RequestParams.getExtSystem(App.getContext()));
                sHeaderJson.put("Ext-App", RequestParams.getExtApp(App.getContext()));
                sHeaderJson.put("Ext-USER", RequestParams.getExtUser(App.getContext()));
                sHeaderJson.put("Ext-Mobile", RequestParams.getExtMobile(App.getContext()));
            } catch (JSONException e) {
                LogUtil2.e(TAG, "exception = " + e.getMessage());
            }
        }
        JsCallback.sendResultTo(callback, sHeaderJson != null, sHeaderJson, null);
        return sHeaderJson.toString();
    }

    public static void showToast(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        if (arguments != null) {
            String message = arguments.optString("message");
            if (!TextUtils.isEmpty(message)) {
                ExternalBrowser.showToast(App.getContext(), message);
            }
        }
    }

    /**
     * Replies success with the cached device details plus the current language values, and returns
     * the same object as a string.
     */
    public static String getClientContext(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        if (sClientContext == null) {
            sClientContext = formatClientContext(webView.getContext());
        }
        try {
            // Refreshed on every call, so a locale change after the first call is reflected.
            sClientContext.put("language", LocaleUtil.getLanguage(webView.getContext()));
            sClientContext.put("languageTag", LocaleUtil.getLanguageTag(webView.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsCallback.sendResultTo(callback, true, sClientContext, null);
        return sClientContext.toString();
    }

    /**
     * Builds a dialog from the arguments and shows it only when the web view's context is an
     * Activity that is not finishing; otherwise it returns silently. Button presses run JavaScript
     * by loading a URL built from a callback template.
     */
    public static void showClientDialog(final WebViewWrapper webview, JSONObject arguments, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null || !(context instanceof Activity) || arguments == null) {
            return;
        }
        String dialogType = arguments.optString("dialogType");
        final String dialogId = arguments.optString("dialogId");
        String title = arguments.optString("title");
        String message = arguments.optString("message");
        String positiveButtonText = arguments.optString("PositiveButtonText");
        String negativeButtonText = arguments.optString("NegativeButtonText");
        final String positiveButtonJSCallback = arguments.optString("PositiveButtonJSCallback");
        // The negative callback is read from the PNegativeButtonJSCallback key.
        final String negativeButtonJSCallback = arguments.optString("PNegativeButtonJSCallback");
        String buttonBoldStyle = arguments.optString("buttonBoldStyle");
        boolean isCancelable = arguments.optBoolean("cancelable", true);
        boolean canceledOnTouchOutside = arguments.optBoolean("canceledOnTouchOutside", true);
        AlertDialog dialog;
        // This branch builds an alert of type 2 with the positive text on the neutral button and a
        // negative button that does nothing.
        if ("DELETE_ALERT_DIALOG_TWO".equalsIgnoreCase(dialogType)) {
            dialog = new AlertDialog.Builder(context).setAlertType(2).setNeutralButton(positiveButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Template example: "javascript:onOk(@ParamStr)" with dialogId d1 becomes
                    // "javascript:onOk('d1')". Templates without @ParamStr are ignored, and any
                    // other % in them is read by String.format as a format specifier.
                    if (!TextUtils.isEmpty(positiveButtonJSCallback) && positiveButtonJSCallback.contains("@ParamStr")) {
                        webview.loadUrl(String.format(Locale.US,
                                    positiveButtonJSCallback.replace("@ParamStr", "'%s'"), dialogId));
                    }
                }
            }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setCancelable(isCancelable).create();
        } else {
            dialog = DialogFactory.createDialog(context, title, message, positiveButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(positiveButtonJSCallback) && positiveButtonJSCallback.contains("@ParamStr")) {
                        webview.loadUrl(String.format(Locale.US,
                                positiveButtonJSCallback.replace("@ParamStr", "'%s'"), dialogId));
                    }
                }
            }, negativeButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(negativeButtonJSCallback) && negativeButtonJSCallback.contains("@ParamStr")) {
                        webview.loadUrl(String.format(Locale.US,
                                negativeButtonJSCallback.replace("@ParamStr", "'%s'"), dialogId));
                    }
                }
            }, isCancelable);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A finishing Activity gets no dialog; the dialog built above is dropped.
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
        // positiveButtonBold keeps the dialog's default styling. The other two styles pass their
        // own argument sets to applyButtonBoldness, and any other value changes nothing.
        if ("positiveButtonBold".equalsIgnoreCase(buttonBoldStyle)) {
        } else if ("negativeButtonBold".equalsIgnoreCase(buttonBoldStyle)) {
            dialog.applyButtonBoldness(-1, -3, 0);
        } else if ("noneBold".equalsIgnoreCase(buttonBoldStyle)) {
            dialog.applyButtonBoldness(-1, 0, 0);
        }
    }

    /**
     * Gson maps the arguments onto StatisticsEntity by field name, and the report is sent.
     * Failures are only logged, and the reply is success whenever arguments are present.
     */
    public static void statisticsDCS(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        if (arguments != null) {
            try {
                new Gson().fromJson(arguments.toString(), StatisticsEntity.class).statisticsCommon();
            } catch (Exception e) {
                LogUtil2.e(TAG, "exception = " + e.getMessage());
            }
            JsCallback.sendResultTo(callback, true, null, null);
        }
    }

    /**
     * optString gives an empty string for a missing keyWord or url, so the bridge always receives
     * non-null values.
     */
    public static void returnToSpecificPage(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        if (arguments != null) {
            webView.getJsBridge().returnToSpecificPage(arguments.optString("keyWord"), arguments.optString("url"));
            JsCallback.sendResultTo(callback, true, null, null);
        }
    }

    public static void refresh(WebViewWrapper webView, JSONObject arguments, JsCallback callback) {
        // Reloads the page and replies success right away, without waiting for the reload to
        // finish.
        webView.reload();
        JsCallback.sendResultTo(callback, true, null, null);
    }

    /**
     * The answer comes asynchronously from checkNoNetwork as {"isNoNetwork": bool}; without a
     * JsBridge no reply is sent.
     */
    public static void isNoNetwork(WebViewWrapper webView, JSONObject arguments, final JsCallback callback) {
        JsBridge jsBridge = webView.getJsBridge();
        if (jsBridge != null) {
            jsBridge.checkNoNetwork(new JsBridge.CheckCallback() {
                @Override
                public void onCheckResult(boolean isNoNetwork) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isNoNetwork", isNoNetwork);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsCallback.sendResultTo(callback, true, jsonObject, null);
                }
            });
        }
    }

    /**
     * Replies success with whether SoftsimHelper reports support, under the isRedTeaSoftSimSupport
     * key.
     */
    public static void isRedTeaSoftSimSupport(WebViewWrapper webView, JSONObject arguments, final JsCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isRedTeaSoftSimSupport", SoftsimHelper.isSupported());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsCallback.sendResultTo(callback, true, jsonObject, null);
    }

    /**
     * Gathers device identifiers, model, build and update versions, region, package name and app
     * version into one object. Returns null when context is null or a put fails. The context is
     * only checked here and is not passed to the lookups.
     */
    private static JSONObject formatClientContext(Context context) {
        JSONObject jsonObject = null;
        if (context != null) {
            try {
                JSONObject clientContext = new JSONObject();
                clientContext.put("imei", SystemInfo.getImei());
                clientContext.put("model", SystemInfo.getModel());
                clientContext.put("serial", SystemInfo.getSerialNumber());
                clientContext.put("deviceId", SystemInfo.getReserved());
                clientContext.put("mac", SystemInfo.getMacAddress2());
                clientContext.put("ColorOsVersion", SystemInfo.getOppoRomVersion());
                clientContext.put("romBuildDisplay", SystemInfo.getDisplayVersion());
                clientContext.put("isOPPOExp", DeviceStateChecker.isExpVersion());
                clientContext.put("packagename", AppConfig.getPackageName());
                clientContext.put("appVersion", AppConfig.getAppVersion());
                clientContext.put("country", SystemInfo.getRegion());
                clientContext.put("otaVersion", SystemInfo.getOtaVersion());
                jsonObject = clientContext;
            } catch (JSONException e) {
                LogUtil2.e(TAG, "exception = " + e.getMessage());
            }
        }
        return jsonObject;
    }

    /**
     * Target for Gson: its public fields are filled from JSON keys of the same names, and keys
     * missing from the request leave them null or false.
     */
    private static class StatisticsEntity {

        public String logTag;

        public String eventId;

        public HashMap<String, String> logMap;

        public boolean upLoadNow;

        public void statisticsCommon() {
            StatisticsReporter.report(logTag, eventId, logMap, upLoadNow);
        }
    }
}
