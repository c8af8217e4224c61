/*
 * Two Robolectric tests of menu views under the support theme. ColorActionMenuView is filled
 * through its own MenuBuilder, then measured and laid out as a 56 px bar, and the test checks
 * which items get child views. ColorSplitMenuView is filled by registering a SplitMenuCallback
 * presenter on a separate MenuBuilder, and the test checks how many items it shows and how a title
 * change reaches the screen once animated updates are on.
 */
package color.support.v7.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import color.support.v7.internal.view.menu.MenuBuilder;

import com.calvofen.support.widget.ColorSplitMenuView;
import com.calvofen.support.widget.OverflowItemView;
import com.calvofen.support.widget.SplitMenuCallback;
import com.calvofen.support.widget.SplitMenuView;
import com.coloros.flowmarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColorActionMenuViewTest {

    /**
     * Both tests build their views from this one themed context, so the Theme_ColorSupport
     * attributes are in place when the views read them.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_ColorSupport);

    @Test
    public void colourMenuBarLeavesOutOverflowItems() {
        ColorActionMenuView menuView = new ColorActionMenuView(context);
        MenuBuilder menu = (MenuBuilder) menuView.getMenu();
        // Share and More both ask to be shown always, but More carries an OverflowItemView as its
        // action view; Help sets no show-as-action flag.
        menu.add(0, 1, 0, "Share").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 0, "More").setActionView(new OverflowItemView(context, null))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 3, 0, "Help");

        // The width is only an upper bound of 480 and the height is fixed at 56, so the layout
        // below uses whatever width the view chose and getWidth in the last assertion is that
        // measured width.
        menuView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        menuView.layout(0, 0, menuView.getMeasuredWidth(), 56);

        // Share, More, and the overflow button that lists Help.
        assertEquals(3, menuView.getChildCount());
        assertEquals("Share", ((TextView) menuView.getChildAt(0)).getText().toString());
        // The child in More's slot is GONE, yet the next line shows the menu item itself still
        // visible, so the view hides the row without touching the item.
        assertEquals(View.GONE, menuView.getChildAt(1).getVisibility());
        assertTrue(menu.findItem(2).isVisible());
        // Share's right edge must fit inside the width the bar actually took.
        assertTrue(menuView.getChildAt(0).getRight() <= menuView.getWidth());
    }

    @Test
    public void splitMenuShowsTheFirstFiveItemsAndFadesInChanges() {
        ColorSplitMenuView splitView = new ColorSplitMenuView(context, null);
        MenuBuilder menu = new MenuBuilder(context);
        // Seven items with ids 1 to 7 and orders equal to their ids, two more than the view is
        // expected to show.
        for (int i = 1; i <= 7; i++) {
            menu.add(0, i, i, "Item " + i);
        }
        // Registering the presenter fills the view at once, with no layout pass, and it shows five
        // of the seven items.
        menu.addMenuPresenter(new SplitMenuCallback(splitView));
        assertEquals(5, splitView.getChildCount());

        // In animated mode a title change is not applied on the spot: the child keeps "Item 1"
        // until the main looper has run one second of posted work, and the view's alpha ends back
        // at 1.
        splitView.setMenuUpdateMode(SplitMenuView.MENU_UPDATE_ANIMATED);
        menu.findItem(1).setTitle("First");
        assertEquals("Item 1", ((TextView) splitView.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("First", ((TextView) splitView.getChildAt(0)).getText().toString());
        assertEquals(1f, splitView.getAlpha(), 0f);
    }
}
