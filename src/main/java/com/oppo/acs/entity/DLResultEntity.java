/*
 * Reports a download outcome as a success flag and a content length, which start as false and 0
 * until set.
 */
package com.oppo.acs.entity;

/**
 * 文件下载结果
 */
public final class DLResultEntity extends BaseEntity {

    private boolean success = false;
    /**
     * A result never passed to setContentLength reports 0, which cannot be told apart from a real
     * length of 0.
     */
    private long contentLength = 0L;

    public final void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final long getContentLength() {
        return contentLength;
    }

    @Override
    public final String toString() {
        return "DLResultEntity{success=" + this.success + ", contentLength=" + this.contentLength + '}';
    }
}
