package com.oppo.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloros.flowmarket.R;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.api.AdManager2;
import com.oppo.acs.api.FileDownloader;
import com.oppo.acs.dao.AdDatabaseHelper;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.DLInfoEntity;
import com.oppo.acs.listener.IAdActionListener;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.service.AdService;
import com.oppo.acs.st.STManager;
import com.oppo.acs.st.report.ErrorReporter;
import com.oppo.acs.standin.AdServerStandIn;
import com.oppo.acs.util.AdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The splash ad path as SplashScreenActivity drives it, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest {
    private static final String POS_ID = "10982";
    private static final int PICTURE_COLOR = 0xFF1E88E5;

    private final List<String> actions = new ArrayList<>();
    private Application app;
    private File dir;
    private AdServerStandIn server;
    private ACSConfig config;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = Files.createTempDirectory("adserver").toFile();
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE_COLOR);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "splash.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        config = new ACSConfig.Builder()
                .setAdActionListener(new IAdActionListener() {
                    @Override
                    public void onShow(String posId, Object... vendor) {
                        actions.add("show " + posId);
                    }

                    @Override
                    public void onClick(String posId, Object... vendor) {
                        actions.add("click " + posId + " " + vendor[0] + " " + vendor[1]);
                    }

                    @Override
                    public void onDismiss(String posId, Object... vendor) {
                        actions.add("dismiss " + posId);
                    }

                    @Override
                    public void onLoadFailed(String posId) {
                        actions.add("failed " + posId);
                    }
                })
                .setChannel("oppo")
                .setSystemId("flowmarket")
                .setSplashLogo(R.color.default_background)
                .setExposeAdType("bd-expose")
                .setClickDataType("bd-click")
                .setExposeEndAdType("bd-expose-end")
                .build();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        // The SDK's singletons keep the first test's application; each test starts them afresh.
        for (Class<?> type : new Class<?>[] {ACSManager.class, AdManager2.class, FileDownloader.class,
                ErrorReporter.class, AdDatabaseHelper.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private void startServer(String ads) throws Exception {
        File data = new File(dir, "ads.json");
        Files.write(data.toPath(), ("{\"ads\": [" + ads + "]}").getBytes(StandardCharsets.UTF_8));
        server = AdServerStandIn.start(data, 0);
        System.setProperty("acs.server", server.url());
    }

    private static String splashAd() {
        return "{\"adId\": 7, \"planId\": 3, \"posIds\": [\"" + POS_ID + "\"], \"typeCode\": \"24\","
                + " \"targetUrl\": \"flowmarket://home\", \"picture\": \"splash.png\", \"showTime\": 3000}";
    }

    /** The calls of SplashScreenActivity.initAcs and requestAdData; returns what the listener heard. */
    private AdEntity requestAd() throws Exception {
        final BlockingQueue<Object[]> heard = new LinkedBlockingQueue<>();
        ACSManager.getInstance(app).init(config);
        STManager.getInstance().init(app);
        ACSManager.getInstance(app).obtainAdDataOnline(POS_ID, config, 600, new IAdDataListener() {
            @Override
            public void onLoadAdData(String posId, AdEntity adEntity) {
                heard.add(new Object[] {posId, adEntity});
            }

            @Override
            public void onLoadAdData(LinkedHashMap<String, AdEntity> adData) {
            }
        });
        Object[] result = heard.poll(10, TimeUnit.SECONDS);
        assertNotNull("the listener hears of the request", result);
        assertEquals(POS_ID, result[0]);
        return (AdEntity) result[1];
    }

    /** Runs the AdService commands the SDK started, as the system would. */
    private boolean runStartedServices() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(AdService.class, intent).create().startCommand(0, 1);
            started = true;
        }
        return started;
    }

    private void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The main looper keeps running meanwhile, as the app's main thread would.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            met = condition.getAsBoolean();
        }
        assertTrue(what, met);
    }

    @Test
    public void onlineSplashAdShowsItsPictureCountsDownAndReportsClickAndDismiss() throws Exception {
        startServer(splashAd());
        final String picturePath = AdUtils.getAdCachePath(server.url() + "/pic/splash.png");

        // The picture is not cached: the first request downloads it through AdService and hears
        // no ad; a later request gets it.
        AdEntity entity = null;
        for (int i = 0; i < 5 && entity == null; i++) {
            entity = requestAd();
            if (entity == null && runStartedServices()) {
                await("picture downloaded", () -> new File(picturePath).isFile());
            }
        }
        assertNotNull(entity);
        assertEquals(picturePath, entity.storeUri);
        assertTrue(server.requests().contains("GET /pic/splash.png"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ISplashAd splashAd = ACSManager.getInstance(activity).obtainSplashAd(POS_ID, config);
        ViewGroup adView = (ViewGroup) splashAd.buildAdView(entity);
        activity.setContentView(adView);
        shadowOf(Looper.getMainLooper()).idle();

        ImageView image = (ImageView) adView.getChildAt(0);
        TextView skip = (TextView) adView.getChildAt(1);
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/splash-ad.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] center = new int[2];
        image.getLocationInWindow(center);
        assertEquals(PICTURE_COLOR, screen.getPixel(center[0] + image.getWidth() / 2, center[1] + image.getHeight() / 2));
        assertEquals("跳过 3", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skip.getText().toString());
        await("show tracked", () -> server.requests().contains("GET /track/expose-begin?adId=7"));

        image.performClick();
        assertEquals("[dismiss " + POS_ID + ", click " + POS_ID + " flowmarket://home 24]", actions.toString());
        await("click tracked", () -> server.requests().contains("GET /track/click?adId=7"));

        View secondView = splashAd.buildAdView(entity);
        ((ViewGroup) secondView).getChildAt(1).performClick();
        assertEquals("dismiss " + POS_ID, actions.get(2));
        assertEquals(3, actions.size());
    }

    @Test
    public void listenerHearsNoAdWhenTheServerHasNoneOrIsDown() throws Exception {
        startServer("");
        assertNull(requestAd());
        assertTrue(server.requests().contains("POST /contract/contract-rt-list?mn=listContract"));

        server.stop();
        server = null;
        assertNull(requestAd());
        assertTrue(actions.isEmpty());
    }

    @Test
    public void initFetchesTheAdListAndItsPicturesForLaterLocalQueries() throws Exception {
        startServer(splashAd());
        ACSManager.getInstance(app).init(config);
        assertNull(ACSManager.getInstance(app).obtainAdData(POS_ID));
        // In the app the splash request has measured the screen by then; Robolectric's service
        // context has no display to measure.
        AdUtils.getScreenWidth(app);

        // Init runs 15 s later, through AdService: list request, then the picture downloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await("ad list stored and pictures queued", this::runStartedServices);
        await("picture service started", this::runStartedServices);
        final String picturePath = AdUtils.getAdCachePath(server.url() + "/pic/splash.png");
        await("picture downloaded", () -> new File(picturePath).isFile());

        AdEntity entity = ACSManager.getInstance(app).obtainAdData(POS_ID);
        assertNotNull(entity);
        assertEquals(7L, entity.adId);
        assertTrue(server.requests().contains("POST /contract/contract-list?mn=listContract"));
    }

    @Test
    public void pictureOfOneMegabyteOrMoreIsDownloadedInBlocks() throws Exception {
        byte[] bytes = new byte[5 * 1024 * 1024 / 2];
        new Random(1).nextBytes(bytes);
        Files.write(new File(dir, "big.png").toPath(), bytes);
        startServer("{\"adId\": 8, \"posIds\": [\"" + POS_ID + "\"], \"picture\": \"big.png\"}");
        String url = server.url() + "/pic/big.png";
        DLInfoEntity info = new DLInfoEntity();
        info.setUrl(url);
        info.setMd5(AdUtils.getFileMd5(new File(dir, "big.png").getPath()));
        info.setHttpMethod("GET");
        info.setSavePath(AdUtils.getAdCachePath(url));

        assertTrue(FileDownloader.getInstance(app).convertEntity(info).isSuccess());
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(info.getSavePath()).toPath())));
        assertTrue(!new File(info.getSavePath() + ".tmp").exists() && !new File(info.getSavePath() + ".pos").exists());
        // One request for the length, then one ranged request for each of the 3 blocks.
        assertEquals(4, Collections.frequency(server.requests(), "GET /pic/big.png"));
    }
}
