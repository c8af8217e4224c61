/*
 * Callbacks for insert, change and delete of download entries, each in a single-key and a batch
 * form, which ObservableStorage delivers to registered listeners.
 */
package com.oppo.oaps.api.download.store;

import com.oppo.oaps.api.download.DownloadInfo;

import java.util.Map;

public interface StoreListener {
    void onInserted(String key, DownloadInfo value);

    void onInserted(Map<String, DownloadInfo> table);

    void onChanged(String key, DownloadInfo value);

    void onChanged(Map<String, DownloadInfo> table);

    void onDeleted(String key, DownloadInfo value);

    void onDeleted(Map<String, DownloadInfo> table);
}
