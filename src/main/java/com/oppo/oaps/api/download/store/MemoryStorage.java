/*
 * Holds download states in a ConcurrentHashMap, with no merging or notification, as the raw layer
 * that ObservableStorage wraps. put and update both overwrite the entry and differ only in their
 * debug log text.
 */
package com.oppo.oaps.api.download.store;

import com.oppo.oaps.api.download.DownloadInfo;
import com.oppo.oaps.base.util.log.LogUtility;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage implements Storage {
    /**
     * ConcurrentHashMap rejects null keys and values, so put, update or putAll given either throws
     * NullPointerException.
     */
    private Map<String, DownloadInfo> entries = new ConcurrentHashMap<String, DownloadInfo>();

    public MemoryStorage() {
    }

    @Override
    public void put(String key, DownloadInfo value) {
        if(LogUtility.isDebuggable()) {
            LogUtility.debug("oaps_sdk_storage", "insert: key: " + key + " value: " + (value == null?null:value.toString()));
        }

        this.entries.put(key, value);
    }

    @Override
    public DownloadInfo get2(String key) {
        // Checked first because ConcurrentHashMap.get throws on a null key.
        if(key == null) {
            return null;
        } else {
            return this.entries.get(key);
        }
    }

    @Override
    public void update(String key, DownloadInfo value) {
        if(LogUtility.isDebuggable()) {
            LogUtility.debug("oaps_sdk_storage", "update: key: " + key + " value: " + (value == null?null:value.toString()));
        }

        this.entries.put(key, value);
    }

    @Override
    public void putAll(Map<String, DownloadInfo> table) {
        if(table != null && !table.isEmpty()) {
            if(LogUtility.isDebuggable()) {
                Iterator iterator = table.entrySet().iterator();

                while(iterator.hasNext()) {
                    Entry entry = (Entry)iterator.next();
                    LogUtility.debug("oaps_sdk_storage", "map update: key: " + (String)entry.getKey() + " value: " + (entry.getValue() == null?null:((DownloadInfo)entry.getValue()).toString()));
                }
            }

            this.entries.putAll(table);
        }
    }

    @Override
    public Map<String, DownloadInfo> getAll() {
        // Returns the live backing map, not a copy, so changes made through it alter stored state
        // directly; ObservableStorage.getAll copies it before handing it out.
        return this.entries;
    }
}
