/*
 * Runs one batch of material downloads and waits for it before clearing expired files. Holding
 * LOCK_SYNC_MAT keeps batches from overlapping. The listener receives TASK_PIC with the list in
 * the finally block.
 */
package com.oppo.acs.api;

import com.oppo.acs.service.AdService;
import com.oppo.acs.util.Logger;

import java.util.List;

final class DownloadWaitTask implements Runnable {
    final AdRequestManager manager;
    final List downloadList;
    DownloadWaitTask(AdRequestManager adRequestManager, List list) {
        this.manager = adRequestManager;
        this.downloadList = list;
    }

    @Override
    public final void run() {
        try {
            synchronized (AdRequestManager.LOCK_SYNC_MAT) {
                this.manager.asyncDownloadMats(this.downloadList);
                // A positive downloadCount means some MatDownloadTask has not yet counted down.
                // This thread then waits until the one that reaches zero calls notify.
                if (this.manager.downloadCount.get() > 0) {
                    synchronized (AdRequestManager.LOCK_SYNC_AD_LIST) {
                        try {
                            // The wait lasts at most 60000 ms, or 60 seconds, and releases
                            // LOCK_SYNC_AD_LIST but not LOCK_SYNC_MAT, so another batch stays
                            // blocked until cleanup ends. A timeout or interrupt still leads on to
                            // clearExpiredMatFiles.
                            AdRequestManager.LOCK_SYNC_AD_LIST.wait(60000);
                            Logger.debug(AdRequestManager.TAG, "wait finish!");
                        } catch (InterruptedException e) {
                            Logger.debug(AdRequestManager.TAG, "", e);
                        }
                    }
                }
                this.manager.clearExpiredMatFiles();
            }
        } catch (Exception e) {
            Logger.debug(AdRequestManager.TAG, "", e);
        } finally {
            if (this.manager.adTaskListener != null) {
                // TASK_PIC is reported even after a timeout or failure.
                this.manager.adTaskListener.onFinish(AdService.TASK_PIC, this.downloadList);
            }
        }
    }
}
