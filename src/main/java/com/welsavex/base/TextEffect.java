/*
 * Settings for the dot noise, line noise and shadow drawn with the text. StyleSettings sets the
 * noise densities from its density tables, and each enabled flag follows whether its density is
 * above 0.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Noise drawn over the text: random dots and random lines. writeToParcel and the Parcel
 * constructor must keep the same field order, or values land in the wrong fields.
 */
public class TextEffect implements Parcelable {
    public boolean linesEnabled;
    public float lineDensity;
    public int color;
    public float strokeWidth;
    public float pointDensity;
    public boolean pointsEnabled;
    public int shadowColor;
    public int shadowOffset;

    /**
     * Stroke width and shadow offset start at 2dp converted to pixels. Every other field stays 0
     * or false, so both kinds of noise start off.
     */
    TextEffect() {
        strokeWidth = DimenUtils.dp2px(2.0F);
        shadowOffset = DimenUtils.dp2px(2.0F);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written as color, strokeWidth, pointDensity, pointsEnabled, shadowColor, shadowOffset,
        // linesEnabled, lineDensity, which differs from the declaration order; the Parcel
        // constructor follows this write order.
        parcel.writeInt(this.color);
        parcel.writeFloat(this.strokeWidth);
        parcel.writeFloat(this.pointDensity);
        parcel.writeByte(this.pointsEnabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.shadowColor);
        parcel.writeInt(this.shadowOffset);
        parcel.writeByte(this.linesEnabled ? (byte) 1 : (byte) 0);
        parcel.writeFloat(this.lineDensity);
    }

    private TextEffect(Parcel in) {
        this.color = in.readInt();
        this.strokeWidth = in.readFloat();
        this.pointDensity = in.readFloat();
        this.pointsEnabled = in.readByte() != 0;
        this.shadowColor = in.readInt();
        this.shadowOffset = in.readInt();
        this.linesEnabled = in.readByte() != 0;
        this.lineDensity = in.readFloat();
    }

    public static final Parcelable.Creator<TextEffect> CREATOR = new Parcelable.Creator<TextEffect>() {
        @Override
        public TextEffect createFromParcel(Parcel source) {return new TextEffect(source);}
        @Override
        public TextEffect[] newArray(int size) {return new TextEffect[size];}};
}
