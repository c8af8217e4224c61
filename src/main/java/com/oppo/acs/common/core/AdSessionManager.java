package com.oppo.acs.common.core;

import android.content.Context;

import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the SDK's HTTP requests through one INetExecutor. A caller takes a session id, runs its
 * request under it, reads the response and then releases the id, which closes the response.
 */
public final class AdSessionManager {
    private static AdSessionManager instance = null;

    private final AtomicLong lastSessionId = new AtomicLong(0);
    private volatile INetExecutor netExecutor = new HttpNetExecutor();

    private AdSessionManager() {
    }

    /**
     * The context is neither kept nor used; the first call creates the one instance.
     */
    public static synchronized AdSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdSessionManager();
        }
        return instance;
    }

    public long newSessionId() {
        // Ids start at 1 and do not repeat within a process.
        return lastSessionId.incrementAndGet();
    }

    /**
     * A failed connection throws; an answer with any HTTP status is returned.
     */
    public NetResponse execute(long sessionId, NetReqParams params) {
        try {
            return netExecutor.execute(sessionId, params);
        } catch (IOException e) {
            // Wrapped as unchecked, so callers catch Exception rather than IOException.
            throw new UncheckedIOException(e);
        }
    }

    public void releaseSession(long sessionId) {
        // Call this after every execute, failed or not; it closes the response stream along with
        // the connection.
        netExecutor.shutDown(sessionId);
    }

    public void setNetExecutor(INetExecutor executor) {
        netExecutor = executor;
    }
}
