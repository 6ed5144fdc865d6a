/*
 * Watermark text settings: the string, its size in sp, colour, alpha, angle, visibility and
 * spacing, all parcelled in one fixed order. New instances start at size 12, alpha 60 and angle
 * -45, with no text. DEFAULT is a separate shared instance with sample text, size 14 and angle 0.
 */
package com.welsavex.base;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class SampleText implements Parcelable {

    public static final SampleText DEFAULT;
    public String text;
    public int textSize;
    public int color;
    public int alpha;
    public int angle;
    private boolean visible;
    public int spacing;

    /**
     * text stays null here, so a fresh instance has no watermark text until one is set.
     */
    SampleText() {
        this.textSize = 12;
        this.color = Color.BLACK;
        this.alpha = 60;
        this.angle = -45;
        this.visible = true;
    }

    static {
        DEFAULT = new SampleText();
        DEFAULT.text = "测";
        DEFAULT.textSize = 14;
        DEFAULT.color = Color.BLACK;     // 默认黑色
        DEFAULT.alpha = 60;
        DEFAULT.angle = 0;
        DEFAULT.visible = true;
        DEFAULT.spacing = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel constructor reads these seven values in this same order; changing only one
        // side shifts every later field.
        out.writeString(this.text);
        out.writeInt(this.textSize);
        out.writeInt(this.color);
        out.writeInt(this.alpha);
        out.writeInt(this.angle);
        out.writeByte(this.visible ? (byte) 1 : (byte) 0);
        out.writeInt(this.spacing);
    }

    private SampleText(Parcel source) {
        this.text = source.readString();
        this.textSize = source.readInt();
        this.color = source.readInt();
        this.alpha = source.readInt();
        this.angle = source.readInt();
        this.visible = source.readByte() != 0;
        this.spacing = source.readInt();
    }

    /**
     * Converts textSize from sp to pixels on every call, so the result follows later size changes.
     */
    public final int getPxSize() {
        return DimenUtils.sp2px(textSize);
    }

    public static final Parcelable.Creator<SampleText> CREATOR = new Parcelable.Creator<SampleText>() {
        @Override
        public SampleText createFromParcel(Parcel source) {return new SampleText(source);}

        @Override
        public SampleText[] newArray(int size) {return new SampleText[size];}
    };
}
