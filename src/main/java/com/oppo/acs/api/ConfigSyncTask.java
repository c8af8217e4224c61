package com.oppo.acs.api;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.util.Logger;

/**
 * Applies the config under the request lock. The finally block notifies the listener with code 0
 * even when the update throws.
 */
final class ConfigSyncTask implements Runnable {
    final AdRequestManager manager;
    final ACSConfig config;
    ConfigSyncTask(AdRequestManager adRequestManager, ACSConfig aCSConfig) {
        this.manager = adRequestManager;
        this.config = aCSConfig;
    }

    @Override
    public final void run() {
        try {
            synchronized (AdRequestManager.LOCK_SYNC_REQUEST) {
                this.manager.updateConfig(this.config);
            }
        } catch (Exception e) {
            Logger.debug(AdRequestManager.TAG, "", e);
        } finally {
            if (this.manager.adTaskListener != null) {
                this.manager.adTaskListener.onFinish(0, this.manager.matDlFileEntities, this.manager.preFetchPicCount, this.manager.templateDlFileEntities);
            }
        }
    }
}
