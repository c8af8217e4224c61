/*
 * Each request opens a new connection and registers it under the caller's id, and the returned
 * NetResponse carries that connection's live stream. shutDown later removes the connection and
 * disconnects it. execute wraps request so that any IOException, from connecting through reading
 * headers, also frees the id before it is rethrown.
 */
package com.oppo.acs.common.core;

import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.common.network.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default INetExecutor over HttpURLConnection. Each id keeps its connection, and so the response
 * stream, open until shutDown. Header names are looked up without regard to case.
 */
final class HttpNetExecutor implements INetExecutor {
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private final Map<Long, HttpURLConnection> connections = new ConcurrentHashMap<>();

    HttpNetExecutor() {
        NetworkUtils.disableHttpKeepAlive();
    }

    /**
     * A failed request frees its connection at once.
     */
    @Override
    public NetResponse execute(long id, NetReqParams params) throws IOException {
        try {
            return request(id, params);
        } catch (IOException e) {
            shutDown(id);
            throw e;
        }
    }

    private NetResponse request(long id, NetReqParams params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.url).openConnection();
        // The connection is stored before any setting or network call, so a later failure can
        // still be found and disconnected by shutDown.
        connections.put(id, conn);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(params.httpMethod);
        if (params.headerMap != null) {
            for (Map.Entry<String, String> header : params.headerMap.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // A body is written only for POST; data given with GET is ignored.
        if (params.data != null && "POST".equals(params.httpMethod)) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.data);
            }
        }
        int code = conn.getResponseCode();
        // Only the first value of each header is kept. The null key that HttpURLConnection uses
        // for the status line is skipped.
        Map<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                headerMap.put(header.getKey(), header.getValue().get(0));
            }
        }
        // At status 400 or above the error stream is returned, which is null when the server sent
        // no body.
        InputStream inputStream = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        // getContentLengthLong is -1 when the server gave no length.
        return new NetResponse(code, headerMap, inputStream, conn.getContentLengthLong());
    }

    @Override
    public void shutDown(long id) {
        HttpURLConnection conn = connections.remove(id);
        if (conn != null) {
            conn.disconnect();
        }
    }
}
