package com.oppo.acs.api;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.DLFileEntity;
import com.oppo.acs.service.AdService;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.util.ArrayList;

/**
 * Queues downloads only for the assets that are missing locally: the picture and the template are
 * checked separately.
 */
final class DownloadIfNeededTask implements Runnable {
    final AdManager manager;
    final AdEntity adEntity;
    DownloadIfNeededTask(AdManager adManager, AdEntity adEntity) {
        this.manager = adManager;
        this.adEntity = adEntity;
    }

    @Override
    public final void run() {
        try {
            Logger.debug(AdManager.TAG, "doDownloadTaskIfNeeded=" + (this.adEntity != null ? this.adEntity.toString() : "null"));
            if (this.adEntity != null) {
                // Only the picture is queued here when the template folder is already valid, and
                // the reverse also holds.
                if (!AdUtils.isMatInfoExists(this.adEntity.storeUri)) {
                    ArrayList arrayList = new ArrayList();
                    DLFileEntity dLFileEntity = new DLFileEntity();
                    dLFileEntity.setUrl(this.adEntity.picUrl);
                    dLFileEntity.setMd5(this.adEntity.picMd5);
                    arrayList.add(dLFileEntity);
                    // TASK_PIC with key "picUrls" is for pictures, and TASK_TEMPLATE with
                    // "templateUrls" is for templates.
                    this.manager.startAdService(AdService.TASK_PIC, "picUrls", arrayList);
                }
                if (!AdUtils.isValidTemplateFolder(this.adEntity.templateStoreUri)) {
                    ArrayList arrayList2 = new ArrayList();
                    DLFileEntity dLFileEntity2 = new DLFileEntity();
                    dLFileEntity2.setUrl(this.adEntity.templateUrl);
                    dLFileEntity2.setMd5(this.adEntity.templateMd5);
                    arrayList2.add(dLFileEntity2);
                    this.manager.startAdService(AdService.TASK_TEMPLATE, "templateUrls", arrayList2);
                }
            }
        }catch (Exception e) {
            Logger.debug(AdManager.TAG, "", e);
        }
    }
}
