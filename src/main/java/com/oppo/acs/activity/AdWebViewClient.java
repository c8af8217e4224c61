/*
 * Moves the ad activity through page load events using its shared finished flag. A page start
 * clears the flag, and an error sets it and shows the error layout. A page finish notifies the
 * activity only while the flag is still clear, so a failed load is never reported as finished. SSL
 * errors cancel the load, and links that are not http are handed to an external activity.
 */
package com.oppo.acs.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oppo.acs.util.Logger;

/**
 * Web view client for web process .
 */
final class AdWebViewClient extends WebViewClient {
    final AdWebActivity activity;
    
    AdWebViewClient(AdWebActivity adWebActivity) {
        activity = adWebActivity;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug(AdWebActivity.TAG, "onPageFinished:url=" + url);
        if (!activity.finished) {
            activity.onLoadFinished();
        }
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.debug(AdWebActivity.TAG, "onPageStarted:url=" + url);
        // Clearing the flag lets a new load finish normally after an earlier error.
        activity.finished = false;
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug(AdWebActivity.TAG, "onReceivedError");
        // Setting the flag here makes the later page-finished callback skip onLoadFinished.
        activity.finished = true;
        activity.showErrorLayout();
    }
    
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.debug(AdWebActivity.TAG, "onReceivedSslError");
        // Cancelling stops the page from loading over a connection that has a certificate error.
        handler.cancel();
    }
    
    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug(AdWebActivity.TAG, "shouldOverrideUrlLoading:url=" + url);
        boolean doDefault = true;
        
        // This is a prefix test, so https links also count as http and stay in the WebView.
        if (!url.startsWith("http")) {
            boolean success = activity.startExternalActivity(url);
            if (success) {
                doDefault = false;
            }
        }
        
        if (doDefault) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            // Returning true tells the WebView that the external activity took the URL, so the
            // WebView does not load it.
            return true;
        }
    }
}
