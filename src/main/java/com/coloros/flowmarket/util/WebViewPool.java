/*
 * Hands out WebViews, reusing released ones before it creates new ones. It keeps at most two idle,
 * and a release beyond that destroys the view.
 */
package com.coloros.flowmarket.util;

import android.content.MutableContextWrapper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.coloros.flowmarket.App;

import java.util.LinkedList;

/**
 * Keeps released WebViews for the next page, so a page does not wait for a new one.
 */
public class WebViewPool {
    private static final int MAX_IDLE = 2;
    private static final WebViewPool instance = new WebViewPool();
    private final LinkedList<WebView> idle = new LinkedList<WebView>();

    public static WebViewPool getInstance() {
        return instance;
    }

    public WebView acquire() {
        if (!idle.isEmpty()) {
            // A reused view keeps the settings it was given when it was created.
            return idle.removeFirst();
        }
        // Built on a MutableContextWrapper around the application context, whose base context can
        // later be replaced, for example with a page's activity.
        WebView webView = new WebView(new MutableContextWrapper(App.getContext()));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return webView;
    }

    public void release(WebView webView) {
        if (idle.size() < MAX_IDLE) {
            idle.add(webView);
        } else {
            webView.destroy();
        }
    }
}
