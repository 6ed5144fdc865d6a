/*
 * A selectable font entry whose identity is its id alone, wrapping a FontSource that resolves
 * either a raw resource or a file path. Both public constructors choose the kind of source and
 * delegate to one private constructor. equals and hashCode use only id, so entries with the same
 * id but different names or states count as equal in lists and sets. The entry is parcelled field
 * by field, with its source nested inside.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class FontItem implements Parcelable {

    public final int id;
    public final String name;
    public final FontSource source;
    //是否被选中
    public boolean selected;
    public final boolean builtIn;
    public boolean downloading;

    /**
     * Font from a raw resource id, with a null path. The item starts not downloading.
     */
    public FontItem(int id, String name, int fontRawId,
                    boolean builtIn, boolean selected) {this(id, name, fontRawId, null, builtIn, selected);}

    /**
     * Path font: a resource id of 0 makes FontSource fall through to the path when it resolves the
     * typeface.
     */
    public FontItem(int id, String name, String fontPath,
                    boolean builtIn, boolean selected) {this(id, name, 0, fontPath, builtIn, selected);}

    private FontItem(int id, String name, int fontRes, String fontPath, boolean builtIn, boolean selected) {
        this.id = id;
        this.name = name;
        // builtIn is stored here and also passed to the source as its embedded flag.
        this.source = new FontSource(fontRes, fontPath, builtIn);
        this.builtIn = builtIn;
        this.selected = selected;
        this.downloading = false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FontItem key = (FontItem) o;
        return id == key.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order: id, name, source, builtIn, selected,
        // downloading.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.source, flags);
        dest.writeByte(this.builtIn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.downloading ? (byte) 1 : (byte) 0);
    }

    private FontItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.source = in.readParcelable(FontSource.class.getClassLoader());
        this.builtIn = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.downloading = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FontItem> CREATOR = new Parcelable.Creator<FontItem>() {
        @Override
        public FontItem createFromParcel(Parcel source) {
            return new FontItem(source);
        }

        @Override
        public FontItem[] newArray(int size) {
            return new FontItem[size];
        }
    };
}
