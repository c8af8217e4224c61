/*
 * Downloads and saves one material file when the network is up, then counts down the shared
 * downloadCount. The count drops in finally whether the download ran, was skipped for lack of
 * network or threw. Example: in a batch of three tasks the counts go 2, 1, 0, and the task that
 * reaches 0 notifies DownloadWaitTask on LOCK_SYNC_AD_LIST.
 */
package com.oppo.acs.api;

import com.oppo.acs.entity.DLFileEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

final class MatDownloadTask implements Runnable {
    final AdRequestManager manager;
    final DLFileEntity fileEntity;
    MatDownloadTask(AdRequestManager adRequestManager, DLFileEntity dLFileEntity) {
        this.manager = adRequestManager;
        this.fileEntity = dLFileEntity;
    }

    @Override
    public final void run() {
        try {
            if (AdUtils.isNetworkConnected(this.manager.context)) {
                this.manager.downloadAndSaveMat(this.fileEntity);
            } else {
                Logger.debug(AdRequestManager.TAG, "has not net .don't download mat.");
            }
        } catch (Exception e) {
            Logger.debug(AdRequestManager.TAG, "", e);
        } finally {
            // the last finished download wakes the task waiting on the batch
            int decrementAndGet = this.manager.downloadCount.decrementAndGet();
            Logger.debug(AdRequestManager.TAG, "download count end=" + decrementAndGet);
            if (decrementAndGet == 0) {
                synchronized (AdRequestManager.LOCK_SYNC_AD_LIST) {
                    Logger.debug(AdRequestManager.TAG, "all task finish,notify.");
                    AdRequestManager.LOCK_SYNC_AD_LIST.notify();
                }
            }
        }
    }
}
