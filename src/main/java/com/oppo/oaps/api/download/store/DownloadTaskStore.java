/*
 * Keeps the table of download states keyed by package name and fails downloads that go quiet. The
 * single instance wraps a MemoryStorage and registers a StoreListenerBridge on itself. Every
 * insert or change flows back through that bridge into pendingKeys, the keys whose status is
 * PREPARE or STARTED. While that set is non-empty, one delayed message waits on a private
 * HandlerThread, and each store event re-arms it for 30 seconds. When it fires, TimeoutHandler
 * rewrites the still-active entries as FAILED through putAll, whose change event empties
 * pendingKeys and cancels the timer.
 */
package com.oppo.oaps.api.download.store;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.oppo.oaps.api.download.DownloadInfo;
import com.oppo.oaps.api.download.DownloadStatus;
import com.oppo.oaps.base.util.log.LogUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadTaskStore extends ObservableStorage {
    private static DownloadTaskStore instance = null;
    /**
     * Guards both singleton creation and the lazy handler; getHandler re-enters it on the same
     * thread when the constructor runs inside getInstance.
     */
    private static Object lock = new Object();
    /**
     * Held in a field because ObservableStorage keeps listeners only through WeakReference;
     * without this strong reference the bridge could be collected and pending tracking would stop.
     */
    private StoreListener listener =  new StoreListenerBridge(this);
    private Handler handler = null;
    /**
     * Must equal the literal checked in TimeoutHandler.handleMessage, or the timeout message is
     * ignored.
     */
    private int timeoutMessageId = 0x2710;
    private Set<String> pendingKeys = new CopyOnWriteArraySet<String>();

    private DownloadTaskStore() {
        super(new MemoryStorage());
        // Seeds pendingKeys from the new, empty MemoryStorage; the resulting cancelTimeout call
        // creates the handler thread during construction.
        this.listener.onInserted(this.getAll());
        this.addListener(this.listener);
    }

    public static DownloadTaskStore getInstance() {
        if(DownloadTaskStore.instance == null) {
            synchronized(DownloadTaskStore.lock) {
                if(DownloadTaskStore.instance == null) {
                    DownloadTaskStore.instance = new DownloadTaskStore();
                }
            }
        }

        return DownloadTaskStore.instance;
    }

    @Override
    protected DownloadInfo merge(DownloadInfo oldInfo, DownloadInfo newInfo) {
        return this.mergeEntries(oldInfo, newInfo);
    }

    /**
     * Copies package name, status, error code, percent, speed and total length from newInfo onto
     * oldInfo in place, or onto a new DownloadInfo when oldInfo is null. merge(null, x) therefore
     * yields a separate copy, while merge(stored, x) changes the stored object itself.
     */
    public DownloadInfo mergeEntries(DownloadInfo oldInfo, DownloadInfo newInfo) {
        DownloadInfo temp = null;
        if(newInfo == null) {
            temp = new DownloadInfo();
        } else {
            temp = oldInfo == null?new DownloadInfo():oldInfo;
            if(newInfo != null) {
                temp.setPkgName(newInfo.getPkgName());
                temp.setStatus(newInfo.getStatus());
                temp.setErrorCode(newInfo.getErrorCode());
                temp.setPercent(newInfo.getPercent());
                temp.setSpeed(newInfo.getSpeed());
                temp.setTotalLength(newInfo.getTotalLength());
            }
        }

        return temp;
    }

    /**
     * Starts the oaps_download thread on first use, so the timeout handling and the putAll it
     * triggers run on that thread.
     */
    private Handler getHandler() {
        synchronized(DownloadTaskStore.lock) {
            if(this.handler == null) {
                HandlerThread handlerThread = new HandlerThread("oaps_download");
                handlerThread.start();
                this.handler = new DownloadTaskStore.TimeoutHandler(handlerThread.getLooper(), this);
            }

            return this.handler;
        }
    }

    /**
     * A key stays in pendingKeys only while its task is PREPARE or STARTED. Any other status, or a
     * null task with a non-empty key, removes it. The timer is re-armed whenever anything is still
     * pending: if A starts at 0 s and B is updated at 20 s, the timeout moves to 50 s.
     */
    void updatePending(String pkgName, DownloadInfo task) {
        if(task != null) {
            if(DownloadStatus.PREPARE.getCode() == task.getStatus() || DownloadStatus.STARTED.getCode() == task.getStatus()) {
                this.pendingKeys.add(pkgName);
            } else {
                this.pendingKeys.remove(pkgName);
            }
        } else if(!TextUtils.isEmpty(pkgName)) {
            this.pendingKeys.remove(pkgName);
        }

        if(this.pendingKeys.size() > 0) {
            this.scheduleTimeout();
        } else {
            this.cancelTimeout();
        }

    }

    /**
     * Applies the updatePending rule to each entry of a batch, then re-arms or cancels the timer
     * once. An empty map changes no keys but still re-checks the timer.
     */
    void snapshot(Map<String, DownloadInfo> tasks) {
        if(tasks != null && !tasks.isEmpty()) {
            for(String key : tasks.keySet()) {
                DownloadInfo task = tasks.get(key);
                if(task != null) {
                    if(DownloadStatus.PREPARE.getCode() == task.getStatus() || DownloadStatus.STARTED.getCode() == task.getStatus()) {
                        this.pendingKeys.add(key);
                    } else {
                        this.pendingKeys.remove(key);
                    }
                } else if(!TextUtils.isEmpty(key)) {
                    this.pendingKeys.remove(key);
                }
            }
        }

        if(this.pendingKeys.size() > 0) {
            this.scheduleTimeout();
        } else {
            this.cancelTimeout();
        }
    }

    /**
     * Removing any queued message first leaves at most one timeout outstanding, so the delay
     * counts from the latest event.
     */
    private void scheduleTimeout() {
        Handler handler = this.getHandler();
        if(handler.hasMessages(this.timeoutMessageId)) {
            handler.removeMessages(this.timeoutMessageId);
        }

        Message timeoutMsg = handler.obtainMessage(this.timeoutMessageId);
        handler.sendMessageDelayed(timeoutMsg, 30000L);
    }

    private void cancelTimeout() {
        Handler handler = this.getHandler();
        if(handler.hasMessages(this.timeoutMessageId)) {
            handler.removeMessages(this.timeoutMessageId);
        }

    }

    // Marks downloads that are still preparing or running as failed once the timeout fires.
    private static class TimeoutHandler extends Handler {
        Storage store = null;

        public TimeoutHandler(Looper looper, Storage store) {
            super(looper);
            this.store = store;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0x2710) {
                HashMap timeoutTasks = new HashMap();
                // store is the DownloadTaskStore, whose getAll returns copies, so setting FAILED
                // below has no effect until putAll writes the batch back.
                Map stores = this.store.getAll();
                if(stores != null && !stores.isEmpty()) {
                    Iterator storeTasks = stores.keySet().iterator();

                    while(true) {
                        while(true) {
                            String key;
                            DownloadInfo task;
                            // Skips entries that are neither PREPARE nor STARTED; getAll's copies
                            // exclude null values, so task is not null here.
                            do {
                                if(!storeTasks.hasNext()) {
                                    if(timeoutTasks != null && !timeoutTasks.isEmpty()) {
                                        // Goes through ObservableStorage.putAll, which merges into
                                        // the stored objects and raises onChanged for the batch;
                                        // the bridge then removes these keys from pendingKeys.
                                        this.store.putAll(timeoutTasks);
                                    }

                                    return;
                                }

                                key = (String)storeTasks.next();
                                task = (DownloadInfo)stores.get(key);
                            } while(DownloadStatus.PREPARE.getCode() != task.getStatus() && DownloadStatus.STARTED.getCode() != task.getStatus());

                            task.setStatus(DownloadStatus.FAILED.getCode());
                            task.setErrorCode(-10004);
                            timeoutTasks.put(key, task);
                            if(LogUtility.isDebuggable()) {
                                LogUtility.debug("oaps_sdk_download", "timeout: " + task.toString());
                            }
                        }
                    }
                }
            }

        }
    }
}
