/*
 * Sends Alipay H5 payment URLs through the Alipay SDK and reports the outcome to a PayCallback.
 * pay keeps one static AlipayTask under a lock, and startPay converts the URL into order info on
 * ThreadHelper's background thread. If the order info is empty, the task loads the URL in its own
 * WebViewWrapper with the callback attached. Otherwise h5Pay runs and onResult posts to the main
 * thread, where the return URL is checked, a callback is chosen by result code, the wrapper is
 * destroyed and isPaying is cleared.
 */
package com.coloros.flowmarket;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.ThreadHelper;

public class AlipayLauncher {
    /**
     * Shared by every caller and guarded by the AlipayTask class lock in pay, so only one task is
     * current at a time.
     */
    private static AlipayTask currentPayment;

    public static boolean isAlipayUrl(String url) {
        return url.contains("alipay.com");
    }

    public static void pay(Activity activity, String webUrl, PayCallback callback) {
        synchronized (AlipayTask.class) {
            // A new task, with a new PayTask and WebViewWrapper, is made only when none exists or
            // the current one has cleared isPaying. While a payment runs, the existing task is
            // kept.
            if (currentPayment == null || !currentPayment.isInProgress()) {
                currentPayment = new AlipayTask(activity, webUrl);
            }
            // Payment starts only when this URL's sign matches the current task's. A repeat of the
            // running order's URL reaches startPay again, while a URL for a different order during
            // a running payment is ignored.
            if (extractSign(webUrl).equals(currentPayment.orderSign)) {
                currentPayment.startPay(webUrl, callback);
            }
        }
    }

    /**
     * A URL that is empty or lacks the text sign yields the empty string, so two such URLs match
     * each other in pay.
     */
    private static String extractSign(String webUrl) {
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains("sign")) {
            return Uri.parse(webUrl).getQueryParameter("sign");
        }
        return "";
    }

    private static class AlipayTask {
        PayTask payTask;
        WebViewWrapper webViewWrapper;
        boolean isPaying;
        String orderSign;

        private AlipayTask(Activity activity, String webUrl) {
            payTask = new PayTask(activity);
            orderSign = extractSign(webUrl);
            webViewWrapper = new WebViewWrapper(activity, null);
        }

        public synchronized void startPay(final String webUrl, final PayCallback callback) {
            isPaying = true;
            ThreadHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The SDK call turns the H5 URL into order info. An empty result sends the URL
                    // to the WebView fallback instead of h5Pay.
                    String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(webUrl);
                    LogUtil2.debug("AlipayUtil", "ex:" + orderInfo);
                    if (TextUtils.isEmpty(orderInfo)) {
                        loadFallback(webUrl, callback);
                    } else {
                        com.alipay.sdk.util.H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                        onResult(result, callback, webUrl);
                    }
                }
            });
        }

        public synchronized boolean isInProgress() {
            return isPaying;
        }

        /**
         * The callback and the cleanup both run on the main thread. A null result skips the
         * callback but still destroys the wrapper and clears isPaying.
         */
        private synchronized void onResult(final com.alipay.sdk.util.H5PayResultModel result,
                                           final PayCallback callback, final String webUrl) {
            ThreadHelper.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String returnUrl = result.getReturnUrl();
                        String originReturnUrl = "";
                        if (!TextUtils.isEmpty(webUrl)) {
                            originReturnUrl = Uri.parse(webUrl).getQueryParameter("return_url");
                            originReturnUrl = Uri.decode(originReturnUrl);
                        }
                        LogUtil2.debug("AlipayUtil", "resultCode:" + resultCode
                                + ", returnUrl=" + returnUrl
                                + ", originReturnUrl=" + originReturnUrl);
                        String checkedReturnUrl = returnUrl != null && originReturnUrl != null
                                && returnUrl.startsWith(originReturnUrl) ? returnUrl : "";
                        dispatchResult(resultCode, checkedReturnUrl, callback);
                    }
                    webViewWrapper.destroy();
                    isPaying = false;
                }
            });
        }

        private void loadFallback(final String url, final PayCallback callback) {
            ThreadHelper.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    webViewWrapper.setPayCallback(callback);
                    webViewWrapper.loadUrl(url);
                }
            });
        }

        /**
         * 9000 goes to onPaySuccess and 6001 triggers no callback. Every other code, null
         * included, goes to onPayFailure.
         */
        private void dispatchResult(String resultCode, String returnUrl, PayCallback callback) {
            if (callback == null) {
                LogUtil2.warn("AlipayUtil", "callback is null");
            } else if (isSuccessCode(resultCode)) {
                callback.onPaySuccess(returnUrl);
            } else if (isNotCancelCode(resultCode)) {
                callback.onPayFailure(resultCode);
            }
        }

        private boolean isSuccessCode(String resultCode) {
            return "9000".equals(resultCode);
        }

        private boolean isNotCancelCode(String resultCode) {
            return !"6001".equals(resultCode);
        }
    }

    public interface PayCallback {
        void onPayUrl(String url);

        void onPaySuccess(String returnUrl);

        void onPayFailure(String payResultStatus);
    }
}
