/*
 * Waits for a change notification on one URI, then queries it, hands the cursor to the callback
 * and unregisters itself, so each registration answers at most one matching change. Every instance
 * receives notifications on one shared background thread that is created lazily under a lock.
 */
package com.nearme.instant.router.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.nearme.instant.router.callback.ResponseCallback;
import com.nearme.instant.router.util.RouteHandler;

import java.util.Map;

public final class CallbackObserver extends ContentObserver {
    private Context context;
    private ResponseCallback callback;
    private Map params;
    private Uri uri;
    /**
     * Shared by all observers and guarded by lock together with handler.
     */
    private static HandlerThread handlerThread = null;
    private static Handler handler = null;
    private static final Object lock = new Object();

    /**
     * 回调监听类，监听指定URI的变化，变化时查询结果并回调给使用者，随后取消监听
     * @param context Context
     * @param params 请求参数
     * @param callback 回调
     * @param uri 监听的URI
     */
    public CallbackObserver(Context context, Map params, ResponseCallback callback, Uri uri) {
        super(getCallbackHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    private static Handler getCallbackHandler() {
        synchronized(lock) {
            // A thread that has died is replaced, so new observers get a handler whose looper is
            // running.
            if(handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }

            return handler;
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        if(this.uri != null) {
            // The one-argument form carries no URI, so it goes through the two-argument form with
            // the watched URI; with no watched URI it only unregisters.
            this.onChange(selfChange, this.uri);
        } else if(this.context != null) {
            this.context.getContentResolver().unregisterContentObserver(this);
        }

    }


    @Override
    public final void onChange(boolean selfChange, Uri changedUri) {
        // Changes to other URIs are ignored and leave the observer registered; a match unregisters
        // even when there is no callback.
        if(this.uri != null && this.uri.equals(changedUri)) {
            if(this.context != null) {
                if(this.callback != null) {
                    this.callback.handleCursor(this.params, RouteHandler.query(this.context, changedUri));
                }

                this.context.getContentResolver().unregisterContentObserver(this);
            }

        }
    }
}
