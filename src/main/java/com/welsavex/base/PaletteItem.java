/*
 * Base for palette entries: carries the checked flag that drawing and selection read, and parcels
 * it as one byte ahead of any subclass fields.
 */
package com.welsavex.base;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class PaletteItem implements Parcelable {
	protected boolean checked;

	public PaletteItem() {
	}

	/**
	 * Subclasses call this first, so the checked byte is consumed before their own fields.
	 */
	PaletteItem(Parcel in) {
		checked = in.readByte() != 0;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "PaletteItem{" +
				"checked=" + checked +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(checked ? (byte) 1 : 0);
	}
}
