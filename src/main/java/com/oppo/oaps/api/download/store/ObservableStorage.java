/*
 * Adds merging and change notification on top of any Storage. A write is merged by the subclass
 * against the stored object and saved in the wrapped storage. A copy then goes through notifier,
 * which fans the event out to each listener still reachable. Reads also pass through merge(null,
 * x), so callers get copies rather than stored objects. Listeners are held weakly, and collected
 * ones are dropped during the next dispatch.
 */
package com.oppo.oaps.api.download.store;

import com.oppo.oaps.api.download.DownloadInfo;
import com.oppo.oaps.base.util.log.LogUtility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ObservableStorage implements Storage {
    protected Storage storage = null;
    /**
     * Keyed by listener hashCode with weak values, so whoever registers must keep its own strong
     * reference.
     */
    private Map<Integer, WeakReference<StoreListener>> listeners = new ConcurrentHashMap();
    protected StoreListener notifier = new ObservableStorageDispatcher( this);
    /**
     * Codes 1 to 6 select the callback in the notify methods; ObservableStorageDispatcher passes
     * the same numbers as literals, so both must change together.
     */
    private final int insertCode = 1;
    private final int updateCode = 2;
    private final int deleteCode = 3;
    private final int mapInsertCode = 4;
    private final int mapUpdateCode = 5;
    private final int mapDeleteCode = 6;

    public ObservableStorage(Storage storage) {
        this.storage = storage;
    }

    @Override
    public void put(String key, DownloadInfo value) {
        this.putEntry(key, value);
    }

    @Override
    public DownloadInfo get2(String key) {
        DownloadInfo stored = this.storage.get2(key);
        // Returns a copy, so callers cannot alter the stored object; null when the key is absent.
        return stored != null? this.merge(null, stored):null;
    }

    @Override
    public void update(String key, DownloadInfo value) {
        // Same path as put: putEntry chooses insert or change by whether the key is already
        // stored, not by which method was called.
        this.putEntry(key, value);
    }

    @Override
    public void putAll(Map<String, DownloadInfo> table) {
        if(table != null && !table.isEmpty()) {
            // Null values are dropped by splitChanges. Every key in the batch, new or already
            // stored, is reported through onChanged, so batch writes never raise onInserted.
            Map<String, DownloadInfo>[] tables = this.splitChanges(table, this.storage.getAll());
            this.storage.putAll(tables[0]);
            this.notifier.onChanged(tables[1]);
        }
    }

    @Override
    public Map<String, DownloadInfo> getAll() {
        // A new map of copies; editing it has no effect until written back via put or putAll.
        return this.snapshot(this.storage.getAll());
    }

    /**
     * Ignores a null key or value. The first put of key A is stored as new and reported through
     * onInserted; a later put merges into the stored object and is reported through onChanged.
     * Listeners always receive merge(null, task), a copy separate from the stored one.
     */
    protected void putEntry(String key, DownloadInfo value) {
        if(key != null && value != null) {
            DownloadInfo exists = this.storage.get2(key);
            DownloadInfo task = this.merge(exists, value);
            if(exists != null) {
                this.storage.update(key, task);
                this.notifier.onChanged(key, this.merge(null, task));
            } else {
                this.storage.put(key, task);
                this.notifier.onInserted(key, this.merge(null, task));
            }

        }
    }

    /**
     * Called with a null oldinfo to produce the copies used by reads and notifications, and with
     * the stored object to combine an incoming value into it.
     */
    protected abstract DownloadInfo merge(DownloadInfo oldinfo, DownloadInfo newinfo);

    /**
     * Skips null values, so the result never holds null.
     */
    private Map<String, DownloadInfo> snapshot(Map<String, DownloadInfo> table) {
        HashMap snap = new HashMap();
        if(table != null && !table.isEmpty()) {
            Iterator keys = table.keySet().iterator();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                DownloadInfo info = table.get(key);
                if(info != null) {
                    snap.put(key, this.merge(null, info));
                }
            }
        }

        return snap;
    }

    // Index 0 holds the merged entries to store, index 1 the copies handed to listeners.
    private Map<String, DownloadInfo>[] splitChanges(Map<String, DownloadInfo> table, Map<String, DownloadInfo> existed) {
        HashMap[] changes = new HashMap[]{new HashMap(), new HashMap()};
        HashMap processed = changes[0];
        HashMap unprocessed = changes[1];
        if(table != null && !table.isEmpty()) {
            Iterator keys = table.keySet().iterator();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                // existing is null for a key not yet stored, so merge starts from a new object.
                DownloadInfo existing = existed.get(key);
                DownloadInfo task = table.get(key);
                if(task != null) {
                    processed.put(key, this.merge(existing, task));
                    unprocessed.put(key, this.merge(null, task));
                }
            }
        }

        return (Map[])changes;
    }

    /**
     * Registering the same listener again is a no-op while its reference is alive, and so is a
     * different listener with an equal hashCode. If the earlier reference was cleared, this
     * listener takes the slot.
     */
    public void addListener(StoreListener listener) {
        synchronized(this.listeners) {
            int hashCode = listener.hashCode();
            if(!this.listeners.containsKey(Integer.valueOf(hashCode))) {
                LogUtility.debug("oaps_sdk_storage", "register: listener: " + listener.toString());
                this.listeners.put(Integer.valueOf(hashCode), new WeakReference(listener));
            } else {
                WeakReference ref = this.listeners.get(Integer.valueOf(hashCode));
                if(ref == null || ref.get() == null) {
                    LogUtility.debug("oaps_sdk_storage", "weak register: listener: " + listener.toString());
                    this.listeners.put(Integer.valueOf(hashCode), new WeakReference(listener));
                }
            }

        }
    }

    /**
     * Calls each live listener for code 4 insert, 5 change or 6 delete; other codes call nothing.
     * Callbacks run while the listeners monitor is held, so addListener from another thread waits
     * until dispatch ends. A null map returns at once; an empty map is still delivered.
     */
    public void notifyMapListeners(Map<String, DownloadInfo> info, int mapType) {
        synchronized(this.listeners) {
            if(info == null) {
                return;
            }

            Iterator<Map.Entry<Integer, WeakReference<StoreListener>>> iterator = this.listeners.entrySet().iterator();

            while(iterator.hasNext()) {
                StoreListener listener = iterator.next().getValue().get();
                if(listener != null) {
                    switch(mapType) {
                        case mapInsertCode:
                            if(LogUtility.isDebuggable()) {
                                LogUtility.debug("oaps_sdk_storage", " listener: " + listener.toString() + "\n map insert: key: " + info.size());
                            }

                            listener.onInserted(info);
                            break;
                        case mapUpdateCode:
                            if(LogUtility.isDebuggable()) {
                                LogUtility.debug("oaps_sdk_storage", " listener: " + listener.toString() + "\n map change: key: " + info.size());
                            }

                            listener.onChanged(info);
                            break;
                        case mapDeleteCode:
                            if(LogUtility.isDebuggable()) {
                                LogUtility.debug("oaps_sdk_storage", " listener: " + listener.toString() + "\n map delete: key: " + info.size());
                            }

                            listener.onDeleted(info);
                            break;
                        default:
                            break;
                    }
                    continue;
                }

                if(LogUtility.isDebuggable()) {
                    LogUtility.debug("oaps_sdk_storage", "weak remove listener: " + listener + "\nmap type: " + mapType + " map delete: key: " + info.size());
                }

                // Drops a listener whose referent was collected; ConcurrentHashMap's iterator
                // allows removal during the walk.
                iterator.remove();
            }
        }
    }

    /**
     * Single-entry form of notifyMapListeners with codes 1 insert, 2 change and 3 delete; a null
     * value returns without notifying anyone.
     */
    public void notifyListeners(String key, Object value, int type) {
        synchronized(this.listeners) {
            if(value == null) {
                return;
            }

            Iterator<Map.Entry<Integer, WeakReference<StoreListener>>> iterator = this.listeners.entrySet().iterator();

            while(iterator.hasNext()) {
                StoreListener listener = iterator.next().getValue().get();
                if(listener != null) {
                    switch(type) {
                        case insertCode:
                            if(LogUtility.isDebuggable()) {
                                LogUtility.debug("oaps_sdk_storage", "listener: " + listener.toString() + "\n insert: " + " key: " + key + " value: " + (value == null?null:value.toString()));
                            }

                            listener.onInserted(key, (DownloadInfo)value);
                            break;
                        case updateCode:
                            if(LogUtility.isDebuggable()) {
                                LogUtility.debug("oaps_sdk_storage", "listener: " + listener.toString() + "\n change: " + " key: " + key + " value: " + (value == null?null:value.toString()));
                            }

                            listener.onChanged(key, (DownloadInfo)value);
                            break;
                        case deleteCode:
                            if(LogUtility.isDebuggable()) {
                                LogUtility.debug("oaps_sdk_storage", "listener: " + listener.toString() + "\n delete: " + " key: " + key + " value: " + (value == null?null:value.toString()));
                            }

                            listener.onDeleted(key, (DownloadInfo)value);
                            break;
                        default:
                            break;
                    }
                    continue;
                }

                if(LogUtility.isDebuggable()) {
                    LogUtility.debug("oaps_sdk_storage", "weak remove listener: " + listener + "\ntype: " + type + " key: " + key + " value: " + (value == null?null:value.toString()));
                }

                iterator.remove();
            }
        }
    }
}
