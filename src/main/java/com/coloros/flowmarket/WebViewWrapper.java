/*
 * Wraps a WebView taken from WebViewPool in the constructor and returned to it in destroy.
 * chromeClient sends JS prompts to JsPromptHandler and shows alerts as dialogs. viewClient serves
 * offline resources, routes navigations to deep links, new activities, Alipay, softsim or external
 * intents, and tracks load state with a 10-second timeout. That timeout reports an error through
 * its own onReceivedError. The first URL loaded becomes initialUrl, which later guides back
 * navigation and new-page decisions, and page start and finish are reported to the
 * PageStateListener.
 */
package com.coloros.flowmarket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.coloros.flowmarket.util.ActivityNavigator;
import com.coloros.flowmarket.util.DeepLinkHandler;
import com.coloros.flowmarket.util.DialogFactory;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.OfflineResourceManager;
import com.coloros.flowmarket.util.SoftsimHelper;
import com.coloros.flowmarket.util.WebViewPool;
import com.coloros.flowmarket.web.JsBridge;
import com.coloros.flowmarket.web.JsPromptHandler;

import java.util.HashSet;
import java.util.Map;

public class WebViewWrapper {
    private AlipayLauncher.PayCallback payCallback;
    private Handler timeoutHandler = new Handler();
    private JsPromptHandler jsPromptHandler = new JsPromptHandler();
    private Activity activity;
    private WebView webView;
    private PageStateListener stateListener;
    private JsBridge jsBridge;
    /**
     * URLs listed here get no offline response in shouldInterceptRequest; a HashSet makes repeated
     * adds or removes harmless.
     */
    private HashSet<String> blockedUrls = new HashSet<String>();
    private String initialUrl;
    private String loadedUrl;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onLoadTimeout();
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // The page's prompt call returns whatever string JsPromptHandler produces for the
            // message.
            result.confirm(jsPromptHandler.dispatch(WebViewWrapper.this, message));
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // getActivity returns null after destroy, and then the alert gets no dialog.
            Activity activity = getActivity();
            if (activity == null) {
                LogUtil2.warn("WebViewWrapper", "onJsAlert:activity is null");
            } else {
                DialogFactory.createAlertDialog(activity, url, message,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                result.confirm();
                            }
                        }).show();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };
    private WebViewClient viewClient = new WebViewClient() {
        // LOADING from onPageStarted until onPageFinished, and LOAD_ERROR after onReceivedError or
        // the timeout. onPageFinished reads it to choose error or content, then resets it to
        // LOAD_SUCCESS.
        private LoadState loadState = LoadState.LOAD_SUCCESS;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil2.debug("WebViewWrapper", "shouldOverrideUrlLoadingV21:" + url);
            return handleUrl(view, url) ? true : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LogUtil2.debug("WebViewWrapper", "shouldInterceptRequest:" + url);
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // The offline flag comes from the bridge's network check. A bridge set to null by
            // destroy counts as online.
            boolean isOffline = jsBridge != null && !jsBridge.isNetworkOk();
            WebResourceResponse resourceResponse =
                    OfflineResourceManager.getInstance().loadResponse(url, isOffline);
            // For blocked URLs the offline response is discarded. Returning null lets the WebView
            // fetch the request itself.
            if (isBlocked(url)) {
                resourceResponse = null;
            }
            return resourceResponse;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil2.debug("WebViewWrapper", "onPageStarted url=" + url);
            // resumeTimers acts on all WebViews in the process, so a starting page gets running JS
            // timers even if they were paused elsewhere.
            view.resumeTimers();
            startTimeoutTimer();
            if (stateListener != null) {
                stateListener.showLoading();
            }
            loadState = LoadState.LOADING;
            loadedUrl = url;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            LogUtil2.debug("WebViewWrapper", "onReceivedError:" + errorCode + ", " + description);
            loadState = LoadState.LOAD_ERROR;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil2.debug("WebViewWrapper", "onPageFinished LoadError="
                    + isLoadError() + ", webUrl=" + url);
            if (stateListener != null) {
                // The error check must run before loadState is reset below, or every page would
                // count as a success.
                if (isLoadError()) {
                    stateListener.showError();
                } else {
                    stateListener.showContent();
                }
            }
            cancelTimeoutTimer();
            loadState = LoadState.LOAD_SUCCESS;
        }

        // Returns true, meaning the WebView must not load the URL itself, in every case except an
        // http(s) URL that opens no new page and is not an Alipay URL. An empty URL counts as
        // handled.
        private boolean handleUrl(WebView view, String url) {
            boolean handled = true;
            if (!TextUtils.isEmpty(url)) {
                if (DeepLinkHandler.isDeepLink(url)) {
                    DeepLinkHandler.handle(url);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    if (shouldOpenNewPage(url)) {
                        ActivityNavigator.navigate(getActivity(), url);
                    } else if (AlipayLauncher.isAlipayUrl(url)) {
                        dispatchPayUrl(url);
                    } else {
                        handled = false;
                    }
                } else if (SoftsimHelper.isSoftsimUrl(url)) {
                    SoftsimHelper.openSoftsim(getActivity(), url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ActivityNavigator.navigate(getActivity(), intent);
                }
            }
            return handled;
        }

        private boolean isLoading() {
            return loadState == LoadState.LOADING;
        }

        private boolean isLoadError() {
            return loadState == LoadState.LOAD_ERROR;
        }

        private boolean shouldOpenNewPage(String url) {
            return ((TextUtils.isEmpty(url) || !url.equals(getInitialUrl()))
                    && !isLoading()
                    && !"true".equals(Uri.parse(getInitialUrl()).
                    getQueryParameter("noCreateNewActivity")));
        }
    };

    public WebViewWrapper(Activity activity,
                          JsBridge jsBridge) {
        this.activity = activity;
        // The WebView is pooled, so its clients are reset here and cleared in destroy.
        webView = WebViewPool.getInstance().acquire();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        this.jsBridge = jsBridge;
    }

    public void setUrlBlocked(String url, boolean blocked) {
        if (blocked) {
            blockedUrls.add(url);
        } else {
            blockedUrls.remove(url);
        }
    }

    private boolean isBlocked(String url) {
        return blockedUrls.contains(url);
    }

    public boolean canGoBackInPage() {
        return (!TextUtils.isEmpty(getInitialUrl())
                && !isSameUrlPrefix(getCurrentUrl(), getInitialUrl())
                && webView.canGoBack());
    }

    public void goBack() {
        webView.goBack();
    }

    public View getView() {
        return webView;
    }

    /**
     * Clients are detached first so no callbacks reach this wrapper. The page is blanked and the
     * history cleared before release, so the next user of the pooled WebView starts empty. The
     * view is removed from its parent so it can be added to another.
     */
    public void destroy() {
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.stopLoading();
        cancelTimeoutTimer();
        webView.loadUrl("about:blank");
        webView.clearHistory();
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.removeAllViews();
        WebViewPool.getInstance().release(webView);
        activity = null;
        jsBridge = null;
    }

    public void setPageStateListener(PageStateListener listener) {
        this.stateListener = listener;
    }

    public void setPayCallback(AlipayLauncher.PayCallback callback) {
        this.payCallback = callback;
    }

    public void loadUrl(String url) {
        loadUrlWithHeaders(url, null);
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Only the first URL ever loaded becomes initialUrl; later loads, including return URLs, do
     * not replace it.
     */
    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        if (initialUrl == null) {
            initialUrl = url;
            LogUtil2.debug("WebViewWrapper", "initUrl:" + initialUrl);
        }
        if (headers != null) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity != null ? activity : webView.getContext();
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    private void startTimeoutTimer() {
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(timeoutRunnable, 10000L);
        }
    }

    private void cancelTimeoutTimer() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    private void onLoadTimeout() {
        LogUtil2.warn("WebViewWrapper", "onPageLoadTimeOut");
        // Reusing onReceivedError marks the load as failed, so the next onPageFinished shows the
        // error state instead of content.
        viewClient.onReceivedError(webView, -1,
                "load time out", null);
        webView.stopLoading();
    }

    private String getInitialUrl() {
        return initialUrl;
    }

    private String getCurrentUrl() {
        return loadedUrl;
    }

    private void dispatchPayUrl(String url) {
        if (payCallback != null) {
            payCallback.onPayUrl(url);
        }
    }

    /**
     * The query is cut from url only when a question mark appears after the first character. The
     * match is plain substring containment, not a prefix check.
     */
    private boolean isSameUrlPrefix(String currentUrl, String url) {
        boolean isSame = false;
        if (!TextUtils.isEmpty(currentUrl) && !TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            if (index > 0) {
                url = url.substring(0, index);
                LogUtil2.debug("WebViewWrapper", "compare targetUrl:" + url);
            }
            if (currentUrl.indexOf(url) >= 0) {
                isSame = true;
            }
        }
        return isSame;
    }

    public enum LoadState {
        LOADING, LOAD_SUCCESS, LOAD_ERROR
    }

    public interface PageStateListener {
        void showLoading();

        void showContent();

        void showError();
    }
}
