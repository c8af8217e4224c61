/*
 * Supplies the native actions that page script can call under the RechargeNativeMethod host:
 * dialing, dialogs, contact lookup and picking, payment, the progress indicator and a
 * messaging-app check. Each public static method has the (WebViewWrapper, JSONObject, JsCallback)
 * signature that JsPromptHandler indexes. Each reads its arguments from the JSON object and
 * answers through JsCallback.sendResultTo rather than through its return value. Most reply at
 * once, while pickContact and nativePay reply later, from a bridge listener or a broadcast
 * receiver.
 */
package com.coloros.flowmarket.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.coloros.flowmarket.WebViewWrapper;
import com.coloros.flowmarket.util.AppConfig;
import com.coloros.flowmarket.util.ContactUtil;
import com.coloros.flowmarket.util.DialogFactory;
import com.coloros.flowmarket.util.SystemInfo;
import com.nearme.platform.opensdk.pay.PayRequest;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.platform.opensdk.pay.PayTask;
import com.oppo.usercenter.sdk.UserCenterApi;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeNativeMethod {
    /**
     * Script reaches these handlers by their Java method names, taken from the URI path, not by
     * these command strings.
     */
    private static String CMD_SHOW_TOAST = "show_toast";
    private static String CMD_SHOW_DIALOG = "show_dialog";
    private static String CMD_PICK_CONTACT = "pick_contact";
    private static String CMD_GET_CONTACT_INFO = "get_contact_info";
    private static String CMD_DIAL = "dial";
    private static String CMD_NATIVE_PAY = "native_pay";
    private static String CMD_STAT = "stat";
    private static String CMD_TICKET_INFO = "ticket_info";
    private static String CMD_SHOW_PROGRESS_DIALOG = "show_progress";

    /**
     * JSON keys read from the argument object of each call.
     */
    private static String FIELD_TEL = "tel";
    private static String FIELD_MSG = "msg";
    private static String FIELD_MESSAGE = "message";
    private static String FIELD_TITLE = "title";
    private static String FIELD_CONTENT = "content";
    private static String FIELD_BUTTON = "button";
    private static String FIELD_CALLBACK = "callback";
    private static String FIELD_SHOW = "show";

    private static String JS_JSON_FIELD_CALLBACK = "callback";
    private static String FIELD_EVENT_EVENT = "event";
    private static String FIELD_EVENT_ID = "id";
    private static String FIELD_EVENT_LABEL = "label";
    private static String FIELD_EVENT_VALUE = "value";
    private static String FIELD_EVENT_MAP = "map";

    int SUCCEED = 0;
    int FAILED = -1;
    int CANCEL = 2;
    int UNKNOW = 9;

    int ERR_ASYNC_METHOD = 99;

    //Unknown errors
    int ERR_COMMON_ERROR = 100;
    //Incorrect parameters
    int ERR_WRONG_PARAM = 101;
    //Incorrect parameters with no leaf field
    int ERR_WRONG_PARAM_NO_FIELD = 102;
    //Incorrect parameters with empty leaf field
    int ERR_WRONG_PARAM_EMPTY_FIELD = 103;
    //Failed with no data
    int ERR_NO_RESULT = 200;
    //Errors inside the native methods
    int ERR_NATIVE_EXCEPTION = 201;
    //Ticket errors
    int ERR_TICKET_ERROR = 300;

    /**
     * show a phone call dial
     */
    public static void dial(WebViewWrapper webView, JSONObject params, final JsCallback callback) {

        String tel = "";
        // isNull is true both when tel is absent and when it is JSON null. An empty string gets
        // its own message below.
        if (params.isNull(FIELD_TEL)) {
            JsCallback.sendResultTo(callback, false, null, "param's field is null: " + FIELD_TEL);
        } else {
            tel = params.optString(FIELD_TEL);
            if (TextUtils.isEmpty(tel)) {
                JsCallback.sendResultTo(callback, false, null, "param's field is empty: " + FIELD_TEL);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                intent.setData(Uri.parse("tel:" + tel));
                // Without an app to handle the intent, startActivity would throw. The failure
                // reply then carries an empty msg, so status holds only code 1.
                if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                    webView.getContext().startActivity(intent);
                    JsCallback.sendResultTo(callback, true, null, "");
                } else {
                    JsCallback.sendResultTo(callback, false, null, "");
                }
            }
        }
    }

    public static void showDialog(WebViewWrapper webView, JSONObject cmdObject, final JsCallback callback) {
        if (cmdObject.isNull(FIELD_MESSAGE)) {
            JsCallback.sendResultTo(callback, false, null, "param's field is null:" + FIELD_MESSAGE);
        } else {
            // optJSONObject returns null when message exists but is not an object, for example a
            // plain string, and that case is reported separately.
            JSONObject message = cmdObject.optJSONObject(FIELD_MESSAGE);
            if (message == null) {
                JsCallback.sendResultTo(callback, false, null, "message is empty!");
            } else {
                String title = message.optString(FIELD_TITLE);
                String content = message.optString(FIELD_CONTENT);
                String button = message.optString(FIELD_BUTTON);
                // Title, content and button default to "" when missing, so a dialog is still shown
                // for an empty message object.
                DialogFactory.create(webView.getContext(), title, content, button, null).show();
                JsCallback.sendResultTo(callback, true, null, "");
            }
        }
    }

    public static void getContactName(WebViewWrapper webView, JSONObject cmdObject, final JsCallback callback) {
        if (cmdObject.isNull(FIELD_TEL)) {
            JsCallback.sendResultTo(callback, false, null, "param's field is null:" + FIELD_TEL);
        } else {
            String phone = cmdObject.optString(FIELD_TEL);
            if (TextUtils.isEmpty(phone)) {
                JsCallback.sendResultTo(callback, false, null, "param's field is empty: " + FIELD_TEL);
            } else {
                // Success requires a non-empty name. The reply data is {"name": ...}.
                String name = ContactUtil.queryNameByPhone(webView.getContext(), phone);
                if (TextUtils.isEmpty(name)) {
                    JsCallback.sendResultTo(callback, false, null, "phone number is not exsit in contact list !");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("name", name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsCallback.sendResultTo(callback, true, jsonObject, "");
                }
            }
        }
    }

    public static void nativePay(final WebViewWrapper webView, JSONObject cmdObject, final JsCallback callback) {
        // The account token is read before the request is built and is copied into it by
        // getPayRequest.
        String token = UserCenterApi.getAuthToken(webView.getContext(), AppConfig.getAppId());

        try {
            // A missing pay_params or a missing required field throws JSONException here, before
            // pay() runs. The catch below then reports the message as a failure.
            PayRequest request = getPayRequest(webView.getContext(), cmdObject, token);
            PayTask task = new PayTask(webView.getContext(), request, 1002);
            task.pay();
            // The receiver is registered after pay() starts and replies on the first broadcast of
            // either action. It unregisters only once a response parses. A response that fails to
            // parse gets a failure reply while the receiver stays registered, so a later broadcast
            // can reply on the same callback.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String response = intent.getStringExtra("response");
                    PayResponse payResponse = PayResponse.parse(response);
                    if (payResponse == null) {
                        JsCallback.sendResultTo(callback, false, null, "get null response :" + response);
                    } else {
                        JSONObject object = new JSONObject();
                        try {
                            object.putOpt("errCode", payResponse.mErrorCode);
                            // A parsed response is always reported as success. The payment outcome
                            // travels in data.errCode, with mOder under msg.
                            object.putOpt("msg", payResponse.mOder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JsCallback.sendResultTo(callback, true, object, "");
                        webView.getContext().unregisterReceiver(this);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("nearme.pay.response");
            filter.addAction("nearme.pay.response.order");
            webView.getContext().registerReceiver(receiver, filter);
        } catch (JSONException e) {
            e.printStackTrace();
            JsCallback.sendResultTo(callback, false, null, e.getMessage());
        }
    }

    /**
     * This method is private, so scanMethods does not expose it to script. amount, product_name,
     * partner_order and notify_url are required. A non-string value for the last three throws
     * ClassCastException, which nativePay does not catch, so it escapes through invoke to
     * dispatch.
     */
    private static PayRequest getPayRequest(Context context, JSONObject json, String token) throws JSONException {
        PayRequest payParams = new PayRequest();
        JSONObject paramsObj = json.getJSONObject("pay_params");

        payParams.mAmount = (float) paramsObj.getDouble("amount");
        payParams.mAppVersion = AppConfig.getAppVersion();
        payParams.mProductName = (String) paramsObj.get("product_name");
        payParams.mPartnerOrder = (String) paramsObj.get("partner_order");
        payParams.mNotifyUrl = (String) paramsObj.get("notify_url");
        payParams.mChannelId = paramsObj.optString("channel_id", "00010002");
        payParams.mProductDesc = paramsObj.optString("product_desc", "");
        payParams.mSource = paramsObj.optString("source", "uc");
        payParams.mAttach = paramsObj.optString("attach", "");
        payParams.mCount = 1;
        // The default paytype 2 selects the first currency label below, and any other value
        // selects the second.
        payParams.mType = paramsObj.optInt("paytype", 2);

        payParams.mCurrencyName = payParams.mType == 2 ? "人民币" : "可币";
        payParams.mExchangeRatio = 1.00f;
        payParams.mChargeLimit = 0.01f;

        payParams.mAppCode = paramsObj.optString("app_code", "3012");
        payParams.mPartnerId = paramsObj.optString("partner_id", "3245289");

        payParams.mIsSinglePay = paramsObj.optBoolean("singlepay", false);
        payParams.mPackageName = paramsObj.optString("package_name", context.getPackageName());

        payParams.mToken = token;
        payParams.mEnv = 1;

        return payParams;
    }

    public static void showProgress(WebViewWrapper webView, JSONObject cmdObject, final JsCallback callback) {
        if (cmdObject.isNull(FIELD_SHOW)) {
            JsCallback.sendResultTo(callback, false, null, "param's field is null:" + FIELD_SHOW);
        } else {
            // optBoolean yields false for values that are neither booleans nor "true"/"false"
            // strings, so such input hides the indicator.
            boolean show = cmdObject.optBoolean(FIELD_SHOW);
            webView.getJsBridge().setProgressVisible(show);
            // A null message makes the success reply carry "SUCCESS".
            JsCallback.sendResultTo(callback, true, null, null);
        }
    }

    public static void pickContact(WebViewWrapper webView, JSONObject cmdObject, final JsCallback callback) {
        // No reply is sent here. The callback fires only when the bridge invokes this listener
        // with the picked contact.
        webView.getJsBridge().setContactListener(new JsBridge.FilePickCallback() {
            @Override
            public void onContactPicked(JSONObject data) {
                JsCallback.sendResultTo(callback, true, data, "");
            }
        });
    }

    public static void hasWXClient(WebViewWrapper webView, JSONObject cmdObject, final JsCallback callback) {
        JSONObject object = new JSONObject();
        try {
            // This always replies with success, and the data carries the installed check as a
            // boolean.
            object.put("hasWXClient", SystemInfo.isWeChatInstalled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsCallback.sendResultTo(callback, true, object, "");
    }

}
