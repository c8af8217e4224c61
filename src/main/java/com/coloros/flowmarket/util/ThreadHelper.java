/*
 * Lazily creates one shared background HandlerThread and a main-thread Handler. post runs work in
 * order on the background looper, and the other two methods run it on the main looper.
 */
package com.coloros.flowmarket.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * One worker thread for background work and a handler on the main thread.
 */
public class ThreadHelper {
    private static ThreadHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler workHandler;

    private ThreadHelper() {
        HandlerThread thread = new HandlerThread("flowmarket-work");
        // The thread must be started before getLooper, which waits until the looper exists.
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    /**
     * synchronized keeps two first callers from each creating a thread.
     */
    public static synchronized ThreadHelper getInstance() {
        if (instance == null) {
            instance = new ThreadHelper();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        workHandler.post(runnable);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
