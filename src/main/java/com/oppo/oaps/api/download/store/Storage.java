/*
 * Key-to-DownloadInfo store contract shared by MemoryStorage and ObservableStorage, letting the
 * observable layer wrap either implementation.
 */
package com.oppo.oaps.api.download.store;

import com.oppo.oaps.api.download.DownloadInfo;

import java.util.Map;

public interface Storage {
    void put(String key, DownloadInfo value);

    DownloadInfo get2(String key);

    void update(String key, DownloadInfo value);

    void putAll(Map<String, DownloadInfo> table);

    Map<String, DownloadInfo> getAll();
}
