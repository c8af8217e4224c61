/*
 * Describes one file download: the URL, the HTTP method, a byte array, the local save path and the
 * expected MD5.
 */
package com.oppo.acs.entity;

import java.util.Arrays;

/**
 * 文件下载信息
 */
public final class DLInfoEntity extends BaseEntity {

    private String url;
    private String httpMethod;
    /**
     * data has a getter and clearData(), which sets the field to null so the array can be garbage
     * collected once nothing else holds it.
     */
    private byte[] data;
    private String savePath;
    private String md5;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getHttpMethod() {
        return httpMethod;
    }

    public final void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public final void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public final byte[] getData() {
        return data;
    }

    public final void clearData() {
        this.data = null;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getSavePath() {
        return savePath;
    }

    public final String getMd5() {
        return md5;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints every byte of data, or "null" once it has been cleared.
        return "DLInfoEntity{url=\'" + this.url + '\'' + ", httpMethod=" + this.httpMethod + ", data=" + Arrays.toString(this.data) + ", savePath=\'" + this.savePath + '\'' + ", md5=\'" + this.md5 + '\'' + '}';
    }
}
