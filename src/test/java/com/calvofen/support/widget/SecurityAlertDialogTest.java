/*
 * Shows a SecurityAlertDialog with a title, a message and a listener that records each call as
 * "which checked" in heard. The first test checks the texts and that both a checkbox tick and the
 * positive button reach the listener with the tick state, after which the dialog closes. The
 * second test checks that Back reports the negative button with no tick and leaves the dialog
 * showing.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.coloros.flowmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import color.support.v7.app.AlertDialogTest;

@RunWith(RobolectricTestRunner.class)
public class SecurityAlertDialogTest {
    private Activity activity;
    /**
     * JUnit makes a fresh test instance for each test, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.Theme_ColorSupport);
        activity = controller.setup().get();
    }

    private Dialog show() {
        SecurityAlertDialog.Builder builder = new SecurityAlertDialog.Builder(activity).setTitle(R.string.text_provision)
                .setMessage(R.string.text_provision_sub).setListener((which, checked) -> heard.add(which + " " + checked));
        // The dialog is shown through create().show(), and the builder's getDialog is then used to
        // reach that dialog.
        builder.create().show();
        return builder.getDialog();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportsTheCheckboxAndTheButtonWithTheTick() throws Exception {
        Dialog dialog = show();
        AlertDialogTest.screenshot(dialog, "security_alert_dialog");
        assertEquals(activity.getString(R.string.text_provision), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.text_provision_sub),
                ((TextView) dialog.findViewById(R.id.color_security_alertdailog_message)).getText().toString());
        assertEquals("Reject", ((Button) dialog.findViewById(android.R.id.button2)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.color_security_alertdailog_checkbox)).performClick();
        // The tick reports "0 true" before the positive button reports "-1 true", which is
        // DialogInterface.BUTTON_POSITIVE, still with the tick; the order of the entries is part
        // of the check.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0 true, -1 true]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backCountsAsRejectAndDoesNotClose() {
        Dialog dialog = show();
        // A full Back press, down then up, must record a single "-2 false", which is
        // BUTTON_NEGATIVE with no tick, and the dialog stays showing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-2 false]", heard.toString());
        assertEquals(true, dialog.isShowing());
    }
}
