/*
 * Tests how pages in WebActivity handle links, deep links, back presses, load timeouts, JS alerts
 * and page closing, and hosts the helpers that other tests reuse. shopController builds
 * MainActivity, drops the splash intent, runs the looper, and feeds the web view client a start
 * and a finish for the shop URL so the page counts as loaded; shop returns the activity from it.
 * prompt plays the page calling prompt() through the web chrome client, runs the looper, and
 * returns the string result. click asks the web view client whether it takes over a URL.
 */
package com.coloros.flowmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.coloros.flowmarket.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.DeviceApps;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String SHOP = "https://webapp.example/index.html";

    @Before
    public void agreeTerms() {
        AppPrefs.setCtaAgreed();
    }

    static WebView webView(WebActivity activity) {
        return (WebView) activity.webViewWrapper.getView();
    }

    /** The shop, loaded, with the splash it started passed over. */
    static MainActivity shop() {
        return shopController().get();
    }

    static ActivityController<MainActivity> shopController() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Consuming the splash start keeps later nextIntent calls aimed at what the test triggers.
        AppDriver.nextIntent();
        AppDriver.idle();
        WebView webView = webView(controller.get());
        // Finishing the load here keeps the 10-second load timeout, seen in
        // aPageThatDoesNotLoadIn10sShowsTheNetworkError, from showing the network error in tests
        // that do not expect it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, SHOP, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, SHOP);
        return controller;
    }

    /** The page calls prompt(message), as its JS bridge does. */
    static String prompt(WebActivity activity, String message) {
        // The result receiver does nothing, and the answer is read back through getStringResult.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        shadowOf(webView(activity)).getWebChromeClient()
                .onJsPrompt(webView(activity), SHOP, message, "", result);
        // Running the looper lets bridge work posted to the main thread finish before the result
        // is read.
        AppDriver.idle();
        return result.getStringResult();
    }

    private static boolean click(WebActivity activity, String url) {
        return shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), url);
    }

    @Test
    public void linksOpenPagesAppsAndIntents() throws Exception {
        MainActivity main = shop();
        assertFalse(click(main, SHOP));

        assertTrue(click(main, "tel:10086"));
        Intent intent = AppDriver.nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("tel:10086"), intent.getData());

        assertTrue(click(main, "softsim://plans"));
        assertEquals("com.redteamobile.softsim", AppDriver.nextIntent().getPackage());

        // Another page of the same site opens in a new WebActivity, and its customTitle parameter
        // becomes visible text, here Plans.
        assertTrue(click(main, "https://webapp.example/plans.html?customTitle=Plans&isTranslucentBar=false"));
        WebActivity plans = AppDriver.startNext();
        assertEquals("https://webapp.example/plans.html?customTitle=Plans&isTranslucentBar=false",
                shadowOf(webView(plans)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(plans.getWindow().getDecorView()).toString(), AppDriver.texts(plans.getWindow().getDecorView()).contains("Plans"));
    }

    @Test
    public void aDeepLinkOpensTheMarketPageWithTheLinksParameters() throws Exception {
        MainActivity main = shop();
        DeviceApps.install(RuntimeEnvironment.getApplication());
        // As the splash screen does once the permissions are there: App starts the market SDK.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.oppo.action.PERMISSION_ENSURED"));
        AppDriver.idle();
        // An oaps link opens the market app with the path and query kept, and the + in kw decodes
        // to a space.
        assertTrue(click(main, "oaps://mk/search?kw=data+plan&pkg=com.example.game"));
        Activity market = AppDriver.startNext();
        assertEquals(DeviceApps.MARKET, market.getIntent().getComponent().getPackageName());
        // The market activity shows the URL it received as its first text.
        Uri page = Uri.parse(AppDriver.texts(market.getWindow().getDecorView()).get(0));
        assertEquals("/search", page.getPath());
        assertEquals("data plan", page.getQueryParameter("kw"));
        assertEquals("com.example.game", page.getQueryParameter("pkg"));
    }

    @Test
    public void backGoesBackWithinThePageThenClosesIt() throws Exception {
        click(shop(), "https://webapp.example/plans.html");
        WebActivity plans = AppDriver.startNext();
        WebView webView = webView(plans);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "https://webapp.example/plans.html", null);
        client.onPageFinished(webView, "https://webapp.example/plans.html");
        client.onPageStarted(webView, "https://webapp.example/plan/7.html", null);
        client.onPageFinished(webView, "https://webapp.example/plan/7.html");
        // canGoBack stays true throughout, yet the second back press closes the page: once the
        // page is back at the first URL it loaded, the activity finishes instead of calling goBack
        // again.
        shadowOf(webView).setCanGoBack(true);

        plans.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(plans.isFinishing());
        client.onPageStarted(webView, "https://webapp.example/plans.html", null);
        plans.onBackPressed();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void aPageThatDoesNotLoadIn10sShowsTheNetworkError() {
        MainActivity main = shop();
        WebView webView = webView(main);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, SHOP, null);
        // At 9 s the no-network view is still empty; at 10 s the timeout fills it, and a late
        // onPageFinished does not clear it.
        AppDriver.idleFor(9000);
        assertTrue(AppDriver.texts(main.findViewById(R.id.no_net_view)).isEmpty());
        AppDriver.idleFor(1000);
        client.onPageFinished(webView, SHOP);
        AppDriver.idle();
        List<String> texts = AppDriver.texts(main.findViewById(R.id.no_net_view));
        assertEquals("[No network connection, Network settings]", texts.toString());
    }

    @Test
    public void jsAlertShowsADialogAndAnswersThePageWhenClosed() {
        MainActivity main = shop();
        // Records whether the alert's JsResult was confirmed.
        final boolean[] answered = new boolean[1];
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answered[0] = result.getResult();
            }
        });
        shadowOf(webView(main)).getWebChromeClient().onJsAlert(webView(main), SHOP, "Top-up done", result);
        AppDriver.idle();
        List<String> texts = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
        // The dialog shows the page URL together with the alert message.
        assertTrue(texts.toString(), texts.contains(SHOP) && texts.contains("Top-up done"));
        AppDriver.tap(AppDriver.dialog().getWindow().getDecorView(), "OK");
        assertTrue(answered[0]);
    }

    @Test
    public void closeToUrlClosesThePagesAboveThePageNamed() throws Exception {
        MainActivity main = shop();
        click(main, "https://webapp.example/detail.html");
        WebActivity detail = AppDriver.startNext();
        click(detail, "https://webapp.example/pay.html");
        WebActivity pay = AppDriver.startNext();

        // returnToSpecificPage finishes every page above the nearest one whose URL matches the
        // keyword, here the shop, which stays open.
        prompt(pay, "rainbow://JSCommondMethod:4/returnToSpecificPage?{\"keyWord\":\"index.html\"}");
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());
        assertFalse(main.isFinishing());

        // No open page loaded the one named: every page closes, and the app does not crash.
        prompt(main, "rainbow://JSCommondMethod:4/returnToSpecificPage?{\"keyWord\":\"gone.html\"}");
        assertTrue(main.isFinishing());
    }
}
