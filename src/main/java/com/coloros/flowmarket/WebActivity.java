/*
 * Shows a web page taken from the launching intent's data URI in a WebViewWrapper, switching
 * between loading, content and error views through PageStateManager. onCreate registers the
 * activity in WebActivityStack and wires in the JsBridge, the page-state listener and the pay
 * callback, then calls loadContent. When connected, loadContent sets status NONE, which loads the
 * URL on the main thread; otherwise a background check picks an error status to show. Through the
 * bridge, the page can set the title, toggle a loading dialog, close back to an earlier page in
 * the stack, read the network state and pick a contact. Contact picking goes permission request
 * 100, then pick request 1, then readContact, then the callback.
 */
package com.coloros.flowmarket;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.coloros.flowmarket.ui.NoNetView;
import com.coloros.flowmarket.ui.PageStateManager;
import com.coloros.flowmarket.util.ActivityNavigator;
import com.coloros.flowmarket.util.AccountHelper;
import com.coloros.flowmarket.util.DialogFactory;
import com.coloros.flowmarket.util.ExternalBrowser;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.NoNetworkChecker;
import com.coloros.flowmarket.util.ThreadHelper;
import com.coloros.flowmarket.util.WebActivityStack;
import com.coloros.flowmarket.web.JsBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity implements NoNetView.ReLoadListener {

    /**
     * Holds the last AccountHelper.isLoggedIn result. It is static, so all instances share it, and
     * it stays null until the first onResume.
     */
    private static Boolean lastNetState;
    private String url;
    protected WebViewWrapper webViewWrapper;
    protected PageStateManager stateView;
    private int netStatus = NoNetworkChecker.NONE;
    private Dialog loadingDialog;
    private JsBridge.FilePickCallback pendingPickCallback;
    private JsBridge jsBridgeListener = new JsBridge() {
        @Override
        public void setTitle(String title) {
            setActionBarTitle(title);
        }

        @Override
        public void setProgressVisible(boolean loading) {
            // The dialog is created on demand and dropped after it is dismissed, so the next show
            // builds a fresh one.
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.createLoadingDialog(WebActivity.this);
            }
            if (loading && !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else if (!loading && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public void returnToSpecificPage(String url, String closeUrl) {
            closeToUrl(url, closeUrl);
        }


        @Override
        public void checkNoNetwork(final CheckCallback callback) {
            ThreadHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Reads netStatus from the background thread, and the callback also runs
                    // there, not on the main thread.
                    boolean hasNetError = (netStatus != NoNetworkChecker.NONE);
                    callback.onCheckResult(hasNetError);
                }
            });
        }

        @Override
        public boolean isNetworkOk() {
            return (netStatus == NoNetworkChecker.NONE);
        }

        @Override
        public void setContactListener(FilePickCallback callback) {
            pendingPickCallback = callback;

            // API 23 and above need the runtime permission first. The grant result returns through
            // onRequestPermissionsResult with request code 100, and the stored callback is used
            // after the pick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {Manifest.permission.READ_CONTACTS};
                    android.support.v4.app.ActivityCompat.requestPermissions(WebActivity.this, perms, 100);
                } else {
                    pickContact();
                }
            } else {
                pickContact();
            }
        }
    };
    private WebViewWrapper.PageStateListener pageStateListener = new WebViewWrapper.PageStateListener() {
        private WebViewWrapper.LoadState loadState = WebViewWrapper.LoadState.LOADING;

        @Override
        public void showLoading() {
            loadState = WebViewWrapper.LoadState.LOADING;
            // The state view switches to loading only if the page is still loading 300 ms later,
            // so a fast load never shows the loading view.
            ThreadHelper.getInstance().postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoadingState()) {
                        stateView.setState(1);
                    }
                }
            }, 300);
        }

        @Override
        public void showContent() {
            stateView.setState(0);
            loadState = WebViewWrapper.LoadState.LOAD_SUCCESS;
        }

        @Override
        public void showError() {
            // Status 3 goes through setNetStatus, the same path checkNetStatus uses when the
            // checker reports NONE without a connection, so onNetStatus chooses the view.
            setNetStatus(3);
            loadState = WebViewWrapper.LoadState.LOAD_ERROR;
        }

        private boolean isLoadingState() {
            return loadState == WebViewWrapper.LoadState.LOADING;
        }
    };
    private AlipayLauncher.PayCallback payCallback = new AlipayLauncher.PayCallback() {
        @Override
        public void onPayUrl(String url) {
            launchPay(url);
        }

        @Override
        public void onPaySuccess(String url) {
            handleReturnUrl(url);
        }

        @Override
        public void onPayFailure(String url) {
            openExternal(url);
        }
    };

    private void launchPay(String payUrl) {
        AlipayLauncher.pay(this, payUrl, payCallback);
    }

    /**
     * An empty URL, which AlipayLauncher sends when the return URL fails its check, closes the
     * activity. Otherwise the return page loads in this WebView.
     */
    private void handleReturnUrl(String returnUrl) {
        if (TextUtils.isEmpty(returnUrl)) {
            LogUtil2.warn("WebActivity", "return url is null");
            finish();
        } else {
            webViewWrapper.loadUrl(returnUrl);
        }
    }

    private void openExternal(String url) {
        ExternalBrowser.open(this, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil2.debug("WebActivity", "onCreate " + this);
        super.onCreate(savedInstanceState);
        // Registers the activity so closeToUrl can find and pop it. onDestroy removes it again.
        WebActivityStack.push(this);
        webViewWrapper = new WebViewWrapper(this, jsBridgeListener);
        webViewWrapper.setPageStateListener(pageStateListener);
        webViewWrapper.setPayCallback(payCallback);
        final View webView = webViewWrapper.getView();
        setContentView(R.layout.main_layout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_container);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the WebView beneath the container's other children.
        frameLayout.addView(webView, 0);
        stateView = new PageStateManager(this, getWindow().getDecorView(),
                R.id.loading_view, R.id.no_net_view, webView, this);
        loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadIfLoginChanged();
    }

    @Override
    protected void onDestroy() {
        LogUtil2.debug("WebActivity", "onDestroy " + this);
        webViewWrapper.destroy();
        WebActivityStack.remove(this);
        super.onDestroy();
    }

    /**
     * The first resume of the process only records the login state. Later resumes reload when it
     * differs. Because the field is static, only the first instance resumed after a change sees
     * the difference and reloads.
     */
    private void reloadIfLoginChanged() {
        if (lastNetState == null) {
            lastNetState = AccountHelper.isLoggedIn();
        } else {
            boolean newState = AccountHelper.isLoggedIn();
            if (newState != lastNetState) {
                onReload();
                lastNetState = newState;
            }
        }
    }

    protected void loadContent() {
        if (NoNetworkChecker.isNetworkConnected(this)) {
            setNetStatus(NoNetworkChecker.NONE);
        } else {
            checkNetStatus();
        }
    }

    protected void onNetStatus(int netStatus) {
        if (netStatus == NoNetworkChecker.NONE) {
            webViewWrapper.loadUrl(getUrl());
        } else {
            showNetError(netStatus);
        }
    }

    /**
     * Runs off the main thread. A NONE result from the checker is replaced by status 3, so this
     * path always ends in a status other than the one that loads the page.
     */
    private void checkNetStatus() {
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int netCode = NoNetworkChecker.getColorErrorCode();
                if (netCode != NoNetworkChecker.NONE) {
                    setNetStatus(netCode);
                } else {
                    setNetStatus(3);
                }
            }
        });
    }

    /**
     * Posts to the main thread because callers include background threads, and onNetStatus touches
     * views and the WebView.
     */
    protected void setNetStatus(final int status) {
        LogUtil2.debug("WebActivity", "net status:" + status);
        ThreadHelper.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                netStatus = status;
                onNetStatus(netStatus);
            }
        });
    }


    protected void showNetError(int code) {
        if (stateView != null) {
            stateView.showNoNetError(code);
            stateView.setState(2);
        }
    }

    private void parseIntentUrl() {
        Uri uri = getIntent().getData();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            LogUtil2.warn("WebActivity", "data is null");
            url = "about:blank";
        } else {
            url = uri.toString();
        }
    }

    /**
     * Parsed once on demand; a missing or empty data URI becomes about:blank, so the result is
     * never null.
     */
    protected String getUrl() {
        if (url == null) {
            parseIntentUrl();
        }
        return url;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return (getUrl() != null) ? isOpaqueBar(getUrl()) : super.isStatusBarTransparent();
    }

    /**
     * Uri.getBooleanQueryParameter yields false only for false or 0. So isTranslucentBar=false
     * gives true here, while a missing parameter or any other value gives false.
     */
    private boolean isOpaqueBar(String url) {
        return !Uri.parse(url).getBooleanQueryParameter("isTranslucentBar", true);
    }

    @Override
    public void onReload() {
        loadContent();
    }

    private String getLoadedUrl() {
        return getUrl();
    }

    /**
     * With no replaceUrl, activities are popped from the stack until the top one's URL contains
     * url. The first popped is finished last with a normal finish, and the rest are finished
     * without animation. If none matches, the stack is emptied. With replaceUrl, the code only
     * navigates to it, and url only has to be non-empty.
     */
    private void closeToUrl(String url, String replaceUrl) {
        if (!TextUtils.isEmpty(url)) {
            List<WebActivity> temps = new ArrayList<WebActivity>();
            if (TextUtils.isEmpty(replaceUrl)) {
                WebActivity popActivity = null;
                while (WebActivityStack.getTopActivity() != null
                        && !WebActivityStack.getTopActivity().getLoadedUrl().contains(url)) {
                    if (popActivity == null) {
                        popActivity = WebActivityStack.pop();
                    } else {
                        temps.add(WebActivityStack.pop());
                    }
                }
                for (WebActivity webActivity : temps) {
                    webActivity.finishWithoutAnimation();
                }
                if (popActivity != null) {
                    popActivity.finish();
                }
            } else {
                ActivityNavigator.navigate(this, replaceUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches pickContact. The stored callback is cleared after any result,
        // including a cancel, so it is never reused.
        if (1 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (pendingPickCallback != null) {
                    Uri contactData = data.getData();
                    JSONObject contactInfo = readContact(this, contactData);
                    pendingPickCallback.onContactPicked(contactInfo);
                }
            }
            pendingPickCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A denied or empty grant result closes the whole activity instead of returning to the
        // page.
        if (requestCode == 100) {
            if (grantResults == null
                    || grantResults.length < 1
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                pickContact();
            }
        }
    }

    private void pickContact() {
        try {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first row of the picked phone data URI, using column data1 as the number and
     * display_name as the name. A missing row or any exception leaves both empty, and the JSON
     * always has name and tel keys.
     */
    public static JSONObject readContact(Activity activity, Uri data) {
        String phoneNum = "";
        String contactName = "";
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(data, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                phoneNum = cursor.getString(cursor.getColumnIndex("data1"));

                contactName = cursor.getString(cursor.getColumnIndex("display_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        JSONObject info = new JSONObject();
        try {
            info.putOpt("name", contactName);
            info.putOpt("tel", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView's own history first and leaves the activity only when
        // canGoBackInPage is false.
        if (webViewWrapper.canGoBackInPage()) {
            webViewWrapper.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The title comes only from the customTitle query parameter. Otherwise it is empty.
     */
    @Override
    protected String getActionBarTitle() {
        try {
            Uri callerActivityUri = Uri.parse(getUrl());
            String customTitle = callerActivityUri.getQueryParameter("customTitle");
            if (!TextUtils.isEmpty(customTitle)) {
                return customTitle;
            }
        } catch (Exception e) {
        }
        return "";
    }
}
