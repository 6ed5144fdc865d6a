/*
 * Holds downloadable font entries together with a list adapter built over that same list. Only the
 * items are parcelled. The Parcel constructor reads the list first and then builds a fresh adapter
 * over it, so adapter state does not survive a round trip.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.welsavex.texttoimage.model.DownloadFontItem;

import java.util.ArrayList;
import java.util.List;

public final class FontList implements Parcelable {

    public final List<DownloadFontItem> items;
    public final MultiTypeAdapter adapter;

    public FontList() {
        items = new ArrayList<>();
        // The adapter is built after items exists, because it is given that list.
        adapter = new MultiTypeAdapter(items);
    }

    private FontList(Parcel p) {
        items = p.createTypedArrayList(DownloadFontItem.CREATOR);
        adapter = new MultiTypeAdapter(items);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<FontList> CREATOR = new Parcelable.Creator<FontList>() {
        @Override
        public FontList createFromParcel(Parcel source) {
            return new FontList(source);
        }

        @Override
        public FontList[] newArray(int size) {
            return new FontList[size];
        }
    };
}
