package com.oppo.oaps.api.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oppo.oaps.api.download.store.DownloadTaskStore;
import com.oppo.oaps.sdk.base.utils.LogUtil;

/**
 * <p>Broadcast receiver that handles package changed events. The receiver may handle events among:
 * <li> ACTION_PACKAGE_ADDED
 * <li> ACTION_PACKAGE_REMOVED
 * <li> ACTION_PACKAGE_REPLACED
 *
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Only ADDED, REPLACED and REMOVED are routed. Any other action is just logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        final String action = intent.getAction();
        LogUtil.log("oaps_sdk_download",
                "intent received: " + action + ", replacing=" + intent.getBooleanExtra(Intent
                        .EXTRA_REPLACING, false));
        LogUtil.log("oaps_sdk_download", "  --> " + intent.getData());

        // REPLACED is handled like ADDED, so an update install also completes an INSTALLING entry.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            onPackageRemoved(context, intent);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
                   Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            onPackageAdded(context, intent);
        }
    }

    /**
     * <P>Invoked when ACTION_PACKAGE_ADDED / ACTION_PACKAGE_REPLACED are received.
     * <p>Sets the status of corresponding download data according to current state naively. As an
     * installation success determination to the download data with INSTALLING status.
     *
     * @param context
     * @param intent
     */
    void onPackageAdded(Context context, Intent intent) {
        // Package broadcasts carry a package: URI whose scheme-specific part is the package name.
        final String pkgName = intent.getData().getSchemeSpecificPart();

        if (!TextUtils.isEmpty(pkgName)) {
            DownloadTaskStore store = DownloadTaskStore.getInstance();
            DownloadInfo entry = store.get2(pkgName);
            // Only entries waiting in INSTALLING change; unknown packages and entries in any other
            // state are left as they are.
            if (entry != null && DownloadStatus.INSTALLING.getCode() == entry.getStatus()) {
                // The status is set on the entry returned by mergeEntries, and that entry is the
                // one written back by put.
                DownloadInfo updatedEntry = store.mergeEntries(null, entry);
                // here we simply chose to report as succeeded
                updatedEntry.setStatus(DownloadStatus.INSTALLED.getCode());
                store.put(pkgName, updatedEntry);
            }
        }
    }

    /**
     * <p>Invoked when ACTION_PACKAGE_REMOVED are received. Does nothing.
     *
     * @param context
     * @param intent
     */
    void onPackageRemoved(Context context, Intent intent) {
    }

}
