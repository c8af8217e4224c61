/*
 * Inflates the widgets_example layout into a fresh Robolectric activity and drives each custom
 * widget found at a fixed child index of the layout's root: the subtitle, the date picker, the
 * tabs with their pager, the bottom bar's progress and the loading view. The child indices in the
 * tests depend on the layout's order, so reordering the layout breaks the casts. Pixel checks go
 * through draw, which idles the main looper so layout has run, then renders the view into an ARGB
 * bitmap. Native graphics mode makes those pixels real, and time-driven widgets are moved on by
 * advancing the clock and looper by hand.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coloros.flowmarket.R;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The README's example screen: each widget inflated from widgets_example and used. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsExampleTest {

    private Activity activity;
    private ViewGroup root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.widgets_example);
        // android.R.id.content is the frame that setContentView fills, so its child 0 is the
        // layout's root view and root.getChildAt(n) is the n-th widget of widgets_example.
        root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Bitmap draw(View view) {
        // Idling first lets the posted layout pass run so getWidth and getHeight are nonzero;
        // Bitmap.createBitmap throws on a zero width or height.
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void screenDraws() throws Exception {
        // Draws the whole window and writes it as a PNG under target/, which must already exist
        // because FileOutputStream does not create directories.
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/widgets_example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ColorDivisionSubtitle division = (ColorDivisionSubtitle) root.getChildAt(0);
        assertEquals(View.VISIBLE, division.getLeftTextView().getVisibility());
    }

    @Test
    public void dateSetAndReadBack() {
        ColorDatePicker picker = (ColorDatePicker) root.getChildAt(1);
        int[] reported = new int[3];
        // The listener records into an array because a lambda cannot assign local variables; a
        // later report overwrites an earlier one, so the checks below see the last report.
        picker.init(2024, 1, 28, (view, year, month, day) -> {
            reported[0] = year;
            reported[1] = month;
            reported[2] = day;
        });
        // Month 1 is February here, as the comment below reads it; 2024 is a leap year, so one
        // step from day 28 lands on 29 instead of wrapping to 1.
        assertEquals(2024, picker.getYear());
        assertEquals(1, picker.getMonth());
        assertEquals(28, picker.getDayOfMonth());
        ShadowLooper.idleMainLooper();

        // One step down on the day wheel: Feb 28 2024 becomes Feb 29.
        ColorNumberPicker day = (ColorNumberPicker) picker.findViewById(R.id.day);
        // The key press only starts the wheel's scroll animation; the loop advances the clock and
        // calls computeScroll so the animation runs to its end.
        day.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        for (int i = 0; i < 10; i++) {
            // Ten passes of 50 ms, 500 ms in all, each running what falls due on the main looper.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            day.computeScroll();
        }
        assertEquals(29, picker.getDayOfMonth());
        // The listener saw the new date as well, with the year unchanged at 2024.
        assertEquals(29, reported[2]);
        assertEquals(2024, reported[0]);
    }

    @Test
    public void tabSelectsItsPage() {
        ColorScrollingTabView tabs = (ColorScrollingTabView) root.getChildAt(2);
        ColorViewPager pager = (ColorViewPager) root.getChildAt(3);
        // Three pages, each a TextView that shows its own title, "Page 0" to "Page 2".
        pager.setAdapter(new ColorPagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(getPageTitle(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key object, so identity matches a view to what
                // instantiateItem returned.
                return view == object;
            }
        });
        tabs.setViewPager(pager);
        ShadowLooper.idleMainLooper();
        // After setViewPager and an idle, the tab view's first child holds one tab per page, three
        // here.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());

        // Clicking the third tab must move the pager to page 2, mark that tab selected and clear
        // the first tab's selection.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
    }

    @Test
    public void progressShown() throws InterruptedException {
        ColorBottomBarView bar = (ColorBottomBarView) root.getChildAt(5);
        ColorInstallLoadProgress progress = (ColorInstallLoadProgress) bar.getProgressView();
        // At 40 percent, the pixel at one tenth of the width (10 percent) lies in the filled part
        // and the one at nine tenths (90 percent) in the unfilled part, so the two checks on the
        // middle row expect different colours.
        progress.setProgress(40);
        Bitmap bitmap = draw(progress);
        int y = bitmap.getHeight() / 2;
        // done is the colour the spinner and ring checks below look for.
        int done = activity.getResources().getColor(R.color.C04);
        assertEquals(0xff43a047, bitmap.getPixel(bitmap.getWidth() / 10, y));
        assertEquals(0xffc8e6c9, bitmap.getPixel(bitmap.getWidth() * 9 / 10, y));

        ColorLoadingView loading = (ColorLoadingView) root.findViewById(R.id.loading_view);
        draw(loading);
        // Real time must pass rather than looper time; drawing once before the sleep and once
        // after gives the arc room to grow between the two draws.
        Thread.sleep(400); // the spinner's arc grows with wall-clock time
        Bitmap spinner = draw(loading);
        assertTrue(hasColor(spinner, 0, 0, spinner.getWidth(), spinner.getHeight(), done));

        // A quarter ring, from twelve to three o'clock.
        Bitmap ring = draw(((ViewGroup) loading.getParent()).getChildAt(1));
        // half splits the ring's bitmap into quarters: the top-right quarter (x from half, y from
        // 0) must contain done and the bottom-left one must not.
        int half = ring.getWidth() / 2;
        assertTrue(hasColor(ring, half, 0, half, half, done));
        assertFalse(hasColor(ring, 0, half, half, half, done));
    }

    /**
     * Scans the rectangle column by column and returns on the first exact ARGB match; an empty
     * rectangle gives false.
     */
    private static boolean hasColor(Bitmap bitmap, int left, int top, int width, int height, int color) {
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loadingViewIsOneAccessibleItem() {
        ColorLoadingView loading = (ColorLoadingView) root.findViewById(R.id.loading_view);
        // Virtual view id 0 from the provider describes the whole loading view, which must present
        // itself as a single progress bar with the description "Loading".
        AccessibilityNodeInfo node = loading.getAccessibilityNodeProvider().createAccessibilityNodeInfo(0);
        assertEquals("Loading", node.getContentDescription().toString());
        assertEquals(ProgressBar.class.getName(), node.getClassName().toString());
    }
}
