/*
 * Waits for the provider to signal the result of one insert: each observer is bound to the URI it
 * was registered on, and on the first change for that URI it queries it, hands the cursor to its
 * listener and unregisters itself, so the callback runs once. All observers share one background
 * handler thread, so callbacks run off the main thread.
 */
package com.oppo.oaps.api;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.oppo.oaps.api.callback.CursorCallback;

import java.util.Map;

public class ResultObserver extends ContentObserver {

    private static Handler handler = null;
    private static HandlerThread handlerThread = null;
    private static Object lock = new Object();

    private Context context = null;
    private CursorCallback listener = null;
    private Map<String, Object> params = null;
    private Uri uri = null;

    /**
     * Synchronized so concurrent constructors can't start two threads; a thread that has died is
     * replaced with a new one and a new handler.
     */
    protected static Handler obtainHandler() {
        synchronized (lock) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("oaps_callback");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            return handler;
        }
    }

    public ResultObserver(Context context, Map<String, Object> params, CursorCallback listener, Uri uri) {
        super(obtainHandler());
        this.context = context;
        this.listener = listener;
        this.params = params;
        this.uri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(uri != null) {
            onChange(selfChange, uri);
        } else {
            if(context != null) {
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes reported for any other URI are ignored and the observer stays registered.
        if (this.uri != null && this.uri.equals(uri) && context != null) {

            if(listener != null) {
                listener.onCursor(params, ProviderHelper.queryWithUri(context, params, uri));
            }

            context.getContentResolver().unregisterContentObserver(this);
        }
    }
}
