/*
 * Describes where a font comes from, either a raw resource id or a ttf file path, and lazily
 * resolves it into a Typeface that is then cached. Only the id, path and embedded flag are
 * parcelled, so the cached Typeface is rebuilt on first use after a round trip.
 */
package com.welsavex.base;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class FontSource implements Parcelable {
    /**
     * Shared no-font source: id 0 and a null path, so it resolves to the default typeface.
     */
    static final FontSource EMPTY = new FontSource(0, null, false);
    //字体资源
    private final int resId;
    //字体ttf路径
    private final String path;
    public final boolean embedded;
    private Typeface typeface;

    FontSource(int fontId, String fontPath, boolean embedded) {
        this.resId = fontId;
        this.path = fontPath;
        this.embedded = embedded;
    }

    /**
     * A non-zero resource id wins over the path, and an empty or missing path gives
     * Typeface.DEFAULT. Every outcome is cached, DEFAULT included, so a font file created later is
     * never picked up by this instance.
     */
    public final Typeface getTypeface() {
        if (typeface != null) {
            return typeface;
        }
        if (resId != 0) {
            return typeface = ResourceColors.getFont(AppContext.get(), resId);
        }
        if (TextUtils.isEmpty(path)) {
            return typeface = Typeface.DEFAULT;
        }
        if (!new File(path).exists()) {
            Logger.log("ttf not exists: %s", path);
            return typeface = Typeface.DEFAULT;
        }
        return typeface = Typeface.createFromFile(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resId);
        dest.writeString(this.path);
        dest.writeByte(this.embedded ? (byte) 1 : (byte) 0);
    }

    private FontSource(Parcel in) {
        this.resId = in.readInt();
        this.path = in.readString();
        this.embedded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FontSource> CREATOR = new Parcelable.Creator<FontSource>() {
        @Override
        public FontSource createFromParcel(Parcel source) {
            return new FontSource(source);
        }

        @Override
        public FontSource[] newArray(int size) {
            return new FontSource[size];
        }
    };
}
