/*
 * Parcelable with no fields: nothing is written and a fresh instance is read back, so entries
 * survive a parcel round trip as empty markers.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the test screen's saved state; it carries no fields.
 */
public final class DataEntry implements Parcelable {

    public DataEntry() {
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<DataEntry> CREATOR = new Parcelable.Creator<DataEntry>() {
        @Override
        public DataEntry createFromParcel(Parcel source) {
            return new DataEntry();
        }

        @Override
        public DataEntry[] newArray(int size) {
            return new DataEntry[size];
        }
    };
}
