/*
 * Opens the shop page through WebPageTest.shop and sends the page's prompt bridge a
 * showClientDialog command for a two-button delete alert. It then checks that the dialog sits at
 * the bottom centre, labels its negative button Cancel, loads the positive callback when Delete is
 * tapped, and closes.
 */
package com.coloros.flowmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientDeleteDialogTest {

    @Test
    public void thePagesDeleteDialogSitsAtTheBottomAndItsDeleteCallsThePageBack() {
        MainActivity main = WebPageTest.shop();
        WebPageTest.prompt(main, "rainbow://JSCommondMethod:7/showClientDialog?{\"dialogType\":\"DELETE_ALERT_DIALOG_TWO\","
                + "\"PositiveButtonText\":\"Delete\",\"NegativeButtonText\":\"Cancel\",\"buttonBoldStyle\":\"negativeButtonBold\","
                + "\"PositiveButtonJSCallback\":\"javascript:onDelete(@ParamStr)\",\"dialogId\":\"o-2\"}");
        Dialog dialog = AppDriver.dialog();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, dialog.getWindow().getAttributes().gravity);
        assertEquals("Cancel", ((Button) dialog.findViewById(android.R.id.button2)).getText().toString());

        AppDriver.tap(dialog.getWindow().getDecorView(), "Delete");
        AppDriver.idle();
        // @ParamStr in the callback is replaced by the dialogId in single quotes, 'o-2', so the
        // page learns which dialog answered.
        assertEquals("javascript:onDelete('o-2')", shadowOf(WebPageTest.webView(main)).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
    }
}
