/*
 * A canvas size choice with a fixed id, label and icon, plus a mutable Size and a selected flag.
 * Equality and hash use only the id, so list lookups such as indexOf match by id even when sizes
 * or selection differ. getDisplayLabel prefers the actual dimensions and falls back to the label.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;

import java.util.Objects;

public class SizeOption implements Parcelable {
    public final int id;
    public final String label;
    public final int iconRes;
    public Size size;
    public boolean selected;

    public SizeOption(int id, String label, int iconRes, Size size) {
        this.id = id;
        this.label = label;
        this.iconRes = iconRes;
        this.size = size;
    }


    /**
     * A null size, or one with zero width or height, shows the label; otherwise it shows the
     * dimensions, e.g. a 1080 by 1920 size gives "1080 x 1920".
     */
    public final String getDisplayLabel() {
        if (size == null) {
            return label;
        }
        if (size.getWidth() == 0 || size.getHeight() == 0) {
            return label;
        }
        return size.getWidth() + " x " + size.getHeight();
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
        SizeOption sizeOption = (SizeOption) o;
        return id == sizeOption.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads in the same order: id, label, icon, size, selected.
        parcel.writeInt(this.id);
        parcel.writeString(this.label);
        parcel.writeInt(this.iconRes);
        parcel.writeSize(this.size);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    private SizeOption(Parcel in) {
        this.id = in.readInt();
        this.label = in.readString();
        this.iconRes = in.readInt();
        this.size = in.readSize();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SizeOption> CREATOR = new Parcelable.Creator<SizeOption>() {
        @Override
        public SizeOption createFromParcel(Parcel source) {return new SizeOption(source);}

        @Override
        public SizeOption[] newArray(int size) {return new SizeOption[size];}
    };
}
