package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text stroke and shadow settings. writeToParcel and the Parcel constructor must keep the same
 * field order, or values land in the wrong fields.
 */
public class TextEffect implements Parcelable {
    public boolean outlineEnabled;
    public float outlineWidth;
    public int color;
    public float strokeWidth;
    public float shadowRadius;
    public boolean shadowEnabled;
    public int shadowColor;
    public int shadowOffset;

    /**
     * Stroke width and shadow offset start at 2dp in pixels. Every other field keeps the Java
     * default of false or 0.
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
        parcel.writeInt(this.color);
        parcel.writeFloat(this.strokeWidth);
        parcel.writeFloat(this.shadowRadius);
        // Booleans are sent as one byte, 1 for true. The reader treats any nonzero byte as true.
        parcel.writeByte(this.shadowEnabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.shadowColor);
        parcel.writeInt(this.shadowOffset);
        parcel.writeByte(this.outlineEnabled ? (byte) 1 : (byte) 0);
        parcel.writeFloat(this.outlineWidth);
    }

    private TextEffect(Parcel in) {
        this.color = in.readInt();
        this.strokeWidth = in.readFloat();
        this.shadowRadius = in.readFloat();
        this.shadowEnabled = in.readByte() != 0;
        this.shadowColor = in.readInt();
        this.shadowOffset = in.readInt();
        this.outlineEnabled = in.readByte() != 0;
        this.outlineWidth = in.readFloat();
    }

    public static final Parcelable.Creator<TextEffect> CREATOR = new Parcelable.Creator<TextEffect>() {
        @Override
        public TextEffect createFromParcel(Parcel source) {return new TextEffect(source);}
        @Override
        public TextEffect[] newArray(int size) {return new TextEffect[size];}};
}
