package com.oppo.acs.common.ext;

import java.io.InputStream;
import java.util.Map;

/**
 * Answer to one request. The stream stays open until the session that made the request is
 * released.
 */
public final class NetResponse {
    public final int code;
    public final Map<String, String> headerMap;
    /**
     * Can be null for an error status with no body. It cannot be read once the session is
     * released.
     */
    public final InputStream inputStream;
    /**
     * -1 when the server sent no length.
     */
    public final long contentLength;

    public NetResponse(int code, Map<String, String> headerMap, InputStream inputStream, long contentLength) {
        this.code = code;
        this.headerMap = headerMap;
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }
}
