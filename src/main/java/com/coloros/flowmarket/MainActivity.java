/*
 * Entry screen, built on WebActivity, that opens the splash once and holds back web content until
 * the terms are accepted. When the terms are not yet agreed, loadContent registers a one-shot
 * local receiver for the terms broadcast that SplashScreenActivity sends. That receiver either
 * loads content or finishes. The splash flag is saved in the instance state so a recreated
 * activity does not show the splash again. onNetStatus chooses between the remote page, an
 * offline-mode load of it, a bundled asset and an error view.
 */
package com.coloros.flowmarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.calvofen.support.c.SauCheckUpdate;
import com.coloros.flowmarket.util.ActivityNavigator;
import com.coloros.flowmarket.util.OfflineResourceManager;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.NoNetworkChecker;
import com.coloros.flowmarket.util.AppPrefs;
import com.coloros.flowmarket.util.SoftsimHelper;

public class MainActivity extends WebActivity {

    private BroadcastReceiver ctaReceiver;
    /**
     * Saved under a fixed key in onSaveInstanceState and restored in onCreate, so the splash
     * appears once per task even across configuration changes.
     */
    private boolean splashShown = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mIsSplashAdScreenShown", splashShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            splashShown = savedInstanceState.getBoolean("mIsSplashAdScreenShown");
        }

        // The update check runs only when the update service reports itself available.
        checkForUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the flag is what limits the
        // splash to a single launch.
        showSplashOnce();
    }

    /**
     * Without recorded agreement, loading waits for the terms broadcast. With agreement, content
     * loads immediately and any receiver left from an earlier wait is dropped.
     */
    @Override
    protected void loadContent() {
        if (!AppPrefs.isCtaAgreed()) {
            registerCtaReceiver();
            return;
        }

        super.loadContent();

        unregisterCtaReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Receiver may be null here when already cleared by unregisterCtaReceiver.
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(ctaReceiver);
    }

    @Override
    protected void onNetStatus(int netStatus) {

        // NONE loads the remote URL in offline mode. Otherwise the remote URL is used only when an
        // offline resource exists and the softsim is available, and the bundled asset is used when
        // only the softsim is available.
        if (netStatus == NoNetworkChecker.NONE) {

            webViewWrapper.setUrlBlocked(getUrl(), true);
            webViewWrapper.loadUrl(getUrl());
            ActivityNavigator.setStatusBarStyle(getWindow(), false);
        } else if (hasOfflineResource() && SoftsimHelper.isAvailable()) {
            webViewWrapper.setUrlBlocked(getUrl(), false);
            webViewWrapper.loadUrl(getUrl());
            ActivityNavigator.setStatusBarStyle(getWindow(), false);
        } else if (SoftsimHelper.isAvailable()) {
            webViewWrapper.loadUrl("file:///android_asset/index/index.html");

        } else {
            showNetError(netStatus);
        }
    }

    @Override
    protected String getUrl() {
        return "https://webapp.example/index.html";
    }

    /**
     * Finishing directly also means the action-bar home button, which BaseActivity routes to
     * onBackPressed, closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Checks for an offline copy of the same URL that getUrl returns.
     */
    private boolean hasOfflineResource() {
        OfflineResourceManager manager = OfflineResourceManager.getInstance();
        return manager.hasResource("https://webapp.example/index.html");
    }

    /**
     * Unregisters and clears the one-shot CTA receiver, so a later registration starts fresh.
     */
    private void unregisterCtaReceiver() {
        if (ctaReceiver != null) {
            LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(ctaReceiver);
            ctaReceiver = null;
        }
    }
    /**
     * Only one receiver exists at a time, so repeated loadContent calls while waiting register
     * nothing new.
     */
    private void registerCtaReceiver() {
        if (ctaReceiver == null) {
            ctaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean agreed = intent.getBooleanExtra("cta_terms_agreed", false);
                    if (agreed) {
                        // Calls WebActivity's loadContent directly and skips this class's terms
                        // check. The agreement may not be stored, because the splash saves it only
                        // when its checkbox is ticked, and re-running the check would then just
                        // wait again.
                        MainActivity.super.loadContent();
                    } else {
                        finish();
                    }
                    // One-shot: after the first terms decision the receiver is removed and the
                    // field cleared.
                    unregisterCtaReceiver();
                }
            };
            IntentFilter intentFilter = new IntentFilter("com.oppo.action.CTA_TERMS");
            LocalBroadcastManager.getInstance(App.getContext()).
                    registerReceiver(ctaReceiver, intentFilter);
        }
    }

    private void showSplashOnce() {
        if (!splashShown) {
            Intent launchSplashAd = new Intent(this, SplashScreenActivity.class);
            ActivityNavigator.startActivity(this, launchSplashAd);
            splashShown = true;
        }
    }

    private void checkForUpdate() {
        SauCheckUpdate sauCheckUpdate = new SauCheckUpdate(this);
        if (sauCheckUpdate.isUpdateServiceAvailable()) {
            LogUtil2.debug("MainActivity", "SauCheckUpdate()");
            sauCheckUpdate.checkUpdate();
        }
    }
}
