/*
 * Drives the splash ad the way the host does. requestAd initialises ACSManager and STManager, asks
 * for an online ad and returns what the listener heard, passed back through a blocking queue. The
 * main test repeats the request until the picture is cached. It then builds the splash view in a
 * Robolectric activity and checks the drawn colour, the countdown label, the tracking requests and
 * the host calls for click and skip. The other test expects a null entity both when no ad is
 * listed and when the server is stopped. The TestName rule lets ads() choose which ads to list for
 * each test.
 */
package com.oppo.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.st.STManager;
import com.oppo.acs.util.AdUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The splash ad path as SplashScreenActivity drives it, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest extends AcsStandInSupport {
    private static final String POS_ID = "10982";
    /**
     * The colour painted into splash.png; it is later read back from the screen at the centre of
     * the image.
     */
    private static final int PICTURE_RGB = 0x1E88E5;

    /**
     * ads() reads this rule's method name, so the listed ads can differ per test.
     */
    @Rule
    public TestName test = new TestName();

    private final ACSConfig config = config();

    /** One splash ad with its picture; none for the no-ad test. */
    @Override
    protected String[] ads() throws Exception {
        // A prefix match, so only listenerHearsNoAdWhenTheServerHasNoneOrIsDown gets an empty ad
        // list.
        if (test.getMethodName().startsWith("listenerHearsNoAd")) {
            return new String[0];
        }
        return new String[] {ad(7, POS_ID, "24", png("splash.png", PICTURE_RGB), "\"targetUrl\": \"flowmarket://home\"")};
    }

    /** The calls of SplashScreenActivity.initAcs and requestAdData; returns what the listener heard. */
    private AdEntity requestAd() throws Exception {
        // The listener may be called off the test thread; the queue carries posId and entity back,
        // and a timed poll turns a missing callback into an assertion failure instead of a hang.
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
        // Returns null if nothing was heard within 10 seconds.
        Object[] result = heard.poll(10, TimeUnit.SECONDS);
        assertNotNull("the listener hears of the request", result);
        assertEquals(POS_ID, result[0]);
        // A null entity here means the listener was told there is no ad.
        return (AdEntity) result[1];
    }

    @Test
    public void onlineSplashAdShowsItsPictureCountsDownAndReportsClickAndDismiss() throws Exception {
        // The cache path derived from the picture URL; the entity's storeUri must equal it once
        // the picture is cached.
        final String picturePath = AdUtils.getAdCachePath(server.url() + "/pic/splash.png");

        // The picture is not cached: the first request has AdService download it and hears no
        // ad; a later request gets it.
        AdEntity entity = null;
        // Makes at most five attempts and stops as soon as an entity is heard.
        for (int i = 0; i < 5 && entity == null; i++) {
            entity = requestAd();
            // When runNextServiceStart(0) returns true, waits up to 10 s for the picture file
            // before the next attempt.
            if (entity == null && runNextServiceStart(0)) {
                assertTrue("picture downloaded", waitFor(10000, () -> new File(picturePath).isFile()));
            }
        }
        assertNotNull(entity);
        assertEquals(picturePath, entity.storeUri);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ISplashAd splashAd = ACSManager.getInstance(activity).obtainSplashAd(POS_ID, config);
        ViewGroup adView = (ViewGroup) splashAd.buildAdView(entity);
        activity.setContentView(adView);
        // Runs pending main-looper work so the views are laid out before they are measured and
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();

        // The casts fix the layout the test relies on: child 0 is the picture and child 1 is the
        // skip label.
        ImageView image = (ImageView) adView.getChildAt(0);
        TextView skip = (TextView) adView.getChildAt(1);
        View decor = activity.getWindow().getDecorView();
        // Draws the whole window into a bitmap and also saves it under target for a look by eye.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/splash-ad.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // getPixel returns ARGB, so opaque alpha is added: 0xFF000000 | 0x1E88E5 gives 0xFF1E88E5,
        // sampled at the image's centre in window coordinates.
        assertEquals(0xFF000000 | PICTURE_RGB, screen.getPixel(at[0] + image.getWidth() / 2, at[1] + image.getHeight() / 2));
        assertEquals("跳过 3", skip.getText().toString());
        // Advancing the main looper by one second moves the countdown from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skip.getText().toString());
        assertTrue("show tracked", waitFor(10000, () -> server.requests().contains("GET /track/expose-begin?adId=7")));

        image.performClick();
        // One click on the picture gives two host calls, dismiss first and then click with the
        // target URL.
        assertEquals("[dismiss " + POS_ID + ", click " + POS_ID + " flowmarket://home]", hostCalls.toString());
        assertTrue("click tracked", waitFor(10000, () -> server.requests().contains("GET /track/click?adId=7")));

        ((ViewGroup) splashAd.buildAdView(entity)).getChildAt(1).performClick();
        // Skipping on a freshly built view adds only a dismiss as the third call.
        assertEquals("skip dismisses", "dismiss " + POS_ID, hostCalls.get(2));
        // The count of three shows that the skip did not report a click.
        assertEquals(3, hostCalls.size());
    }

    @Test
    public void listenerHearsNoAdWhenTheServerHasNoneOrIsDown() throws Exception {
        assertNull(requestAd());

        // Even with the server stopped, the request must still reach the listener, with a null
        // entity.
        server.stop();
        assertNull(requestAd());
        // No ad was shown, so the host was never called.
        assertTrue(hostCalls.isEmpty());
    }
}
