/*
 * Rebuilds an ACSConfig from a Parcel by reading values in the order ACSConfig.writeToParcel
 * writes them and passing them through ACSConfig.Builder.build. The required-field check therefore
 * runs again on the receiving side. A null parcel yields null rather than an exception.
 */
package com.oppo.acs;

import android.os.Parcel;
import android.os.Parcelable;

final class ACSConfigCreator implements Parcelable.Creator {
    private static ACSConfig readConfig(Parcel parcel) {
        ACSConfig acsConfig = null;
        if (parcel != null) {
            acsConfig = new ACSConfig.Builder().setSsoId(parcel.readString()).setChannel(parcel.readString()).setSystemId(parcel.readString()).setCategory(parcel.readString()).setEnterId(parcel.readString()).setExposeAdType(parcel.readString()).setExposeEndAdType(parcel.readString()).setClickDataType(parcel.readString()).setShowWebSelf(1 == parcel.readInt() ? true : false).setShowAnimation(1 == parcel.readInt() ? true : false).build();
        }
        return acsConfig;
    }

    private static ACSConfig[] newConfigArray(int i) {
        return new ACSConfig[i];
    }

    public final Object createFromParcel(Parcel parcel) {
        ACSConfig acsConfig = null;
        if (parcel != null) {
            // Reads eight strings, then two ints; only an int equal to 1 becomes true. If a
            // required string arrives empty, build throws NullPointerException out of this method.
            acsConfig = new ACSConfig.Builder().setSsoId(parcel.readString()).setChannel(parcel.readString()).setSystemId(parcel.readString()).setCategory(parcel.readString()).setEnterId(parcel.readString()).setExposeAdType(parcel.readString()).setExposeEndAdType(parcel.readString()).setClickDataType(parcel.readString()).setShowWebSelf(1 == parcel.readInt() ? true : false).setShowAnimation(1 == parcel.readInt() ? true : false).build();
        }
        return acsConfig;
    }

    public final Object[] newArray(int i) {
        // Returns an array of the given length whose slots are all null.
        return new ACSConfig[i];
    }
}
