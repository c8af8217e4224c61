/*
 * Relays WebView chrome callbacks for the ad activity: titles, console messages and progress are
 * logged, progress drives the activity's progress bar and its completion hook, and storage quota
 * requests are granted at twice the requested size. The client holds its owning activity for its
 * whole lifetime.
 */
package com.oppo.acs.activity;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.oppo.acs.util.Logger;

/**
 * Web chrome client for show web process message .
 * 
 */
final class AdWebChromeClient extends WebChromeClient {
    final AdWebActivity activity;
    
    AdWebChromeClient(AdWebActivity adWebActivity) {
        activity = adWebActivity;
    }
    
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        Logger.debug(AdWebActivity.TAG, "onReceivedTitle=title:" + title);
        super.onReceivedTitle(view, title);
    }
    
    
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.debug(AdWebActivity.TAG, "consoleMessage:line=" + consoleMessage.lineNumber() + "sourseId=" + consoleMessage.sourceId() + "message=" + consoleMessage.message());
        // Returning true marks the console message as handled once it has been logged.
        return true;
    }
    
    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize,
            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        Logger.debug(AdWebActivity.TAG, "onExceededDatabaseQuota=url:" + url);
        // The new quota is double the estimated size; for example, an estimate of 5 MB gives a
        // quota of 10 MB.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }
    
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.debug(AdWebActivity.TAG, "onProgressChanged:newProgress=" + newProgress);
        activity.progressBar.setProgress(newProgress);
        // Progress runs from 0 to 100, and onProgressComplete is called on every callback at or
        // above 100, not only the first one.
        if (newProgress >= 100) {
            activity.onProgressComplete();
        }
    }
    
    @Override
    public final void onReachedMaxAppCacheSize(long spaceNeeded,
            long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        Logger.debug(AdWebActivity.TAG, "onReachedMaxAppCacheSize");
        // The same doubling applies here to the app cache space needed; for example, 2 MB needed
        // gives a quota of 4 MB.
        quotaUpdater.updateQuota(spaceNeeded * 2);
    }
}
