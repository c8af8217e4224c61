/*
 * Drives a preference screen inflated from the color_preference_sample XML resource inside an
 * AppCompatPreferenceActivity subclass, with the configuration fixed at 360 by 880 dp. Helpers
 * find a preference's position in the list adapter, bind a fresh row for it, simulate a tap
 * through performItemClick, and search a dialog's view tree for a widget of a given type. Each
 * test acts on rows or dialogs and then reads the default SharedPreferences, kept in stored, to
 * check what was saved. The tests cover row backgrounds and dividers, checkmark and switch rows,
 * linked summaries, list, multi-select and edit-text dialogs, and a full-screen dialog, and two of
 * them save PNG screenshots into target.
 */
package com.calvofen.support.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import color.support.v7.app.ActionBar;
import color.support.v7.app.AlertDialog;
import color.support.v7.app.AppCompatDialog;
import color.support.v7.app.AppCompatPreferenceActivity;
import com.coloros.flowmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h880dp")
public class ColorPreferenceScreenTest {
    /**
     * An empty subclass that serves as the concrete activity type given to
     * Robolectric.buildActivity.
     */
    public static class Host extends AppCompatPreferenceActivity {
    }

    private Host activity;
    private SharedPreferences stored;

    @Before
    public void showScreen() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme goes on before create so that the preference rows inflate with the support
        // styles.
        controller.get().setTheme(R.style.Theme_ColorSupport);
        activity = controller.create().get();
        // The preferences are added between create and start, so the list already holds them when
        // the activity resumes and becomes visible. getIdentifier looks the XML up by name and
        // gives 0 if no such resource exists.
        activity.addPreferencesFromResource(activity.getResources()
                .getIdentifier("color_preference_sample", "xml", activity.getPackageName()));
        // After these lifecycle steps, idle runs any work they posted, so the list adapter is
        // ready before a test touches it.
        controller.start().postCreate(null).resume().visible();
        idle();
        // Tests read the default SharedPreferences, which is where the preferences on this screen
        // save their values.
        stored = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares adapter items by identity against findPreference(key). An unknown key throws an
     * AssertionError carrying the key, so a typo fails loudly instead of using position -1.
     */
    private int position(String key) {
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == activity.findPreference(key)) {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    /** A freshly bound row of the preference. */
    private View row(String key) {
        ListView list = activity.getListView();
        // Because getView is called with a null convertView, the adapter has to bind a new row,
        // which reflects the current state after a tap whether or not the ListView has laid out
        // its own children.
        return list.getAdapter().getView(position(key), null, list);
    }

    private void tap(String key) {
        ListView list = activity.getListView();
        int i = position(key);
        // The freshly bound row stands in as the clicked view; idling afterwards lets the click's
        // posted work run, such as storing a value or showing a dialog.
        list.performItemClick(row(key), i, list.getAdapter().getItemId(i));
        idle();
    }

    /** The dialog the last tap opened, checked to be showing. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first match or null. A view that is not a ViewGroup ends the loop at once through the
     * instanceof test in its condition.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsTakeTheirGroupBackgroundDividerAndStatus() throws Exception {
        // The "plain" row must get the head background with a visible divider, while "mark" gets
        // the tail background with its divider INVISIBLE.
        View head = row("plain");
        assertEquals(R.drawable.color_listitem_backgroud_head,
                shadowOf(head.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, head.findViewById(R.id.color_preference_divider).getVisibility());
        View tail = row("mark");
        assertEquals(R.drawable.color_listitem_backgroud_tail,
                shadowOf(tail.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, tail.findViewById(R.id.color_preference_divider).getVisibility());
        // The "jump" row must show its status text, reading "Status".
        TextView status = row("jump").findViewById(R.id.color_statusText1);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("Status", status.getText().toString());

        screenshot(activity.getWindow().getDecorView(), "preferences");
    }

    private static void screenshot(View decor, String name) throws Exception {
        // The decor view is measured at exactly 1080 by 2640 px whatever the window size, laid out
        // at that size and drawn into an ARGB_8888 bitmap of the same size. The PNG is written to
        // target/name.png, so the target directory must already exist or FileOutputStream throws.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void markTapUnchecksAndStores() {
        // The mark starts checked. After a tap the stored value is read with a default of true, so
        // a missing key would fail the assertion just as a wrong value would.
        assertTrue(((Checkable) row("mark").findViewById(R.id.color_tail_mark)).isChecked());
        tap("mark");
        assertFalse(stored.getBoolean("mark", true));
        assertFalse(((Checkable) row("mark").findViewById(R.id.color_tail_mark)).isChecked());
    }

    @Test
    public void spannableSummaryLinksAreClickable() {
        TextView summary = row("spannable").findViewById(android.R.id.summary);
        // Links inside the summary respond only when the TextView has LinkMovementMethod, and the
        // text must hold exactly one URLSpan.
        assertTrue(summary.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) summary.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
    }

    @Test
    public void switchTogglesFromTheRowAndFromTheSwitch() {
        // A tap on the row turns the switch on, and a later click on the switch widget itself
        // turns it off again. Each read uses the opposite default, so a value that was never
        // stored fails the check.
        tap("switch");
        assertTrue(stored.getBoolean("switch", false));
        Checkable widget = row("switch").findViewById(R.id.switchWidget);
        assertTrue(widget.isChecked());
        ((View) widget).performClick();
        assertFalse(stored.getBoolean("switch", true));
    }

    @Test
    public void loadingSwitchTogglesBesideItsSpinner() {
        View loading = row("switch_loading");
        // The loading row shows its progress spinner from the first bind, before any tap.
        assertEquals(View.VISIBLE, loading.findViewById(R.id.colorProgressbarWidget).getVisibility());
        tap("switch_loading");
        assertTrue(stored.getBoolean("switch_loading", false));
        // The loading row's switch has its own id, colorswitchWidget, different from switchWidget
        // on the plain switch row.
        Checkable widget = row("switch_loading").findViewById(R.id.colorswitchWidget);
        assertTrue(widget.isChecked());
        ((View) widget).performClick();
        assertFalse(stored.getBoolean("switch_loading", true));
    }

    /** Each value the preference's change listener is offered. */
    private List<Object> offered(String key) {
        List<Object> offered = new ArrayList<>();
        activity.findPreference(key).setOnPreferenceChangeListener((preference, value) -> offered.add(value));
        return offered;
    }

    @Test
    public void listPickIsStoredAndShownInTheSummary() {
        List<Object> offered = offered("list");
        tap("list");
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof AlertDialog);
        // Clicks position 1 with id 1 on the dialog's list, passing no view; this second entry has
        // the stored value "2" and the summary "Two".
        find(dialog.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("2", stored.getString("list", null));
        assertEquals("Two", ((TextView) row("list").findViewById(android.R.id.summary)).getText().toString());

        // Only the pick is offered, and a later cancel offers nothing.
        tap("list");
        // Opening the dialog again and cancelling it must not call the listener, so the recorded
        // list holds only "2".
        shownDialog().cancel();
        idle();
        assertEquals(Arrays.asList("2"), offered);
    }

    @Test
    public void multiSelectTicksAreStoredOnOkAndShownAgain() {
        tap("multi");
        Dialog dialog = shownDialog();
        ListView choices = find(dialog.getWindow().getDecorView(), ListView.class);
        // Ticks the first and third entries, whose values are "1" and "3"; nothing is saved until
        // the positive button is pressed.
        choices.performItemClick(null, 0, 0);
        choices.performItemClick(null, 2, 2);
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), stored.getStringSet("multi", null));
        tap("multi");
        // The reopened dialog must show the stored set again: entries 0 and 2 ticked and entry 1
        // not.
        choices = find(shownDialog().getWindow().getDecorView(), ListView.class);
        assertTrue(choices.isItemChecked(0) && !choices.isItemChecked(1) && choices.isItemChecked(2));
    }

    @Test
    public void editTextIsStoredOnOkAndShownAgain() {
        tap("edit");
        Dialog dialog = shownDialog();
        // The text is typed into the first EditText found in the dialog and kept only through the
        // positive button.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("hello");
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals("hello", stored.getString("edit", null));
        tap("edit");
        dialog = shownDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("hello", edit.getText().toString());
        // A cancel after an earlier OK keeps the stored text.
        edit.setText("other");
        // The cancel drops "other", and the earlier "hello" stays stored.
        dialog.cancel();
        idle();
        assertEquals("hello", stored.getString("edit", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activityDialogPickIsStoredAndShownAndUpOnlyCloses() throws Exception {
        // The activity's title is what the dialog's back label must show, "Settings".
        activity.setTitle("Settings");
        tap("activity_dialog");
        AppCompatDialog dialog = (AppCompatDialog) shownDialog();
        ActionBar bar = dialog.getSupportActionBar();
        assertEquals("Full-screen choice", bar.getTitle().toString());
        TextView back = dialog.findViewById(R.id.color_actionbar_back_title);
        assertEquals("Settings", back.getText().toString());
        screenshot(dialog.getWindow().getDecorView(), "activity_dialog");

        // The home view closes the dialog and stores nothing, so the key is still absent.
        dialog.findViewById(R.id.color_home_view).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, stored.getString("activity_dialog", null));

        tap("activity_dialog");
        ListView choices = find(shownDialog().getWindow().getDecorView(), ListView.class);
        // Picking position 2 stores "3" straight away, with no OK step, and the row's summary then
        // shows "Three".
        choices.performItemClick(null, 2, 2);
        idle();
        assertEquals("3", stored.getString("activity_dialog", null));
        assertEquals("Three", ((TextView) row("activity_dialog").findViewById(android.R.id.summary)).getText().toString());

        // Up after an earlier pick still only closes.
        List<Object> offered = offered("activity_dialog");
        tap("activity_dialog");
        ((AppCompatDialog) shownDialog()).findViewById(R.id.color_home_view).performClick();
        idle();
        assertEquals(Arrays.asList(), offered);
    }
}
