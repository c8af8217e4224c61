/*
 * Fetches whatever local files an AdEntity still lacks. The picture is queued when no file exists
 * at storeUri, and the template is queued when templateStoreUri is not a valid template folder.
 * The two checks are independent, so one run can start both. Each missing file goes to
 * AdManager.startAdService as a one-element DLFileEntity list carrying its URL and MD5. A null
 * entity does nothing, and any exception is logged, not thrown.
 */
package com.oppo.acs.api;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.DLFileEntity;
import com.oppo.acs.service.AdService;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.util.ArrayList;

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
                // For entities built by AdEntityProvider, storeUri is the cache path of the first
                // picture URL, the same file isValidAdInfo requires when preload is false.
                if (!AdUtils.isMatInfoExists(this.adEntity.storeUri)) {
                    ArrayList picFiles = new ArrayList();
                    DLFileEntity picFile = new DLFileEntity();
                    picFile.setUrl(this.adEntity.picUrl);
                    picFile.setMd5(this.adEntity.picMd5);
                    picFiles.add(picFile);
                    // TASK_PIC with key "picUrls" is for pictures, and TASK_TEMPLATE with
                    // "templateUrls" is for templates.
                    this.manager.startAdService(AdService.TASK_PIC, "picUrls", picFiles);
                }
                if (!AdUtils.isValidTemplateFolder(this.adEntity.templateStoreUri)) {
                    ArrayList templateFiles = new ArrayList();
                    DLFileEntity templateFile = new DLFileEntity();
                    templateFile.setUrl(this.adEntity.templateUrl);
                    templateFile.setMd5(this.adEntity.templateMd5);
                    templateFiles.add(templateFile);
                    this.manager.startAdService(AdService.TASK_TEMPLATE, "templateUrls", templateFiles);
                }
            }
        }catch (Exception e) {
            Logger.debug(AdManager.TAG, "", e);
        }
    }
}
