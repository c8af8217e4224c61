/*
 * Rebuilds DLFileEntity objects from a Parcel by reading url and then md5, the order writeToParcel
 * writes them; a null parcel yields null.
 */
package com.oppo.acs.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DLFileEntityCreator implements Parcelable.Creator {

    DLFileEntityCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        DLFileEntity entity = null;
        if (parcel != null) {
            entity = new DLFileEntity();
            entity.setUrl(parcel.readString());
            entity.setMd5(parcel.readString());
        }

        return entity;
    }

    @Override
    public Object[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new DLFileEntity[size];
    }
}
