/*
 * Describes where an export goes, at what size, and which wallpaper target to use, and carries the
 * file and size through a Parcel.
 */
package com.welsavex.base;

import android.app.WallpaperManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;

import java.io.File;

/**
 * Export target. Only file and size are parcelled, so wallpaperFlagIndex reads back as 0 after a
 * round trip.
 */
public final class ExportConfig implements Parcelable {

    /**
     * Lock screen only, system only, and both combined, in that order.
     */
    public static final int[] WALLPAPER_FLAGS = {WallpaperManager.FLAG_LOCK, WallpaperManager.FLAG_SYSTEM,
            WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};
    public File file;
    public Size size;
    public int wallpaperFlagIndex;

    public ExportConfig() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.file);
        // A null size is written as 0 x 0, so it reads back as a zero-sized Size rather than null.
        dest.writeSize(this.size == null ? new Size(0, 0) : this.size);
    }

    private ExportConfig(Parcel in) {
        // File is Serializable, so it travels as a serialized object; a null file reads back as
        // null.
        this.file = (File) in.readSerializable();
        this.size = in.readSize();
    }

    public static final Parcelable.Creator<ExportConfig> CREATOR = new Parcelable.Creator<ExportConfig>() {
        @Override
        public ExportConfig createFromParcel(Parcel source) {
            return new ExportConfig(source);
        }

        @Override
        public ExportConfig[] newArray(int size) {
            return new ExportConfig[size];
        }
    };
}
