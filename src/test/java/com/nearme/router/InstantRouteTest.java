/*
 * Drives routing end to end in the app under test. A deep link passed to DeepLinkHandler must
 * start an activity in DeviceApps.INSTANT_PLATFORM with the route's path and query. Router
 * requests report their outcome through a callback, and each test checks the codes that callback
 * gives. setUp calls DeviceApps.install and DeepLinkHandler.init before each test, so every test
 * starts from the same installed apps.
 */
package com.nearme.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.coloros.flowmarket.App;
import com.coloros.flowmarket.util.DeepLinkHandler;
import com.nearme.instant.router.callback.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.DeviceApps;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class InstantRouteTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
        DeepLinkHandler.init();
    }

    /**
     * Blocks until the callback fires and fails the test after five seconds without one. The
     * one-element array carries the response out of the anonymous class, which can only capture
     * effectively final locals.
     */
    private ResponseCallback.Response route(String url) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final ResponseCallback.Response[] got = new ResponseCallback.Response[1];
        Router.createRequest(app.getPackageName(), "c81d3f5a7e2b9046").setUrl(url).setCallback(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                got[0] = response;
                done.countDown();
            }
        }).build().execute(app);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return got[0];
    }

    @Test
    public void deepLinkOpensTheInstantApp() throws Exception {
        DeepLinkHandler.handle("oaps://instant/app/game?min=100");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceApps.INSTANT_PLATFORM, opened.getComponent().getPackageName());
        // The route's path and min parameter reach the started intent unchanged.
        assertEquals("/app/game", opened.getData().getPath());
        assertEquals("100", opened.getData().getQueryParameter("min"));

        assertEquals(1, route("oaps://instant/app/game").getCode());
    }

    @Test
    public void routeTheInstalledPlatformCannotTakeFailsAndIsCounted() throws Exception {
        ResponseCallback.Response response = route("oaps://instant/app/game?min=130");
        // A route asking for min=130 gives -4 and leaves exactly one recorded statistic starting
        // with deeplink/route_fail. The URI without a path gives -2.
        assertEquals(-4, response.getCode());
        List<String> recorded = DeviceApps.statistics(app);
        assertEquals(1, recorded.size());
        assertTrue(recorded.get(0), recorded.get(0).startsWith("deeplink/route_fail "));
        assertEquals(-2, route("oaps://instant").getCode());
    }
}
