package com.oppo.acs.api;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.service.AdService;
import com.oppo.acs.util.Logger;

/**
 * Requests the ad list under the request lock, queueing the pictures it needs for AdService. The
 * finally block notifies the listener with TASK_AD_LIST even when the request throws.
 */
final class ConfigSyncTask implements Runnable {
    final AdRequestManager manager;
    final ACSConfig config;
    ConfigSyncTask(AdRequestManager adRequestManager, ACSConfig config) {
        this.manager = adRequestManager;
        this.config = config;
    }

    @Override
    public final void run() {
        try {
            synchronized (AdRequestManager.LOCK_SYNC_REQUEST) {
                this.manager.requestAdList(this.config, true);
            }
        } catch (Exception e) {
            Logger.debug(AdRequestManager.TAG, "", e);
        } finally {
            if (this.manager.adTaskListener != null) {
                this.manager.adTaskListener.onFinish(AdService.TASK_AD_LIST, this.manager.matDlFileEntities, this.manager.preFetchPicCount, this.manager.templateDlFileEntities);
            }
        }
    }
}
