/*
 * Starts a batch of template downloads and waits for it while holding LOCK_SYNC_TEMPLATE, which
 * keeps batches from overlapping. A positive templateDownloadCount after startTemplateDownloads
 * means some TemplateDownloadTask has not yet counted down. In that case this thread waits on
 * LOCK_SYNC_ONLINE until the last one notifies or 30000 ms pass. The listener gets TASK_TEMPLATE
 * in finally, also after a timeout, interrupt or exception. Unlike DownloadWaitTask, nothing is
 * cleared afterwards.
 */
package com.oppo.acs.api;

import com.oppo.acs.service.AdService;
import com.oppo.acs.util.Logger;

import java.util.List;

final class TemplateWaitTask implements Runnable {
    final AdRequestManager manager;
    final List templateList;
    TemplateWaitTask(AdRequestManager adRequestManager, List list) {
        this.manager = adRequestManager;
        this.templateList = list;
    }

    @Override
    public final void run() {
        try {
            synchronized (AdRequestManager.LOCK_SYNC_TEMPLATE) {
                this.manager.startTemplateDownloads(this.templateList);
                if (this.manager.templateDownloadCount.get() > 0) {
                    synchronized (AdRequestManager.LOCK_SYNC_ONLINE) {
                        try {
                            AdRequestManager.LOCK_SYNC_ONLINE.wait(30000);
                            Logger.debug(AdRequestManager.TAG, "wait finish!");
                        } catch (InterruptedException e) {
                            Logger.debug(AdRequestManager.TAG, "", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(AdRequestManager.TAG, "", e);
        } finally {
            if (this.manager.adTaskListener != null) {
                this.manager.adTaskListener.onFinish(AdService.TASK_TEMPLATE);
            }
        }
    }
}
