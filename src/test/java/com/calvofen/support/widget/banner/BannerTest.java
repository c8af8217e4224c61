/*
 * Inflates banner_content_base, wires its banner pager with three pages into the scrolling content
 * view and the header's page-point view, then drives them with synthetic touches and pixel reads.
 * setUp sets the adapter, links the pager to the content view, then gives the pager the header's
 * point view, and idles so layout gives every view its size. The swipe test follows the focused
 * point's position in a drawing; the sticky test checks that vertical drags scroll the inner list
 * while the content stays at the header height. The top bar and mirror tests check colours and
 * alpha derived from a given fraction or image.
 */
package com.calvofen.support.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvofen.support.widget.ColorPagerAdapter;
import com.coloros.flowmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The banner screen of banner_content_base: pager with its points, and the sticky list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {

    private Activity activity;
    private BannerHeaderPager pager;
    private ScrollContentView content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.banner_content_base);
        pager = (BannerHeaderPager) activity.findViewById(R.id.banner_header_view_pager);
        content = (ScrollContentView) activity.findViewById(R.id.scroll_content);
        pager.setAdapter(new ColorPagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("Banner " + position);
                page.setBackgroundColor(0xff90caf9);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        content.setBannerHeaderPage(pager);
        // The pager and the header share one point view, so paging moves the focus the swipe test
        // reads.
        pager.setPagePointView(content.headerInfo.getPagePointerView());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a one-pointer event at the current uptime with meta state 0, sends it through the
     * view's full touch path, interception included, then returns it to the pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** x of the focused point in the point view's drawing. */
    private int focusedPointX(PagePointView points) {
        // Scans the middle row left to right for the focused point's colour and returns the first
        // matching column, or -1 if none; comparing two calls shows which way the focus moved.
        Bitmap bitmap = Bitmap.createBitmap(points.getWidth(), points.getHeight(), Bitmap.Config.ARGB_8888);
        points.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) == 0xff2e7d32) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void pageSwipedWithItsPoints() {
        PagePointView points = content.headerInfo.getPagePointerView();
        int firstX = focusedPointX(points);
        assertTrue(firstX >= 0);

        // Swipe left across the banner, above the points.
        float y = 50;
        // Moves run from x=280 down to x=40 in 40 px steps, seven moves, and the finger lifts at
        // x=20, 280 px to the left in all; the sleeps space the events in time so the gesture has
        // a speed.
        touch(content, MotionEvent.ACTION_DOWN, 300, y);
        for (int x = 280; x >= 20; x -= 40) {
            SystemClock.sleep(10);
            touch(content, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(content, MotionEvent.ACTION_UP, 20, y);
        // One second of looper time lets the page settle animation finish before the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // The swipe must land on page 1, and the focused point must move to the right of where it
        // was.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(focusedPointX(points) > firstX);
    }

    @Test
    public void stuckHeaderHeldWhileListScrolls() {
        ViewGroup sub = (ViewGroup) content.findViewById(R.id.scroll_content_sub_container);
        InnerListView list = (InnerListView) sub.getChildAt(0);
        // Sixty rows, more than fit on screen, so the list has room to scroll.
        String[] rows = new String[60];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "Row " + i;
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // The list and the content view are linked both ways so the content can pass drags on to
        // the list.
        list.setParentScrollView(content);
        content.setCurrentChildScrollView(list);
        ShadowLooper.idleMainLooper();
        int headerHeight = content.headerInfo.getHeight();
        // Scrolls the content by exactly the header height, putting the header fully out of view,
        // and marks it stuck; the drag below must leave getScrollY at that value.
        content.scrollTo(0, headerHeight);
        content.setStick(true);
        ShadowLooper.idleMainLooper();

        float x = 100;
        // Drags up from y=300 to y=50 in 20 px steps, 250 px in all, a drag that must go to the
        // list rather than the content.
        touch(content, MotionEvent.ACTION_DOWN, x, 300);
        for (int y = 290; y >= 50; y -= 20) {
            SystemClock.sleep(10);
            touch(content, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(content, MotionEvent.ACTION_UP, x, 50);
        ShadowLooper.idleMainLooper();

        assertEquals(headerHeight, content.getScrollY());
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void topBarFadesInAsTheHeaderScrollsAway() {
        TopBarLayout bar = (TopBarLayout) activity.findViewById(R.id.color_banner_view_topbar);
        View divider = bar.findViewById(R.id.actionbar_bottom_divider);
        // At 0.5 the background is white with alpha byte 0x80 (0.5 x 255 = 127.5, which the
        // expected value shows becomes 128) and the divider is hidden; at 1 it is opaque white and
        // the divider shows.
        bar.setStateActionBarAlpha(0.5f);
        assertEquals(0x80ffffff, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.INVISIBLE, divider.getVisibility());

        bar.setStateActionBarAlpha(1f);
        assertEquals(0xffffffff, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.VISIBLE, divider.getVisibility());
    }

    @Test
    public void mirrorFadesBelowTheImage() {
        BannerMirroGradientView mirror = (BannerMirroGradientView) activity.findViewById(R.id.banner_content_under);
        // A 64x32 image of one opaque colour, so pixels in the mirror band can differ from it only
        // in alpha.
        Bitmap image = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xffff0000);
        mirror.setimage(image);
        Bitmap drawn = Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888);
        mirror.draw(new Canvas(drawn));
        // mirrorTop is where the menu container starts, counted up from the mirror's bottom; band
        // is the height of the fading reflection below it.
        int mirrorTop = mirror.getHeight() - activity.getResources().getDimensionPixelSize(R.dimen.content_header_menu_container_height);
        int band = activity.getResources().getDimensionPixelSize(R.dimen.content_header_menu_mirror_height);

        // Ten pixels above mirrorTop the image is drawn fully opaque; just below, the reflection
        // starts near opaque (alpha above 200) and two pixels before the band's end is nearly
        // clear (alpha below 40). Using >>> 24 takes the alpha byte without sign extension.
        assertEquals(0xffff0000, drawn.getPixel(10, mirrorTop - 10));
        int near = drawn.getPixel(10, mirrorTop + 1) >>> 24;
        int far = drawn.getPixel(10, mirrorTop + band - 2) >>> 24;
        assertTrue(near > 200 && far < 40);
    }
}
