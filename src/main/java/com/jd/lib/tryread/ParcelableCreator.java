/*
 * Rebuilds DemoParcelableClass objects from a Parcel by calling its protected Parcel constructor,
 * which this same-package class can reach. It also allocates typed arrays of the requested size.
 */
package com.jd.lib.tryread;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCreator implements Parcelable.Creator<DemoClass.DemoParcelableClass> {
    @Override
    public final DemoClass.DemoParcelableClass createFromParcel(Parcel in) {
        return new DemoClass.DemoParcelableClass(in);
    }

    @Override
    public final DemoClass.DemoParcelableClass[] newArray(int size) {
        return new DemoClass.DemoParcelableClass[size];
    }
}
