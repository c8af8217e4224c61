package com.calvofen.support.c;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;

import com.calvofen.support.widget.UpgradeDialog;

/**
 * Self-update check: asks the device's update service whether it has a newer version of this app
 * and offers it in an UpgradeDialog. The service answers "check" with the new version's name,
 * size, description, whether it is downloaded already and whether the update is forced, or with
 * nothing; "upgrade" asks it to download and install.
 */
public class SauCheckUpdate {
    public static final Uri UPDATE_SERVICE = Uri.parse("content://com.calvofen.sau.update");
    private final Context context;

    public SauCheckUpdate(Context context) {
        this.context = context;
    }

    /**
     * True when the update service is on the device.
     */
    public boolean isUpdateServiceAvailable() {
        // The client is asked for only to see whether the provider exists, and is released at once
        // so nothing stays held.
        ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(UPDATE_SERVICE);
        if (client == null) {
            return false;
        }
        client.release();
        return true;
    }

    /**
     * Asks the service and shows the prompt when it offers an update. A forced update can only be
     * taken or left by closing the activity.
     */
    public void checkUpdate() {
        // ContentResolver.call throws when no provider answers the URI, so check
        // isUpdateServiceAvailable first. A null bundle means no update to offer.
        Bundle update = this.context.getContentResolver().call(UPDATE_SERVICE, "check", this.context.getPackageName(), null);
        if (update == null) {
            return;
        }
        boolean downloaded = update.getBoolean("downloaded");
        final boolean force = update.getBoolean("force");
        UpgradeDialog dialog = new UpgradeDialog(this.context);
        dialog.appendVersionName(update.getString("versionName"));
        dialog.appendSize(Formatter.formatFileSize(this.context, update.getLong("size")));
        // A downloaded update gets 2 even on mobile data; only one still to download looks at the
        // network.
        dialog.setPromptType(downloaded ? 2 : isMobileNetwork() ? 1 : 0);
        dialog.setDescription(update.getString("description"));
        // 6 or 7 for a downloaded update, 8 or 9 for one still to download; the odd value of each
        // pair is the forced case.
        dialog.configureButtons(downloaded ? (force ? 7 : 6) : (force ? 9 : 8));
        // A forced prompt cannot be cancelled with back or an outside touch.
        dialog.setCancelable(!force);
        dialog.setListener(new UpgradeDialog.OnActionListener() {
            @Override
            public void onAction(int which) {
                // Any button but the positive one on a forced update closes the activity; when the
                // context is not an Activity, nothing is closed.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SauCheckUpdate.this.context.getContentResolver().call(UPDATE_SERVICE, "upgrade", SauCheckUpdate.this.context.getPackageName(), null);
                } else if (force && SauCheckUpdate.this.context instanceof Activity) {
                    ((Activity) SauCheckUpdate.this.context).finish();
                }
            }
        });
        dialog.show();
    }

    private boolean isMobileNetwork() {
        NetworkInfo network = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as not mobile.
        return network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
