/*
 * Lists three ads, each at its own position with a different click target: a web page, a launch of
 * another app through a launch URL, and a flowmarket URL handled by the host. The test installs a
 * target app that answers AppLauncher.ACTION_LAUNCH, then clicks each banner. It checks the
 * started intent, how AdWebActivity shows a load error and then recovers, the host callback and
 * the tracking requests. It then calls triggerClickAction and triggerMonitorLinkUrl directly and
 * checks how macros in a monitor link are filled in.
 */
package com.oppo.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oppo.acs.ACSManager;
import com.oppo.acs.AcsStandInSupport;
import com.oppo.acs.util.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Clicks on ad views and the host's triggers: the landing page, another app's launch, the
 * host's callback, and monitor links with their macros.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest extends AcsStandInSupport {
    /**
     * The scheme and host parameters become the launched URL's scheme and host, while params and
     * gb stay as its query (see the launch assertions).
     */
    private static final String LAUNCH = "oppo://launch?scheme=oppomarket&host=detail&params=com.example.target&gb=1";

    @Override
    protected String[] ads() throws Exception {
        // Ad 12 names com.example.target with versions 1 to 9, so the installed version 5 lies
        // inside that range.
        return new String[] {
                ad(11, "w1", "21", png("w1.png", 0x1e88e5), "\"targetUrl\": \"https://shop.example/landing\", \"transparent\": \"tp\""),
                ad(12, "a1", "23", png("a1.png", 0x43a047), "\"targetUrl\": \"" + LAUNCH
                        + "\", \"pkgName\": \"com.example.target\", \"minAppVer\": 1, \"maxAppVer\": 9"),
                ad(13, "h1", "24", png("h1.png", 0xfb8c00), "\"targetUrl\": \"flowmarket://home\""),
        };
    }

    /**
     * Builds a new inline banner from the position's current ad data and clicks its first child.
     */
    private void click(ACSManager acs, String posId) {
        View banner = acs.obtainInlineBannerAd(posId, config).buildAdView(acs.obtainAdData(posId));
        ((ViewGroup) banner).getChildAt(0).performClick();
    }

    @Test
    public void clicksOpenThePageTheAppOrTheHost() throws Exception {
        // The target app, installed and answering the launch action.
        PackageInfo target = new PackageInfo();
        target.packageName = "com.example.target";
        target.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(target);
        ComponentName launcher = new ComponentName("com.example.target", "com.example.target.Main");
        // Matches the intent the launch produces: the same action, type "oppo/launch" and scheme
        // "oppomarket".
        IntentFilter filter = new IntentFilter(AppLauncher.ACTION_LAUNCH);
        filter.addDataType("oppo/launch");
        filter.addDataScheme("oppomarket");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        ACSManager acs = syncAndDownload("w1.png", "a1.png", "h1.png");
        click(acs, "w1");
        Intent page = shadowOf(app).getNextStartedActivity();
        // A web target opens AdWebActivity with the target URL in EXTRA_LOAD_URL.
        assertEquals(AdWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/landing", page.getStringExtra(AdWebActivity.EXTRA_LOAD_URL));

        AdWebActivity activity = Robolectric.buildActivity(AdWebActivity.class, page).setup().get();
        WebView webView = activity.webView;
        assertEquals("https://shop.example/landing", shadowOf(webView).getLastLoadedUrl());
        // The click report is a POST that contains "bd-click" and carries the ad's transparent
        // value through unchanged.
        assertTrue("the click event goes out when the page opens", waitFor(5000, () -> server.posts().stream()
                .anyMatch(p -> p.contains("bd-click") && p.contains("\"transparent\":\"tp\""))));
        // Simulates a failed load: the error layout is shown and the web container is hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://shop.example/landing");
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertEquals(View.GONE, activity.webContainer.getVisibility());
        // A page start, progress of 100 and a finish together restore the content and hide the
        // progress bar.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://shop.example/landing", null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://shop.example/landing");
        assertEquals(View.VISIBLE, activity.webContainer.getVisibility());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        click(acs, "a1");
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLauncher.ACTION_LAUNCH, launch.getAction());
        assertEquals("oppomarket://detail?params=com.example.target&gb=1", launch.getDataString());
        assertEquals("oppo/launch", launch.getType());

        click(acs, "h1");
        // A flowmarket target starts no activity; it only calls the host, with the position and
        // the URL.
        assertEquals(Collections.singletonList("click h1 flowmarket://home"), hostCalls);
        // Each of the three clicks sends one GET to /track/click.
        assertTrue(waitFor(5000, () -> gets("/track/click?adId=").size() == 3));

        // Passing the same type string as ad w1 gives the web-page path, now for a URL that no ad
        // holds.
        acs.triggerClickAction("21", "https://shop.example/other");
        assertEquals("https://shop.example/other",
                shadowOf(app).getNextStartedActivity().getStringExtra(AdWebActivity.EXTRA_LOAD_URL));
        acs.triggerClickAction("23", LAUNCH);
        assertEquals(AppLauncher.ACTION_LAUNCH, shadowOf(app).getNextStartedActivity().getAction());
        // Expected result: $os$ becomes android, $pkg$ the app's package, $w$ the display width in
        // pixels, and the unknown $none$ becomes empty.
        acs.triggerMonitorLinkUrl(Collections.singletonList(server.url() + "/m?os=$os$&pkg=$pkg$&x=$none$&w=$w$"));
        assertTrue(waitFor(5000, () -> !gets("/m?").isEmpty()));
        ShadowLooper.idleMainLooper();
        assertEquals("/m?os=android&pkg=" + app.getPackageName() + "&x=&w="
                + app.getResources().getDisplayMetrics().widthPixels, gets("/m?").get(0));
    }
}
