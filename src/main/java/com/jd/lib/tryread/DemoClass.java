/*
 * Demonstrates a Parcelable holding a description string, a list of Serializable items and a
 * string-to-int pair. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: description, items, pair key, pair value. ParcelableCreator supplies the CREATOR that
 * calls that constructor.
 */
package com.jd.lib.tryread;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DemoClass {

    public static class DemoParcelableClass implements Parcelable {

        /**
         * Reads back in the order writeToParcel wrote, creating the items list and the pair fresh
         * before filling them.
         */
        protected DemoParcelableClass(Parcel in) {
            description = in.readString();
            items = new ArrayList<Item>();
            in.readList(items, Item.class.getClassLoader());
            pair = new Pair<>();
            pair.key = in.readString();
            pair.value = in.readInt();
        }

        public static final Creator<DemoParcelableClass> CREATOR = new ParcelableCreator();
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeList(items);
            dest.writeString(pair.key);
            dest.writeInt(pair.value);
        }

        public String description = "It's a demo for parcelable generator" ;
        public List<Item> items;
        public Pair<String, Integer> pair;

        /**
         * Leaves items and pair null, so both must be set before writeToParcel reads them.
         */
        public DemoParcelableClass() {

        }

        public static class Item implements Serializable {

        }

        final class Pair<X, Y> {
            public X key;
            public Y value;
        }
    }
}
