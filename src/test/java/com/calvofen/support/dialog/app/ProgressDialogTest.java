/*
 * Shows a ProgressDialog on a themed activity with a title and message set before show, and checks
 * the result: the title and message views hold those texts, the progress bar is indeterminate and
 * the button panel is GONE. A setMessage after show must update the message view that is already
 * on screen.
 */
package com.calvofen.support.dialog.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coloros.flowmarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    @Test
    public void showsSpinnerWithTheMessageSetBeforeShowAndNoButtons() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, while the activity has not yet been created, so the
        // dialog's views inflate with the support styles.
        controller.get().setTheme(R.style.Theme_ColorSupport);
        ProgressDialog dialog = new ProgressDialog(controller.setup().get());
        dialog.setTitle("Please wait");
        dialog.setMessage("Loading…");
        dialog.show();

        assertEquals("Please wait", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Loading…", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertTrue(((ProgressBar) dialog.findViewById(R.id.progress)).isIndeterminate());
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonPanel).getVisibility());
        // This message change comes after show, so it must reach the existing message view rather
        // than wait for a rebuild.
        dialog.setMessage("Almost done");
        assertEquals("Almost done", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
