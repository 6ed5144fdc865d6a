/*
 * Describes a gradient palette cell as a color array plus a GradientDrawable orientation, and
 * parcels both after the parent's checked flag. It also supplies start and end points for each
 * orientation. Equality and hashing look only at the colors, so two items with equal colors but
 * different orientations are equal.
 */
package com.welsavex.base;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

public final class GradientPaletteItem extends PaletteItem {
    public final int[] colors;
    public GradientDrawable.Orientation orientation;

    public GradientPaletteItem(int[] colors, GradientDrawable.Orientation orientation) {
        // The array is kept as passed, not copied, so later changes to its contents change what
        // equals and hashCode return.
        this.colors = colors;
        this.orientation = orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GradientPaletteItem that = (GradientPaletteItem) o;
        return Arrays.equals(colors, that.colors);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(colors);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeIntArray(colors);
        // The orientation is stored by ordinal, so reading it back through values()[ordinal]
        // depends on the enum keeping the same order.
        dest.writeInt(orientation.ordinal());
    }

    private GradientPaletteItem(Parcel in) {
        super(in);
        // If a null array comes back from the Parcel, requireNonNull throws NullPointerException.
        colors = Objects.requireNonNull(in.createIntArray());
        orientation = GradientDrawable.Orientation.values()[in.readInt()];
    }

    public static final Parcelable.Creator<GradientPaletteItem> CREATOR = new Parcelable.Creator<GradientPaletteItem>() {
        @Override
        public GradientPaletteItem createFromParcel(Parcel source) {
            return new GradientPaletteItem(source);
        }

        @Override
        public GradientPaletteItem[] newArray(int size) {
            return new GradientPaletteItem[size];
        }
    };

    /**
     * Returns the gradient's start and end points (x0, y0, x1, y1) in a cell, one row per
     * Orientation in declaration order. Every value is 0, rx or ry.
     */
    public static float[][] buildGradientPoints(int rx, int ry) {
        // Example with rx = ry = 40: row 7, TL_BR, runs from (0, 0) to (40, 40), and row 0,
        // TOP_BOTTOM, runs from (0, 0) straight down to (0, 40).
        return new float[][]{
                {0, 0, 0, ry},
                {rx, 0, 0, ry},
                {rx, 0, 0, 0},
                {rx, ry, 0, 0},
                {0, ry, 0, 0},
                {0, ry, rx, 0},
                {0, 0, rx, 0},
                {0, 0, rx, ry}
        };
    }

}
