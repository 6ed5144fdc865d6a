/*
 * Parcelable with no fields: writing stores nothing, and reading returns a new empty instance, so
 * saved state round-trips as plain markers.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the test screen's saved state; it carries no fields.
 */
public final class DataItem implements Parcelable {

    public DataItem() {
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<DataItem> CREATOR = new Parcelable.Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel source) {
            return new DataItem();
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };
}
