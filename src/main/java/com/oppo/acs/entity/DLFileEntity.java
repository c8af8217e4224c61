/*
 * Pairs a download URL with its MD5 string and lets the pair travel as an Android Parcelable.
 * writeToParcel writes url then md5. DLFileEntityCreator, reached through CREATOR, reads them back
 * in that same order into a new instance.
 */
package com.oppo.acs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载文件对象
 */
public class DLFileEntity extends BaseEntity implements Parcelable {

    /**
     * Android looks up this public static CREATOR field by name when reading the object from a
     * Parcel, so renaming or removing it breaks unparcelling.
     */
    public static final Creator CREATOR = new DLFileEntityCreator();
    private String url;
    private String md5;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // A null url or md5 is equal only to a null value. hashCode is not
        // overridden to match.
        if (o != null && o instanceof DLFileEntity) {
            DLFileEntity other = (DLFileEntity)o;
            return (this.url == null ? other.url == null : this.url.equals(other.url))
                    && (this.md5 == null ? other.md5 == null : this.md5.equals(other.md5));
        }

        return false;
    }

    @Override
    public String toString() {
        return "DLFileEntity{url=\'" + this.url + '\'' + ", md5=\'" + this.md5 + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.md5);
    }
}
