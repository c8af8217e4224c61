/*
 * Robolectric tests of the color-support action bar on an AppCompatActivity. Screen supplies a
 * themed page and a fixed menu, and open() builds it visible and caches its bar. Each test lays
 * the bar out, then checks the shown items, the overflow and split bars, the hide and show
 * animation, stacked tabs and the back title. Menu ids run from 1 to 7, and clicks are read back
 * through Screen.selected. idle() advances the main looper's clock so posted layout and animations
 * finish.
 */
package color.support.v7.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import color.support.v7.internal.view.menu.ActionMenuItemView;
import color.support.v7.internal.widget.ColorScrollingTabContainerView;
import color.support.v7.internal.windowdecor.WindowDecorActionBar;
import color.support.v7.widget.ActionMenuView;
import color.support.v7.widget.ColorActionMenuView;

import com.calvofen.support.app.actionbar.callback.ActionBarCallbacks;
import com.coloros.flowmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics applies to every test, so drawing and the screenshot produce real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppCompatActivityTest {

    public static class Screen extends AppCompatActivity {
        /**
         * Id of the last item passed to onOptionsItemSelected; it stays 0 until something is
         * picked.
         */
        int selected;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate so the decor and action bar are built
            // from Theme_ColorSupport.
            setTheme(R.style.Theme_ColorSupport);
            super.onCreate(savedInstanceState);
            TextView page = new TextView(this);
            page.setText("Page");
            setContentView(page);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Share (id 1) always shows. The loop gives Buy to Points the ids 2 to 6, shown only
            // if there is room; for example, i = 4 gives id 6 for Points. Help (id 7) keeps the
            // default setting, so it goes to the overflow.
            menu.add(0, 1, 0, "Share").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            String[] ifRoom = {"Buy", "Top up", "Plans", "Bills", "Points"};
            for (int i = 0; i < ifRoom.length; i++) {
                menu.add(0, 2 + i, 0, ifRoom[i]).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            menu.add(0, 7, 0, "Help");
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            selected = item.getItemId();
            return true;
        }
    }

    private Screen screen;
    private ActionBar bar;

    @Before
    public void open() {
        // visible() attaches the decor to a window so views get real sizes; idle(0) then runs the
        // posted work that fills the bar before the tests look at it.
        screen = Robolectric.buildActivity(Screen.class).setup().visible().get();
        idle(0);
        bar = screen.getSupportActionBar();
    }

    private static void idle(long millis) {
        // Advances the paused main looper by the given time and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View find(int id) {
        return screen.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void barShowsTitleAndMenuItemsOfTheColourTheme() throws Exception {
        assertTrue(bar instanceof WindowDecorActionBar);
        bar.setTitle("Data plans");
        idle(0);
        assertEquals(View.VISIBLE, find(R.id.action_bar_container).getVisibility());
        assertEquals("Data plans", ((TextView) find(R.id.action_bar_title)).getText().toString());
        assertEquals("Page", ((TextView) ((ViewGroup) find(android.R.id.content)).getChildAt(0))
                .getText().toString());

        // In this layout child 1 of action_bar is the menu view. Its last child is the overflow
        // button, which the loop leaves out.
        ViewGroup menuView = (ViewGroup) ((ViewGroup) find(R.id.action_bar)).getChildAt(1);
        assertTrue(menuView instanceof ColorActionMenuView);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < menuView.getChildCount() - 1; i++) {
            shown.add(((ActionMenuItemView) menuView.getChildAt(i)).getText().toString());
        }
        // Only Share and Buy fit. Buy is child 1, so clicking it selects id 2.
        assertEquals("[Share, Buy]", shown.toString());
        menuView.getChildAt(1).performClick();
        assertEquals(2, screen.selected);

        View decor = screen.getWindow().getDecorView();
        // The decor's laid-out size is used, so the activity must be visible, or the size is 0 and
        // createBitmap throws.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/actionbar.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void overflowButtonListsTheItemsThatDoNotFitAndRunsThePick() {
        ViewGroup menuView = (ViewGroup) ((ViewGroup) find(R.id.action_bar)).getChildAt(1);
        View overflow = menuView.getChildAt(menuView.getChildCount() - 1);
        // The overflow button must be flagged as such, sit within the menu view and leave the
        // title a non-zero width.
        assertTrue(((ActionMenuView.LayoutParams) overflow.getLayoutParams()).isOverflowButton);
        assertTrue(overflow.getRight() <= menuView.getWidth());
        assertTrue(find(R.id.action_bar_title).getWidth() > 0);

        overflow.performClick();
        // The overflow list is the latest popup the shadow application saw; its rows follow menu
        // order for the items that did not fit.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup list = (ViewGroup) popup.getContentView();
        List<String> listed = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            listed.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals("[Top up, Plans, Bills, Points, Help]", listed.toString());
        // Row 4 is Help, id 7; picking it must also close the popup.
        list.getChildAt(4).performClick();
        assertEquals(7, screen.selected);
        assertFalse(popup.isShowing());
    }

    public static class SplitScreen extends Screen {
    }

    @Test
    public void splitBarShowsTheAlwaysItemWithTheOthers() {
        // Registers SplitScreen with UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW before building it, so
        // the activity reads the split option from the package manager; Screen itself keeps the
        // plain bar.
        ActivityInfo info = new ActivityInfo();
        info.packageName = screen.getPackageName();
        info.name = SplitScreen.class.getName();
        info.uiOptions = ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW;
        shadowOf(screen.getPackageManager()).addOrUpdateActivity(info);
        screen = Robolectric.buildActivity(SplitScreen.class).setup().visible().get();
        idle(0);

        ViewGroup splitView = (ViewGroup) find(R.id.color_split_menu_view);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < splitView.getChildCount(); i++) {
            shown.add(((TextView) splitView.getChildAt(i)).getText().toString());
        }
        // The split bar holds Share and the five if-room items, while Help stays out. Child 0 is
        // Share, so clicking it selects id 1.
        assertEquals("[Share, Buy, Top up, Plans, Bills, Points]", shown.toString());
        splitView.getChildAt(0).performClick();
        assertEquals(1, screen.selected);
    }

    @Test
    public void hideSlidesTheBarAwayAndShowBringsItBack() {
        final View container = find(R.id.action_bar_container);
        // travel starts at 0 and keeps the lowest translation seen. After the hide it must reach
        // at least minus the container height, which means the bar slid fully up.
        final float[] travel = {0f};
        final List<String> events = new ArrayList<String>();
        ActionBarCallbacks callbacks = (ActionBarCallbacks) bar;
        callbacks.addOnHideListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Follows the bar frame by frame while the hide runs.
                for (Animator step : ((AnimatorSet) animation).getChildAnimations()) {
                    ((ValueAnimator) step).addUpdateListener(
                            new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator a) {
                                    travel[0] = Math.min(travel[0], container.getTranslationY());
                                }
                            });
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                events.add("hidden");
            }
        });
        callbacks.addOnShowListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                events.add("shown");
            }
        });
        WindowDecorActionBar decorBar = (WindowDecorActionBar) bar;

        bar.hide();
        // isTransitioning is true right after hide(). It is false once 1000 ms of looper time let
        // the animation end, leaving the container GONE.
        assertTrue(decorBar.isTransitioning());
        idle(1000);
        assertFalse(decorBar.isTransitioning());
        assertTrue(travel[0] <= -container.getHeight());
        assertEquals(View.GONE, container.getVisibility());

        // show() must restore VISIBLE and zero translation, and the listeners fire in order,
        // giving [hidden, shown].
        decorBar.show();
        idle(1000);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(0f, container.getTranslationY(), 0f);
        assertEquals("[hidden, shown]", events.toString());

        // An immersive page takes the bar away at once.
        com.calvofen.support.a.a.ImmersiveActionBar.setHidden(bar, true);
        assertFalse(decorBar.isTransitioning());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void tabsStackUnderTheBar() {
        ViewGroup container = (ViewGroup) find(R.id.action_bar_container);
        int barHeight = container.getHeight();
        ((WindowDecorActionBar) bar).setNavigationMode(2);
        idle(0);
        // Mode 2 is ActionBar.NAVIGATION_MODE_TABS. The tab strip is appended as the container's
        // last child, and the container grows by the stacked tab height. Example: a 150 px bar and
        // a 120 px dimen give a 270 px container with the tabs' top at 150.
        View tabs = container.getChildAt(container.getChildCount() - 1);
        assertTrue(tabs instanceof ColorScrollingTabContainerView);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(barHeight + screen.getResources().getDimensionPixelSize(
                R.dimen.color_actionbar_stacked_tab_bar_height), container.getHeight());
        assertEquals(barHeight, tabs.getTop());
    }

    @Test
    public void backTitleShowsHomeBesideTheCentredTitle() {
        // Without a back title the title layout is centred in its parent; a 1080 px parent and a
        // 400 px title give a left of 340.
        View titleLayout = find(R.id.color_title_layout);
        View upContainer = (View) titleLayout.getParent();
        assertEquals(Gravity.CENTER, ((TextView) find(R.id.action_bar_title)).getGravity());
        assertEquals((upContainer.getWidth() - titleLayout.getWidth()) / 2, titleLayout.getLeft());

        ((ActionBarCallbacks) bar).setBackText("Settings");
        idle(0);
        // After setBackText the home view shows the back text, and the title layout starts where
        // home ends, so its left equals home's width. Clicking home selects android.R.id.home.
        View home = find(R.id.color_home_view);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals("Settings", ((TextView) find(R.id.color_actionbar_back_title)).getText()
                .toString());
        assertEquals(home.getWidth(), titleLayout.getLeft());
        home.performClick();
        assertEquals(android.R.id.home, screen.selected);
    }
}
