/*
 * Value object for one unit, passed between screens as a Parcelable extra. writeToParcel and
 * CREATOR must keep the same field order, the string first and then the int, or a read would mix
 * up the fields.
 */
package com.ralraro.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One unit of a word book: the table it belongs to (such as "TABLE_CET4") and its number.
 */
public class Unit implements Parcelable {
    private final String metaKey;
    private final int key;

    public Unit(String metaKey, int key) {
        this.metaKey = metaKey;
        this.key = key;
    }

    public String getMetaKey() {
        return metaKey;
    }

    public int getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel.
        dest.writeString(metaKey);
        dest.writeInt(key);
    }

    public static final Creator<Unit> CREATOR = new Creator<Unit>() {
        @Override
        public Unit createFromParcel(Parcel source) {
            return new Unit(source.readString(), source.readInt());
        }

        @Override
        public Unit[] newArray(int size) {
            return new Unit[size];
        }
    };
}
