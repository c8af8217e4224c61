/*
 * Download lifecycle states, each mapped to the fixed integer code stored in DownloadInfo's status
 * field; the codes are not contiguous.
 */
package com.oppo.oaps.api.download;

/**
 * <p>DownloadInfo status enum
 */
public enum DownloadStatus {
    UNINITIALIZED(-1), STARTED(0), PREPARE(1), PAUSED(2), FINISHED(3), INSTALLING(4), INSTALLED(5),
    FAILED(8), UPDATE(11), RESERVED(12);

    private int code;

    private DownloadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
