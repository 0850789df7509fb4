package com.jd.lib.tryread;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs DemoParcelableClass.CREATOR. newArray returns a typed array, so casts to
 * DemoParcelableClass[] succeed.
 */
final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new DemoClass.DemoParcelableClass(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DemoClass.DemoParcelableClass[size];
    }
}
