/*
 * Tests the OAPS client and router against the apps DeviceApps installs. It covers a deep link to
 * a market page, a game center page, the launch-intent path for a page the market does not know,
 * support checks, and an older market that is launched directly. It also covers reading the game
 * center version from metadata and how DownloadTaskStore updates a download on a package-added
 * broadcast and on an idle timeout. setUp takes Robolectric's application and calls
 * OapsReporter.initOaps before every test, ahead of any OapsClient use.
 */
package com.oppo.oaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.coloros.flowmarket.App;
import com.coloros.flowmarket.util.DeepLinkHandler;
import com.coloros.flowmarket.util.OapsReporter;
import com.oppo.oaps.api.OapsClient;
import com.oppo.oaps.api.callback.AbstractCursorCallback;
import com.oppo.oaps.api.download.DownloadInfo;
import com.oppo.oaps.api.download.DownloadStatus;
import com.oppo.oaps.api.download.store.DownloadTaskStore;
import com.oppo.oaps.jump.Router;
import com.oppo.oaps.version.GameCenterVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.DeviceApps;
import standin.HostScreen;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OapsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OapsReporter.initOaps();
    }

    /**
     * The host goes into setType and the package into setVersion. A latch waits up to 5 s for the
     * callback, and the one-element array carries the result code out of the anonymous class.
     */
    private static int send(Context context, String host, String path, String pkg) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final int[] code = {0};
        OapsClient.builder().setContext(context).setModule("oaps").setType(host).setPath(path).setVersion(pkg)
                .setCallback(new AbstractCursorCallback() {
                    @Override
                    public void onResult(Result result) {
                        code[0] = result.getCode();
                        done.countDown();
                    }
                }).build().send();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return code[0];
    }

    @Test
    public void deepLinkOpensTheMarketPageAndTheGameCenterAnswers() throws Exception {
        DeviceApps.install(app);
        // The link opens HostScreen in the market package, keeping the path /dt and the pkg query.
        DeepLinkHandler.handle("oaps://mk/dt?pkg=com.example.game");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceApps.MARKET, page.getComponent().getPackageName());
        assertEquals(HostScreen.class.getName(), page.getComponent().getClassName());
        assertEquals("/dt", page.getData().getPath());
        assertEquals("com.example.game", page.getData().getQueryParameter("pkg"));

        // Result code 1 for game center /vip; the started URL is compared with its query removed.
        assertEquals(1, send(app, "gc", "/vip", null));
        assertEquals("oaps://gc/vip", shadowOf(app).getNextStartedActivity().getData().buildUpon().clearQuery().toString());
    }

    @Test
    public void pageUnknownToTheMarketOpensThroughItsLaunchIntent() throws Exception {
        DeviceApps.install(app);
        // Asking for /dtd starts the market's launch action with type oppo/launch, a URL whose
        // host is "dt", and the pkg passed as a query.
        assertEquals(1, send(app, "mk", "/dtd", "com.example.game"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oppo.main.ACTION_LAUNCH", launch.getAction());
        assertEquals("oppo/launch", launch.getType());
        assertEquals("dt", launch.getData().getHost());
        assertEquals("com.example.game", launch.getData().getQueryParameter("pkg"));
    }

    @Test
    public void supportIsAskedOfTheHostElseJudgedByVersion() {
        DeviceApps.install(app);
        // With the full install the market is at 5100 and has its oaps_mk provider; /search is
        // supported there and /predown is not.
        assertTrue(OapsClient.checkSupport(app, "mk", "/search"));
        assertFalse(OapsClient.checkSupport(app, "mk", "/predown"));
    }

    @Test
    public void olderMarketIsLaunchedDirectly() {
        // At 4560 no oaps provider is registered, and the answers differ from the full install:
        // /predown is supported and /web is not.
        DeviceApps.installMarket(app, 4560);
        assertTrue(OapsClient.checkSupport(app, "mk", "/predown"));
        assertFalse(OapsClient.checkSupport(app, "mk", "/web"));
        Map<String, Object> params = new HashMap<String, Object>();
        // fromMap writes scheme, host and path into the same map, which then also carries kw.
        ParamsBase.fromMap(params).setScheme("oaps").setHost("mk").setPath("/search");
        params.put("kw", "flow");
        assertTrue(Router.route(app, params));
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The router adds from=1607 after the caller's kw.
        assertEquals("oppomarket://search?kw=flow&from=1607", launch.getDataString());

        // Reuses the map with only the path changed; kw is still present.
        ParamsBase.fromMap(params).setPath("/predown");
        params.put("pkg", "com.example.game");
        params.put("type", 0);
        // routeAsService starts the market's pre-download service, with the pkg value as a string
        // extra.
        assertTrue(Router.routeAsService(app, params));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.oppo.market.service.pre_download.start", service.getAction());
        assertEquals("com.example.game", service.getStringExtra("pkg"));
    }

    @Test
    public void gameCenterVersionFallsBackWithoutMetaData() {
        DeviceApps.install(app);
        // 1.2 comes from the oaps_version metadata DeviceApps sets; once the package is deleted
        // the version reads -1, compared exactly with delta 0.
        assertEquals(1.2f, GameCenterVersion.getVersion(app), 0f);
        shadowOf(app.getPackageManager()).deletePackage(DeviceApps.GAME_CENTER);
        assertEquals(-1f, GameCenterVersion.getVersion(app), 0f);
    }

    @Test
    public void installedPackageEndsItsDownload() {
        DownloadInfo info = new DownloadInfo();
        info.setPkgName("com.example.game");
        info.setStatus(DownloadStatus.INSTALLING.getCode());
        // The entry starts in INSTALLING, so only the broadcast can move it to INSTALLED.
        DownloadTaskStore.getInstance().put("com.example.game", info);
        // Robolectric reads the manifest filter without its data scheme, so the test hands the
        // system's broadcast to the receiver the manifest registered.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // Delivers the broadcast by hand to each receiver that matches the intent.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        assertEquals(DownloadStatus.INSTALLED.getCode(), DownloadTaskStore.getInstance().get2("com.example.game").getStatus());
    }

    @Test
    public void downloadIdleForThirtySecondsFails() {
        DownloadInfo info = new DownloadInfo();
        info.setPkgName("com.example.idle");
        info.setStatus(DownloadStatus.STARTED.getCode());
        DownloadTaskStore store = DownloadTaskStore.getInstance();
        store.put("com.example.idle", info);
        // Reads the store's private handler; advancing its looper by 30 seconds lets the idle
        // timeout run.
        Handler timeout = ReflectionHelpers.getField(store, "handler");
        shadowOf(timeout.getLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(DownloadStatus.FAILED.getCode(), store.get2("com.example.idle").getStatus());
        assertEquals(-10004, store.get2("com.example.idle").getErrorCode());
    }
}
