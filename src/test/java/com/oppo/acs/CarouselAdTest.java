/*
 * Syncs four one-colour pictures and deletes c3's file. It then builds a carousel for c1 to c3 and
 * an inline banner for b1, lays both out in an activity and draws the window into a bitmap. Pixels
 * at the carousel, its dots and the banner are compared with the picture colours, and the tracking
 * GETs are checked for exposure begin and end. Auto-play must move one page within each
 * five-second idle and stay put once stopped.
 */
package com.oppo.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.util.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/** The carousel and the inline banner, built from cached pictures, shown and auto-played. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarouselAdTest extends AcsStandInSupport {

    @Override
    protected String[] ads() throws Exception {
        return new String[] {
                ad(1, "c1", "24", png("c1.png", 0x1e88e5), ""),
                ad(2, "c2", "24", png("c2.png", 0x43a047), ""),
                ad(3, "b1", "24", png("b1.png", 0xfb8c00), ""),
                ad(4, "c3", "24", png("c3.png", 0xe53935), ""),
        };
    }

    @Test
    public void carouselAndBannerShowAndCarouselAutoPlays() throws Exception {
        ACSManager acs = syncAndDownload("c1.png", "c2.png", "b1.png", "c3.png");
        // Removing c3's cached file makes the local read skip it, while its row stays in acs.db.
        new File(AdUtils.getAdCachePath(server.url() + "/pic/c3.png")).delete();
        List<String> posIds = new ArrayList<>(Arrays.asList("c1", "c2", "c3"));
        LinkedHashMap ads = acs.obtainAdData(posIds);
        assertNull("a local read needs the picture", ads.get("c3"));
        // The real-time read does not check the picture, so c3 gets an entity whose file is
        // missing. The carousel drops that page, leaving the two dots asserted below.
        ads.put("c3", acs.obtainAdDataRealtime("c3", config));
        ICarouselAd carousel = acs.obtainCarouselAd(posIds, config);
        View carouselView = carousel.buildAdView(ads);
        AdEntity bannerAd = acs.obtainAdData("b1");
        View bannerView = acs.obtainInlineBannerAd("b1", config).buildAdView(bannerAd);
        assertNotNull(carouselView);
        assertNotNull(bannerView);
        assertEquals("the page without a picture is dropped: two dots", 2,
                ((ViewGroup) ((ViewGroup) carouselView).getChildAt(1)).getChildCount());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(carouselView);
        page.addView(bannerView);
        activity.setContentView(page);
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels in this bitmap, which is also saved
        // under target.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/acs_carousel_banner.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] at = new int[2];
        carouselView.getLocationInWindow(at);
        // At the carousel's horizontal middle, 20 pixels below its top, lies the first page:
        // c1.png's 0x1e88e5 with full alpha.
        assertEquals(0xff1e88e5, shot.getPixel(at[0] + carouselView.getWidth() / 2, at[1] + 20));
        // The dots: the first page's is focused.
        ViewGroup dots = (ViewGroup) ((ViewGroup) carouselView).getChildAt(1);
        dots.getChildAt(0).getLocationInWindow(at);
        // Two pixels in from each dot's corner, the focused first dot is white and the other is
        // 0xff9e9e9e.
        assertEquals(0xffffffff, shot.getPixel(at[0] + 2, at[1] + 2));
        dots.getChildAt(1).getLocationInWindow(at);
        assertEquals(0xff9e9e9e, shot.getPixel(at[0] + 2, at[1] + 2));
        bannerView.getLocationInWindow(at);
        assertEquals(0xfffb8c00, shot.getPixel(at[0] + bannerView.getWidth() / 2, at[1] + bannerView.getHeight() / 2));

        // The banner sends its exposure start and end at once; the carousel starts its first page.
        assertTrue(waitFor(5000, () -> gets("/track/expose-end?adId=3").size() == 1
                && gets("/track/expose-begin?adId=1").size() == 1));

        ViewPager pager = (ViewPager) ((ViewGroup) carouselView).getChildAt(0);
        carousel.startAutoPlay();
        // Advancing the main looper five seconds moves the pager one page. Each move ends the old
        // page's exposure and begins the new one's.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(waitFor(5000, () -> gets("/track/expose-end?adId=1").size() == 1
                && gets("/track/expose-begin?adId=2").size() == 1));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        carousel.stopAutoPlay();
        // After stopAutoPlay, ten more seconds leave the index at 2.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
    }
}
