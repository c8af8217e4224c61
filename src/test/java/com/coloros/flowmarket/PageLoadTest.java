/*
 * Checks what MainActivity loads at start-up under each network state. setNetwork swaps the active
 * network reported by the shadow ConnectivityManager. launch builds MainActivity, expects it to
 * have started the splash screen, and runs the looper so that delayed start-up work ends. The
 * terms are agreed before each test so the page loads without the terms dialog.
 */
package com.coloros.flowmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.coloros.flowmarket.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PageLoadTest {
    private static final String URL = "https://webapp.example/index.html";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void agreeTerms() {
        AppPrefs.setCtaAgreed();
    }

    private void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null makes the app see no active network at all.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the splash first; consuming that intent keeps later nextIntent
        // checks aimed at what the test itself triggers.
        assertEquals(SplashScreenActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        AppDriver.idle();
        return main;
    }

    @Test
    public void networkUpLoadsTheShopAndShowsTheLoadingViewUntilThePageIsDone() {
        MainActivity main = launch();
        WebView webView = (WebView) main.webViewWrapper.getView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The test idles 300 ms after onPageStarted before it expects the loading view to be
        // visible, and onPageFinished hides the view again.
        client.onPageStarted(webView, URL, null);
        AppDriver.idleFor(300);
        View loading = main.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(AppDriver.texts(loading).contains("Loading…"));
        client.onPageFinished(webView, URL);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void noNetworkShowsTheReasonAndReloadsWhenTouched() {
        setNetwork(false);
        MainActivity main = launch();
        View noNet = main.findViewById(R.id.no_net_view);
        assertEquals("[No network connection, Network settings]", AppDriver.texts(noNet).toString());

        // Turning airplane mode on changes the reason shown on the next touch, so the reason is
        // rechecked on each touch of the no-network view.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        AppDriver.touch(noNet);
        assertEquals("[Airplane mode is on, Network settings]", AppDriver.texts(noNet).toString());
        AppDriver.tap(noNet, "Network settings");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, AppDriver.nextIntent().getAction());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        // With the network back, a touch on the no-network view reloads the shop URL.
        setNetwork(true);
        AppDriver.touch(noNet);
        assertEquals(URL, shadowOf((WebView) main.webViewWrapper.getView()).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkTheSoftsimGetsTheBundledPageOrTheKeptShop() throws Exception {
        setNetwork(false);
        // A package installed under the softsim app's name changes the offline choice: with no
        // network and no kept page, the bundled asset page loads.
        PackageInfo softsim = new PackageInfo();
        softsim.packageName = "com.redteamobile.softsim";
        shadowOf(app.getPackageManager()).installPackage(softsim);
        MainActivity main = launch();
        WebView webView = (WebView) main.webViewWrapper.getView();
        assertEquals("file:///android_asset/index/index.html", shadowOf(webView).getLastLoadedUrl());

        // A copy of the shop page kept under files/offline/<host>/<path> makes the next launch
        // load the real shop URL instead, and the client then returns a non-null response when
        // asked to intercept that URL.
        File page = new File(app.getFilesDir(), "offline/webapp.example/index.html");
        page.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(page);
        writer.write("<html>kept</html>");
        writer.close();
        main = launch();
        webView = (WebView) main.webViewWrapper.getView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, URL));
    }
}
