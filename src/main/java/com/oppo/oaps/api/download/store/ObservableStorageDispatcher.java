/*
 * Serves as ObservableStorage's notifier, turning each StoreListener call into notifyListeners or
 * notifyMapListeners on the owner so it reaches every registered listener.
 */
package com.oppo.oaps.api.download.store;

import com.oppo.oaps.api.download.DownloadInfo;

import java.util.Map;

class ObservableStorageDispatcher implements StoreListener{
    final ObservableStorage owner;

    ObservableStorageDispatcher(ObservableStorage owner) {
        this.owner = owner;
    }

    @Override
    public void onInserted(String key, DownloadInfo value) {
        // The numbers 1 to 6 here must match insertCode through mapDeleteCode in
        // ObservableStorage; a mismatch routes events to the wrong callback or to none.
        this.owner.notifyListeners(key, value, 1);
    }

    @Override
    public void onInserted(Map<String, DownloadInfo> table) {
        this.owner.notifyMapListeners(table, 4);
    }

    @Override
    public void onChanged(String key, DownloadInfo value) {
        this.owner.notifyListeners(key, value, 2);
    }

    @Override
    public void onChanged(Map<String, DownloadInfo> table) {
        this.owner.notifyMapListeners(table, 5);
    }

    @Override
    public void onDeleted(String key, DownloadInfo value) {
        this.owner.notifyListeners(key, value, 3);
    }

    @Override
    public void onDeleted(Map<String, DownloadInfo> table) {
        this.owner.notifyMapListeners(table, 6);
    }
}
