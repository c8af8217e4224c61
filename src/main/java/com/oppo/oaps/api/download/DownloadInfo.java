/*
 * Mutable holder for one package's download progress: package name, status code, percent, total
 * length, speed and error code, each with a getter and setter. Equality is defined through the
 * text that toString builds, so two instances match when all six fields print identically.
 */
package com.oppo.oaps.api.download;

/**
 * <p>DownloadInfo is the wrapper of download data.
 * <p>This class contains the details of a download and further used as the parameter to uniquely
 * identify a download.
 */
public class DownloadInfo {

    private String pkgName;
    /**
     * Holds a DownloadStatus code as a plain int, such as 4 for INSTALLING or 5 for INSTALLED.
     */
    private int status;
    private float percent;
    private long totalLength;
    private long speed;
    private int errorCode;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", status=" + status +
                ", percent=" + percent +
                ", totalLength=" + totalLength +
                ", speed=" + speed +
                ", errorCode=" + errorCode +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal. Any other object, of whatever type, is compared by its
        // toString text.
        if(obj==null) {
            return false;
        }else{
            return this.toString().equals(obj.toString());
        }
    }
}
