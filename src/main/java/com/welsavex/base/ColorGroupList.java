/*
 * Maps integer group keys to lists of colour palette items and carries the whole map through a
 * Parcel. writeToParcel writes the entry count, then every key as one array, then one typed list
 * per entry in key order. The Parcel constructor reads them back in that same order and puts each
 * list under its key.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ColorGroupList extends SparseArray<ArrayList<ColorPaletteItem>> implements Parcelable {

    public ColorGroupList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        int n = size();
        parcel.writeInt(n);
        int[] keys = new int[n];
        for (int index = 0; index < n; index++) {
            keys[index] = keyAt(index);
        }
        // The reader sizes its key array from the count written above, so the count and this
        // array's length must agree.
        parcel.writeIntArray(keys);
        for (int j = 0; j < n; j++) {
            List<ColorPaletteItem> item = valueAt(j);
            parcel.writeTypedList(item);
        }
    }

    private ColorGroupList(Parcel parcel) {
        int n = parcel.readInt();
        int[] keys = new int[n];
        parcel.readIntArray(keys);
        for (int i = 0; i < n; i++) {
            // Each list pairs with keys[i] by position, so keys and lists must keep the same
            // order; an empty map reads back as count 0 with no lists.
            ArrayList<ColorPaletteItem> item =
                    parcel.createTypedArrayList(ColorPaletteItem.CREATOR);
            put(keys[i], item);
        }
    }

    public static final Parcelable.Creator<ColorGroupList> CREATOR = new Parcelable.Creator<ColorGroupList>() {
        @Override
        public ColorGroupList createFromParcel(Parcel source) {
            return new ColorGroupList(source);
        }

        @Override
        public ColorGroupList[] newArray(int size) {
            return new ColorGroupList[size];
        }
    };
}
