/*
 * Drives the splash screen that MainActivity starts: the terms dialog, the permission request, the
 * splash timeout, the splash ad, and the sending of queued ad error reports. launch starts an ad
 * server without an ad unless the test already started one. It then registers a local receiver
 * that records each PERMISSION_ENSURED broadcast into broadcasts, and builds MainActivity. The
 * splash activity is then taken with AppDriver.startNext. After each test, stopAdServer stops
 * whichever server the test used.
 */
package com.coloros.flowmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;

import com.coloros.flowmarket.util.AppPrefs;
import com.oppo.acs.service.AdService;

import com.oppo.acs.standin.AdServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Holds the actions of PERMISSION_ENSURED broadcasts seen; each launch registers another
     * receiver, so a broadcast adds one entry per receiver registered so far.
     */
    private final List<String> broadcasts = new ArrayList<String>();
    private AdServerStandIn adServer;

    @After
    public void stopAdServer() throws Exception {
        AppDriver.stopAdServer(adServer);
    }

    private MainActivity launch() throws Exception {
        // A server the test started itself, such as one that serves an ad, is kept.
        if (adServer == null) {
            adServer = AppDriver.startAdServer(false);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        broadcasts.add(intent.getAction());
                    }
                }, new IntentFilter("com.oppo.action.PERMISSION_ENSURED"));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void agreedAndRememberedTermsLoadThePageAskPermissionsAndTheSplashTimesOut() throws Exception {
        MainActivity main = launch();
        SplashScreenActivity splash = AppDriver.startNext();
        // The test idles 400 ms before looking for the terms dialog, and until the terms are
        // agreed the web view has loaded nothing.
        AppDriver.idleFor(400);
        Dialog terms = AppDriver.dialog();
        List<String> texts = AppDriver.texts(terms.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("User terms") && texts.contains("Agree") && texts.contains("Exit"));
        WebView webView = (WebView) main.webViewWrapper.getView();
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());

        // Ticking the checkbox before tapping Agree makes the agreement remembered; the next test
        // taps Agree alone, and isCtaAgreed then stays false.
        terms.findViewById(R.id.color_security_alertdailog_checkbox).performClick();
        AppDriver.tap(terms.getWindow().getDecorView(), "Agree");

        assertEquals("https://webapp.example/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(AppPrefs.isCtaAgreed());
        // Agreeing loads the page and makes the splash request permissions with code 4098; no
        // broadcast is sent yet, because nothing is granted.
        assertEquals(4098, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertTrue(broadcasts.isEmpty());

        String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Once every requested permission is granted, exactly one PERMISSION_ENSURED broadcast is
        // sent, and the splash stays open until a further 1000 ms have passed.
        splash.onRequestPermissionsResult(4098, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle();
        assertEquals(1, broadcasts.size());
        assertFalse(splash.isFinishing());

        AppDriver.idleFor(1000);
        assertTrue(splash.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void termsAgreedWithoutRememberAreAskedAgainAndDeclineClosesTheApp() throws Exception {
        MainActivity main = launch();
        SplashScreenActivity splash = AppDriver.startNext();
        AppDriver.idleFor(400);
        AppDriver.tap(AppDriver.dialog().getWindow().getDecorView(), "Agree");
        // Agreeing without the checkbox still leads to the permission request, with READ_CONTACTS
        // as its first entry.
        assertFalse(AppPrefs.isCtaAgreed());
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        main = launch();
        splash = AppDriver.startNext();
        AppDriver.idleFor(400);
        // Exit finishes both the splash and MainActivity.
        AppDriver.tap(AppDriver.dialog().getWindow().getDecorView(), "Exit");
        assertTrue(splash.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSplashAdShowsOnceItsPictureIsKeptAndClosesOnSkip() throws Exception {
        adServer = AppDriver.startAdServer(true);
        AppPrefs.setCtaAgreed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first starts ask for the ad and keep its picture (the system runs the ad SDK's
        // service); a later start shows it. A request may time out while the JVM warms up.
        SplashScreenActivity splash = null;
        // Up to six launches are made, stopping as soon as one shows the ad; each launch waits up
        // to 3000 ms.
        for (int i = 0; i < 6 && (splash == null || !adShown(splash)); i++) {
            launch();
            final SplashScreenActivity started = AppDriver.startNext();
            AppDriver.waitFor(3000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Started services are not run by Robolectric itself, so each poll builds
                    // AdService for the next queued intent and runs its start command.
                    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                    if (intent != null) {
                        Robolectric.buildService(AdService.class, intent).create().startCommand(0, 1);
                    }
                    return adShown(started);
                }
            });
            splash = started;
        }
        // On failure, the server's request log becomes the assertion message.
        assertTrue(adServer.requests().toString(), adShown(splash));
        AppDriver.idleFor(1000);
        assertFalse(splash.isFinishing());
        View decor = splash.getWindow().getDecorView();
        // After 1000 ms of idling, the skip label still reads 2 and the splash is still open;
        // tapping the label finishes the splash.
        assertTrue(AppDriver.texts(decor).toString(), AppDriver.texts(decor).contains("跳过 2"));
        AppDriver.tap(decor, "跳过 2");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anErrorReportQueuedInAnEarlierRunIsSentOnWifiFromTheStart() throws Exception {
        adServer = AppDriver.startAdServer(false);
        File queue = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_error.data");
        // The queue file ad_error.data in the files directory starts with one report from an
        // earlier run, stored as a JSON array.
        Files.write(queue.toPath(), "[{\"type\":\"2\",\"code\":\"-1\",\"msg\":\"earlier run\"}]".getBytes(StandardCharsets.UTF_8));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The Wi-Fi state is set through both the type constant and the type name, so a check by
        // either one sees Wi-Fi.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        AppPrefs.setCtaAgreed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        AppDriver.startNext();
        // The test waits up to 5 s for a post to /monitor/stat/err carrying the queued message;
        // posts are recorded as the path, a space, then the body.
        assertTrue(adServer.posts().toString(), AppDriver.waitFor(5000, () -> adServer.posts().stream()
                .anyMatch(p -> p.startsWith("/monitor/stat/err ") && p.contains("earlier run"))));
        // After sending, the queue file is rewritten as an empty JSON array.
        assertTrue(AppDriver.waitFor(5000, () -> "[]".equals(new String(Files.readAllBytes(queue.toPath()),
                StandardCharsets.UTF_8))));
    }

    private static boolean adShown(SplashScreenActivity splash) {
        // The ad counts as shown once the splash layout view is no longer in the activity.
        return splash.findViewById(R.id.splash_screen_layout) == null;
    }
}
