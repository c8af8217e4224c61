/*
 * Robolectric tests of the color-support AlertDialog. Each test builds a dialog on an activity
 * themed with Theme_ColorSupport, shows it and drives its buttons or list rows. It then checks
 * what the shared listener recorded and whether the dialog closed. idle() runs queued main-looper
 * work, find() locates list views inside the decor, and screenshot() renders a dialog to a PNG.
 * JUnit makes a new instance per test, so heard starts empty each time.
 */
package color.support.v7.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.coloros.flowmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    private Activity activity;
    /**
     * Every click the dialogs report lands here in order, so tests compare its toString, such as
     * "[click -1]".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * which is the button constant or the list position; the positive button gives -1, the value
     * of DialogInterface.BUTTON_POSITIVE.
     */
    private final DialogInterface.OnClickListener listener = (dialog, which) -> heard.add("click " + which);

    @Before
    public void startActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup() creates the activity, so dialogs built on it resolve the
        // color-support attributes.
        controller.get().setTheme(R.style.Theme_ColorSupport);
        activity = controller.setup().get();
    }

    static void idle() {
        // Runs tasks queued on the paused main looper, so listener calls and dismissals that are
        // posted rather than run inline have happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first visible view of the given type, or null when none
     * exists. A hidden match is skipped, but its children are still searched.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures the decor at exactly 1080 px wide with unbounded height, lays it out at that size
     * and draws it into a bitmap. The bitmap is written to target/<name>.png, and the target
     * directory must already exist or FileOutputStream throws.
     */
    public static void screenshot(android.app.Dialog dialog, String name) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getMeasuredWidth(), decor.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Native graphics mode makes the drawing produce real pixels for the screenshot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTitleMessageAndThreeButtonsWhichReportAndClose() throws Exception {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Delete file?").setMessage("It cannot be restored.")
                .setPositiveButton("Delete", listener).setNegativeButton("Cancel", listener).setNeutralButton("Later", listener).create();
        dialog.show();
        screenshot(dialog, "alert_dialog");

        assertEquals("Delete file?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("It cannot be restored.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancel", ((Button) dialog.findViewById(android.R.id.button2)).getText().toString());
        assertEquals("Later", ((Button) dialog.findViewById(android.R.id.button3)).getText().toString());
        // button1 is the positive button; its click must report which -1 and close the dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals("[click -1]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * By default the positive button is drawn with a bold typeface. applyButtonBoldness(-1, -2,
     * 0), whose first two values are BUTTON_POSITIVE and BUTTON_NEGATIVE, must clear that and make
     * the negative text bold through the paint's fake-bold flag instead.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boldStyleTakesBoldOffPositiveAndPutsItOnNegative() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").setPositiveButton("Yes", listener).setNegativeButton("No", listener).create();
        dialog.show();
        Button positive = (Button) dialog.findViewById(android.R.id.button1);
        Button negative = (Button) dialog.findViewById(android.R.id.button2);
        assertTrue(positive.getTypeface() != null && positive.getTypeface().isBold());

        dialog.applyButtonBoldness(-1, -2, 0);
        assertFalse(positive.getTypeface() != null && positive.getTypeface().isBold());
        assertTrue(negative.getPaint().isFakeBoldText());
    }

    /**
     * A plain item list reports the clicked position as which and then dismisses; position 2 gives
     * "[click 2]".
     */
    @Test
    public void plainListReportsPositionAndCloses() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Pick").setItems(new CharSequence[]{"a", "b", "c"}, listener).create();
        dialog.show();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        idle();
        assertEquals("[click 2]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Item 1 starts checked from the builder. Clicking item 0 reports 0, moves the check to 0 and
     * leaves the dialog open.
     */
    @Test
    public void singleChoiceChecksGivenItemAndStaysOpenOnClick() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(new CharSequence[]{"a", "b"}, 1, listener).create();
        dialog.show();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("[click 0]", heard.toString());
        assertEquals(0, list.getCheckedItemPosition());
        assertTrue(dialog.isShowing());
    }

    /**
     * The checked array is shared with the dialog and updated in place. Clicking row 1 turns false
     * to true and clicking row 0 turns true to false, so the array ends as {false, true}.
     */
    @Test
    public void multiChoiceReportsTicksAndKeepsCheckedItemsInStep() {
        boolean[] checked = {true, false};
        AlertDialog dialog = new AlertDialog.Builder(activity).setMultiChoiceItems(new CharSequence[]{"a", "b"}, checked,
                (d, which, isChecked) -> heard.add(which + "=" + isChecked)).create();
        dialog.show();
        idle();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        assertEquals("[1=true, 0=false]", heard.toString());
        assertArrayEquals(new boolean[]{false, true}, checked);
    }

    /**
     * With setAlertType(3) and a negative button, the list rows still come from the adapter with
     * their label in text1. Picking row 1 reports 1 and dismisses.
     */
    @Test
    public void optionDialogListReportsTheChosenOption() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setAlertType(3).setItems(new CharSequence[]{"Move", "Delete"}, listener)
                .setNegativeButton("Cancel", listener).create();
        dialog.show();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Delete", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(row, 1, 1);
        idle();
        assertEquals("[click 1]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * An AppCompatDialog gets the color action bar. The bar title shows in action_bar_title, and
     * the content view is placed inside support_action_bar_activity_content. Clicking
     * color_home_view reaches onMenuItemSelected with android.R.id.home.
     */
    @Test
    public void dialogWithABarShowsItsTitleAndHomeReachesTheMenuCallback() {
        AppCompatDialog dialog = new AppCompatDialog(activity, R.style.Theme_ColorSupport) {
            @Override
            public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
                heard.add("menu " + item.getItemId());
                return true;
            }
        };
        TextView content = new TextView(activity);
        dialog.setContentView(content);
        dialog.show();
        dialog.getSupportActionBar().setTitle("Choose");
        assertEquals("Choose", ((TextView) dialog.findViewById(R.id.action_bar_title)).getText().toString());
        assertTrue(content.getParent() == dialog.findViewById(R.id.support_action_bar_activity_content));
        dialog.findViewById(R.id.color_home_view).performClick();
        assertEquals("[menu " + android.R.id.home + "]", heard.toString());
    }
}
