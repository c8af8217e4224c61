/*
 * Tests SauCheckUpdate against UpdateServiceStandIn, a content provider registered at the
 * authority of SauCheckUpdate.UPDATE_SERVICE. publish registers that provider and inserts one
 * update row for the activity's package, with flags for whether the update is downloaded and
 * forced. A check is then started, either by launching MainActivity or by calling checkUpdate
 * directly, and the shown dialog is fetched with ShadowDialog.getLatestDialog. The tests check the
 * dialog's texts, what its buttons do to the provider's state or to the activity, and that a row
 * with versionCode 0 brings up no dialog.
 */
package com.calvofen.support.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.calvofen.support.c.standin.UpdateServiceStandIn;
import com.coloros.flowmarket.MainActivity;
import com.coloros.flowmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import color.support.v7.app.AlertDialogTest;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateCheckTest {
    /**
     * A plain activity under the support theme, set up fresh before each test; it hosts the
     * dialogs and supplies the content resolver.
     */
    private Activity activity;

    @Before
    public void startActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set on the not-yet-created activity so that it is in force when setup
        // creates the window.
        controller.get().setTheme(R.style.Theme_ColorSupport);
        activity = controller.setup().get();
    }

    private void publish(int versionCode, boolean downloaded, boolean force) {
        // The provider is registered here and not in startActivity, so the first test can see that
        // no update service exists before anything is published.
        Robolectric.setupContentProvider(UpdateServiceStandIn.class, SauCheckUpdate.UPDATE_SERVICE.getAuthority());
        ContentValues update = new ContentValues();
        update.put("package", activity.getPackageName());
        update.put("versionCode", versionCode);
        update.put("versionName", "2.1");
        update.put("size", 5_000_000L);
        update.put("description", "Faster pages.");
        // The downloaded and force flags pick the dialog's form: false and false give a "Later"
        // button, while true and true give "Install now" and an exit choice.
        update.put("downloaded", downloaded);
        update.put("force", force);
        activity.getContentResolver().insert(SauCheckUpdate.UPDATE_SERVICE, update);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainActivityOffersTheNewVersionAndAsksTheServiceToUpgrade() throws Exception {
        // No provider is registered yet, so the service must be reported as unavailable.
        assertFalse(new SauCheckUpdate(activity).isUpdateServiceAvailable());
        publish(2, false, false);

        // The test makes no checkUpdate call here; launching MainActivity must start the check by
        // itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test runs in NATIVE graphics mode, so the dialog is actually rendered when this
        // saves it under the name upgrade_dialog.
        AlertDialogTest.screenshot(dialog, "upgrade_dialog");
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Version: 2.1", ((TextView) dialog.findViewById(R.id.color_sau_dialog_vername)).getText().toString());
        assertEquals("Faster pages.", ((TextView) dialog.findViewById(R.id.color_sau_dialog_descrpition)).getText().toString());
        assertEquals("Later", ((Button) dialog.findViewById(android.R.id.button2)).getText().toString());
        // The positive button asks the service to upgrade; idling runs any work posted on the main
        // looper before the provider is queried.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor state = activity.getContentResolver().query(SauCheckUpdate.UPDATE_SERVICE, null, null, null, null)) {
            state.moveToFirst();
            assertEquals("upgrading", state.getString(2));
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedDownloadedUpdateOffersInstallOrExitAndExitClosesTheActivity() {
        publish(2, true, true);
        // Here checkUpdate is called directly on the plain test activity rather than through
        // MainActivity.
        new SauCheckUpdate(activity).checkUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Install now", ((Button) dialog.findViewById(android.R.id.button1)).getText().toString());
        assertEquals(activity.getString(R.string.color_sau_dialog_downloaded_prompt),
                ((TextView) dialog.findViewById(R.id.color_sau_dialog_network_prompt)).getText().toString());
        // In the forced form the negative button is the exit, and it must finish the host
        // activity.
        dialog.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingShowsWhenTheInstalledVersionIsCurrent() {
        // A published versionCode of 0 must show no dialog, so the latest dialog stays null.
        publish(0, false, false);
        new SauCheckUpdate(activity).checkUpdate();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
