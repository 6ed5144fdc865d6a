/*
 * Holds one solid color for a palette cell and decides once, in the constructor, whether that
 * color counts as dark, which picks a white or black contrast color. Equality and hashing use only
 * the color value. The item goes into a Parcel after the checked flag that PaletteItem writes.
 */
package com.welsavex.base;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ColorPaletteItem extends PaletteItem {

    public final int color;
    public final boolean dark;
    private GradientDrawable drawable;

    public ColorPaletteItem(int color) {
        this.color = color;

        // From API 24 the platform's Color.luminance is used. Below that, a weighted sum of the
        // raw 0–255 channels is scaled to 0..1, since the weights add to 1.0, and alpha is masked
        // away. Example: 0xFF808080 gives 128/255 ≈ 0.502, so it is not dark, while 0xFFFF0000
        // gives 0.2126, so it is dark.
        double luminance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            luminance = Color.luminance(color);
        } else {
            int r = color >> 16 & 0xFF;
            int g = color >> 8 & 0xFF;
            int b = color & 0xFF;
            luminance = (0.2126 * r + 0.7152 * g + 0.0722 * b) / 255.0;
        }
        dark = luminance < 0.5;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColorPaletteItem that = (ColorPaletteItem) o;
        return color == that.color;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color);
    }

    public int getContrastColor() {
        return dark ? Color.WHITE : Color.BLACK;
    }

    @Override
    public String toString() {
        return "ColorPaletteItem{" +
                "color=" + color +
                ", drawable=" + drawable +
                ", checked=" + checked +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
        // These fields follow the parent's checked byte, and the Parcel constructor must read them
        // back in the same order.
        dest.writeByte(dark ? (byte) 1 : 0);
    }

    private ColorPaletteItem(Parcel in) {
        super(in);
        color = in.readInt();
        dark = in.readByte() == 1;
    }

    public static final Parcelable.Creator<ColorPaletteItem> CREATOR = new Parcelable.Creator<ColorPaletteItem>() {
        @Override
        public ColorPaletteItem createFromParcel(Parcel source) {
            return new ColorPaletteItem(source);
        }

        @Override
        public ColorPaletteItem[] newArray(int size) {
            return new ColorPaletteItem[size];
        }
    };
}
