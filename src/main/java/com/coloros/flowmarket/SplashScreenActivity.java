/*
 * Splash screen that handles terms consent, runtime permissions and an optional full-screen ad
 * before revealing MainActivity underneath. If the terms are not yet agreed, a dialog appears
 * after 400 ms. Its answer is broadcast to MainActivity, and accepting leads on to the permission
 * check. Once permissions are settled, onPermissionsReady initializes the ad SDK, requests an ad
 * and starts a 1-second timeout. It also broadcasts that permissions are ensured, which lets App
 * start reporting and deep links. An ad that arrives is shown with the logo overlaid; a click,
 * dismissal, load failure or the timeout without an ad finishes the splash.
 */
package com.coloros.flowmarket;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvofen.support.widget.SecurityAlertDialog;
import com.coloros.flowmarket.util.AppConfig;
import com.coloros.flowmarket.util.DialogFactory;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.AppPrefs;
import com.coloros.flowmarket.util.ThreadHelper;
import com.oppo.acs.ACSConfig;
import com.oppo.acs.ACSManager;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdActionListener;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.st.STManager;

import java.util.LinkedHashMap;

public class SplashScreenActivity extends BaseActivity implements
        IAdActionListener, IAdDataListener {

    private static final String TAG = "SplashScreenActivity";
    /**
     * Milliseconds after the ad request. If showAdView has not run by then, the splash finishes.
     */
    private static final long FETCHING_AD_TIMEOUT = 1_000L;

    /**
     * Set only in showAdView and read by the timeout runnable, so a shown ad keeps the splash open
     * until the SDK reports a click or dismissal.
     */
    private boolean adShown;
    private Handler handler;

    private ACSConfig acsConfig;

    public SplashScreenActivity() {
        // The no-argument Handler binds to the constructing thread's looper, which for a
        // framework-created activity is the main thread, so the timeout runs on the UI thread.
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFeatures();

        ACSManager.getInstance(this).setWindowFeatureFormat(this);
        setContentView(R.layout.splash_screen_layout);
        ViewGroup viewGroup =  (ViewGroup) findViewById(R.id.splash_screen_layout);
        LayoutInflater inflater = getLayoutInflater();
        // The logo layout is inflated into the splash container so it sits above the splash
        // content.
        inflater.inflate(R.layout.splash_logo_layout, viewGroup);

        // When agreement is already stored, the dialog is skipped and the flow goes straight to
        // permissions.
        if (!AppPrefs.isCtaAgreed()) {
            showCtaDialog();
        } else {
            checkPermissionsThenProceed();
        }
    }

    private void loadAdWithTimeout() {
        initAcs();
        requestAdData();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adShown) {
                    dismissSplash();
                }
            }
        }, FETCHING_AD_TIMEOUT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including dismissSplash, uses these slide animations instead of the
        // default transition.
        overridePendingTransition(R.anim.oppo_open_slide_enter, R.anim.oppo_open_slide_exit);
    }

    private void dismissSplash() {
        finish();
    }

    private void setupWindowFeatures() {
        try {
            ACSManager.getInstance(this).setWindowFeatureAllScreen(this);
            ACSManager.getInstance(this).setWindowFeatureNoTitle(this);
        } catch (Exception e) {
            LogUtil2.error(TAG, e.toString());
        }
    }

    /**
     * 调用该方法初始化SDK
     */
    private void initAcs() {
        try {
            // Registers this activity as the ad action listener, so onClick, onDismiss,
            // onLoadFailed and onShow are delivered here.
            acsConfig = new ACSConfig.Builder()
                    .setAdActionListener(this)
                    .setChannel("oppo")
                    .setSystemId(AppConfig.getSystemId())
                    .setSplashLogo(R.color.default_background)
                    .setExposeAdType("bd-expose")
                    .setClickDataType("bd-click")
                    .setExposeEndAdType("bd-expose-end")
                    .build();
            ACSManager.getInstance(this).init(acsConfig);
            STManager.getInstance().init(SplashScreenActivity.this);
        } catch (NullPointerException e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    private boolean requestAdData() {
        try {
            // This activity is passed as the data listener, so the result arrives in onLoadAdData.
            // The returned false is ignored by loadAdWithTimeout.
            ACSManager.getInstance(this).obtainAdDataOnline(getAdPosId(), acsConfig, 600, this);
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getStackTrace().toString());
        }
        return false;
    }

    @Override
    public void onLoadAdData(String posId, final AdEntity adEntity) {
        // The work is posted to the main thread because building and setting the ad view touches
        // the view hierarchy.
        ThreadHelper.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "adEntity:" + String.valueOf(adEntity));
                if (adEntity != null) {
                    ISplashAd splashAd = ACSManager.getInstance(SplashScreenActivity.this)
                            .obtainSplashAd(getAdPosId(), acsConfig);
                    if (splashAd != null) {
                        View adView = splashAd.buildAdView(adEntity);
                        LogUtil2.info(TAG,"buildAdView adView="+adView);
                        if (adView != null) {
                            showAdView(adView);
                        }
                        LogUtil2.info(TAG,"buildAdView end ");
                    }

                }
            }
        });

    }

    /**
     * The map form is only logged, so when the SDK answers this way no ad is shown and the timeout
     * finishes the splash.
     */
    @Override
    public void onLoadAdData(LinkedHashMap adMap) {
        Log.e(TAG, "onLoadAdData2 unSupport");
    }

    /**
     * setContentView replaces the whole splash layout, so the logo is inflated again into the
     * content root on top of the ad. The change also triggers BaseActivity's restyling, and
     * adShown stops the timeout from finishing.
     */
    private void showAdView(View adView) {
        setContentView(adView);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.splash_logo_layout, contentView);
        adShown = true;
    }

    /**
     * Chooses one of two fixed position ids depending on whether the SDK reports its release
     * server.
     */
    public String getAdPosId() {
        String posId = "";
        if (ACSManager.getInstance(this).isReleaseServer()) {
            posId = "10982";
            LogUtil2.info(TAG, " getAdPosId using release server");
        } else {
            posId = "2953";
            LogUtil2.info(TAG, " getAdPosId using test server");
        }
        return posId;
    }

    @Override
    public void onClick(String pid, Object... object) {
        LogUtil2.info(TAG,"onClick splash ad click:pid=" + pid);
        dismissSplash();
    }

    @Override
    public void onDismiss(String pid, Object... object) {
        LogUtil2.info(TAG,"onDismiss splash ad dismiss:pid=" + pid);
        dismissSplash();
    }

    @Override
    public void onLoadFailed(String pid) {
        LogUtil2.info(TAG,"onLoadFailed splash ad dismiss:pid=" + pid);
        dismissSplash();
    }

    @Override
    public void onShow(String pid, Object... object) {
        // Showing only logs. The splash then stays until a click, dismissal or failure callback.
        LogUtil2.info(TAG,"splash ad dismiss:pid=" + pid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽启动页返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // The flow continues whatever the grant results are, so a denial still leads to ad loading
        // and the permission-ensured broadcast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        onPermissionsReady();
    }

    private void showCtaDialog() {
        // The dialog is shown after 400 ms, and not at all if the activity is already finishing or
        // destroyed by then.
        ThreadHelper.getInstance().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    DialogFactory.showTermsDialog(SplashScreenActivity.this, new SecurityAlertDialog.OnButtonClickListener(){

                        @Override
                        public void onButtonClick(int whichButton, boolean isChecked) {
                            LogUtil2.debug(TAG, "onSelected whichButton=" + whichButton + ",isCheck=" + isChecked);

                            boolean agreed = false;
                            switch (whichButton) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Accepting broadcasts true, so a waiting MainActivity loads
                                    // its content.
                                    sendCtaBroadcast(true);
                                    agreed = true;
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Declining broadcasts false, so MainActivity's receiver
                                    // finishes it, and this splash finishes as well.
                                    sendCtaBroadcast(false);
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                            if (agreed) {
                                // Agreement is stored only when the checkbox is ticked. Otherwise
                                // the next launch shows the dialog again, and MainActivity waits
                                // for the broadcast again.
                                if (isChecked) {
                                    AppPrefs.setCtaAgreed();
                                }

                                checkPermissionsThenProceed();
                            }
                        }
                    });
                }

            }
        }, 400);
    }

    private void checkPermissionsThenProceed() {
        // When a permission request is pending, the flow resumes in onRequestPermissionsResult
        // instead.
        if (ensurePermissions()) {
            onPermissionsReady();
        }
    }

    /**
     * Ad loading starts before the broadcast that makes App initialize reporting and deep links.
     */
    private void onPermissionsReady() {
        loadAdWithTimeout();
        sendPermissionEnsuredBroadcast();
    }

    private void sendCtaBroadcast(boolean agreed) {
        // The action and extra key must match the filter and extra that MainActivity's receiver
        // reads.
        Intent intent = new Intent("com.oppo.action.CTA_TERMS");
        intent.putExtra("cta_terms_agreed", agreed);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    private void sendPermissionEnsuredBroadcast() {
        // The action must match the filter App registers in onCreate.
        Intent intent = new Intent("com.oppo.action.PERMISSION_ENSURED");
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }
}
