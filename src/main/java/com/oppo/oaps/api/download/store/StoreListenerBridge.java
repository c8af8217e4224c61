/*
 * Feeds every store event into DownloadTaskStore's pending-download tracking: single-key events go
 * to updatePending and batch events to snapshot.
 */
package com.oppo.oaps.api.download.store;

import com.oppo.oaps.api.download.DownloadInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class StoreListenerBridge implements StoreListener{
    final DownloadTaskStore owner;

    StoreListenerBridge(DownloadTaskStore owner) {
        this.owner = owner;
    }

    @Override
    public void onInserted(String key, DownloadInfo value) {
        this.owner.updatePending(key, value);
    }

    @Override
    public void onInserted(Map<String, DownloadInfo> table) {
        this.owner.snapshot(table);
    }

    @Override
    public void onChanged(String key, DownloadInfo value) {
        this.owner.updatePending(key, value);
    }

    @Override
    public void onChanged(Map<String, DownloadInfo> table) {
        this.owner.snapshot(table);
    }

    @Override
    public void onDeleted(String key, DownloadInfo value) {
        // A null task makes updatePending drop a non-empty key from pendingKeys whatever status
        // the deleted value carried.
        this.owner.updatePending(key, null);
    }

    @Override
    public void onDeleted(Map<String, DownloadInfo> table) {
        // Rebuilds the batch with null values so snapshot removes each non-empty key regardless of
        // the statuses the deleted entries held.
        HashMap tasks =  new HashMap();
        if(table != null && !table.isEmpty()) {
            Iterator keys = table.keySet().iterator();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                tasks.put(key, null);
            }
        }

        this.owner.snapshot(tasks);
    }
}
