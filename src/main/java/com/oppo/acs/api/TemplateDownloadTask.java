/*
 * Downloads and unzips one template when the network is up, then counts down templateDownloadCount
 * in finally. Skipped, failed and successful downloads all count, matching MatDownloadTask for
 * materials. Example: with a count of 2, the first finisher leaves 1, and the second reaches 0 and
 * notifies TemplateWaitTask waiting on LOCK_SYNC_ONLINE.
 */
package com.oppo.acs.api;

import com.oppo.acs.entity.DLFileEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

final class TemplateDownloadTask implements Runnable {
    final AdRequestManager manager;
    final DLFileEntity fileEntity;
    TemplateDownloadTask(AdRequestManager adRequestManager, DLFileEntity dLFileEntity) {
        this.manager = adRequestManager;
        this.fileEntity = dLFileEntity;
    }

    @Override
    public final void run() {
        try {
            if (AdUtils.isNetworkConnected(this.manager.context)) {
                this.manager.downloadTemplateAndUnzip(this.fileEntity);
            } else {
                Logger.debug(AdRequestManager.TAG, "has not net .don't download template.");
            }
        } catch (Exception e) {
            Logger.debug(AdRequestManager.TAG, "", e);
        } finally {
            // the last finished download wakes the task waiting on the batch
            int decrementAndGet = this.manager.templateDownloadCount.decrementAndGet();
            Logger.debug(AdRequestManager.TAG, "download count end=" + decrementAndGet);
            if (decrementAndGet == 0) {
                synchronized (AdRequestManager.LOCK_SYNC_ONLINE) {
                    Logger.debug(AdRequestManager.TAG, "download template all task finish,notify.");
                    AdRequestManager.LOCK_SYNC_ONLINE.notify();
                }
            }
        }
    }
}
