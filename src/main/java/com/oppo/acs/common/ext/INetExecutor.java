package com.oppo.acs.common.ext;

import java.io.IOException;

/**
 * Network access of the SDK; a host may plug in its own through ACSManager.setINetExecutor.
 * Requests are keyed by session id, and shutDown frees what the request of that id still holds.
 */
public interface INetExecutor {

    /**
     * A failed connection throws IOException; any HTTP status comes back as a response.
     */
    NetResponse execute(long id, NetReqParams params) throws IOException;

    /**
     * Called once per id that went through execute, after its response is read or its request has
     * failed.
     */
    void shutDown(long id);
}
