/*
 * An immutable snapshot of one request, made by Builder. The fields hold the very map and array
 * the builder was given, so changing them afterwards changes the request.
 */
package com.oppo.acs.common.ext;

import java.util.Map;

/**
 * One HTTP request handed to an INetExecutor: url, headers, method ("GET" or "POST") and an
 * optional body.
 */
public final class NetReqParams {
    public final String url;
    public final Map<String, String> headerMap;
    public final String httpMethod;
    /**
     * HttpNetExecutor sends this only for a POST.
     */
    public final byte[] data;

    private NetReqParams(Builder builder) {
        this.url = builder.url;
        this.headerMap = builder.headerMap;
        this.httpMethod = builder.httpMethod;
        this.data = builder.data;
    }

    public static final class Builder {
        private String url;
        private Map<String, String> headerMap;
        /**
         * A builder that never calls setHttpMethod yields a GET.
         */
        private String httpMethod = "GET";
        private byte[] data;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The raw Map is stored unchecked; non-String entries would fail only when the headers are
         * read.
         */
        public Builder setHeaderMap(Map headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setHttpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public NetReqParams build() {
            return new NetReqParams(this);
        }
    }
}
