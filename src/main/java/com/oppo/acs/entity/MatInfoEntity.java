/*
 * Holds metadata for one material file: a picture URL, a store URI, a creation time, a file size
 * and a file MD5. Each field is set and read through plain accessors with no checks and defaults
 * to null or 0.
 */
package com.oppo.acs.entity;

/**
 * 素材信息实体
 */
public final class MatInfoEntity extends BaseEntity {

    private String picUrl;
    private String storeUri;
    private long createTime;
    private long fileSize;
    private String fileMd5;

    public final String getPicUrl() {
        return picUrl;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public final String getStoreUri() {
        return storeUri;
    }

    public final void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final String getFileMd5() {
        return fileMd5;
    }

    @Override
    public final String toString() {
        // String fields are quoted and numbers print bare, so an unset MD5 shows as fileMd5='null'
        // and an unset size as fileSize=0.
        return "MatInfoEntity{picUrl=\'" + this.picUrl + '\'' + ", storeUri=\'" + this.storeUri + '\'' + ", createTime=" + this.createTime + ", fileSize=" + this.fileSize + ", fileMd5=\'" + this.fileMd5 + '\'' + '}';
    }

}
