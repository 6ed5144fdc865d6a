/*
 * Holds every parameter for rendering the text image: size, spacing, colours or a gradient,
 * alignment, padding, canvas size, font, underline, style bits, background picture, noise effect
 * and watermark text. The constructor sets pixel paddings and a centred alignment, and starts with
 * the shared empty font source, a fresh effect and fresh watermark text. Helpers turn alignIndex
 * into a layout alignment and a gravity, and setTextColor and setGradient switch between a plain
 * colour and a gradient. All fields except colorAlpha are parcelled in one fixed order, with the
 * effect, font, picture URI and watermark text nested inside.
 */
package com.welsavex.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;

import com.welsavex.texttoimage.R;

public final class TextParams implements Parcelable {

    public Uri imageUri;
    public SampleText sampleText;
    public boolean enabled;
    //Icon
    public static final int[] ALIGN_ICONS = {
            R.drawable.ic_format_align_left_24px,
            R.drawable.ic_format_align_center_24px,
            R.drawable.ic_format_align_right_24px
    };
    //Gravity
    private static final int[] ALIGN_GRAVITIES = {
            Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END
    };
    //Layout
    private static final Layout.Alignment[] ALIGN_LAYOUTS = {
            Layout.Alignment.ALIGN_NORMAL,
            Layout.Alignment.ALIGN_CENTER,
            Layout.Alignment.ALIGN_OPPOSITE};
    public final TextEffect effect;
    public int[] gradientColors;
    public int gradientAngle;
    public int underlineColor;
    public float underlineWidth;
    public int extraFlags;
    /**
     * Starts as the shared FontSource.EMPTY, which resolves to the default typeface.
     */
    public FontSource font;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int canvasHeight;
    public int canvasWidth;
    public int heightMode;
    public float verticalPosition;

    public int styleFlags;
    public int colorAlpha;
    public float textSize;
    public float lineSpacingExtraDp;
    public int textColor;

    public boolean underline;
    public int flags;
    public float letterSpacing;
    public float opacity;
    /**
     * 0 is left, 1 centre and 2 right. It indexes ALIGN_ICONS, ALIGN_GRAVITIES and ALIGN_LAYOUTS
     * alike, so it must stay within 0 to 2.
     */
    public int alignIndex;
    public int backgroundColor;

    public TextParams() {
        textSize = 20.0F;
        lineSpacingExtraDp = 2.0F;
        letterSpacing = 0.0F;
        alignIndex = 1;
        effect = new TextEffect();
        font = FontSource.EMPTY;
        styleFlags = 0;
        verticalPosition = 0.5F;
        // dp values are converted to pixels here. paddingRight copies paddingLeft, so both start at
        // 16dp.
        underlineWidth = DimenUtils.dp2px(1.0F);
        paddingLeft = DimenUtils.dp2px(16.0F);
        paddingRight = paddingLeft;
        paddingTop = DimenUtils.dp2px(32.0F);
        paddingBottom = DimenUtils.dp2px(32.0F);
        // Its text is null, so hasWatermarkText is false until text is set.
        sampleText = new SampleText();
    }

    /**
     * Gives the layout alignment for alignIndex: normal, centre or opposite for 0, 1 or 2.
     */
    public final Layout.Alignment getAlignment() {
        return ALIGN_LAYOUTS[alignIndex];
    }

    /**
     * Gives the horizontal gravity for alignIndex, always combined with vertical centring; e.g.
     * alignIndex 2 gives END | CENTER_VERTICAL.
     */
    public final int getGravity() {
        return ALIGN_GRAVITIES[alignIndex] | Gravity.CENTER_VERTICAL;
    }

    /**
     * lineSpacingExtraDp is stored in dp and converted on every call.
     */
    public final float getLineSpacingExtraPx() {
        return DimenUtils.dp2px(lineSpacingExtraDp);
    }

    //重置颜色相关数据
    public final void setTextColor(int color) {
        // Underline colour, text colour, shadow colour and effect colour all take the same value,
        // and any gradient is dropped so the plain colour applies.
        this.underlineColor = this.textColor = this.effect.shadowColor = effect.color = color;
        this.gradientColors = null;
    }

    /**
     * Sets or clears only the given bits; e.g. starting from 0b01, adding 0b10 gives 0b11, and
     * then removing 0b01 gives 0b10.
     */
    public final void setStyleFlag(int flag, boolean add) {
        if (add) {
            styleFlags |= flag;
        } else {
            styleFlags &= ~flag;
        }
    }

    /**
     * Stores the array as given and leaves textColor unchanged; a later setTextColor drops the
     * gradient again.
     */
    public final void setGradient(int[] colors, int angle) {
        this.gradientColors = colors;
        this.gradientAngle = angle;
    }

    /**
     * Bit 0 of flags marks bold and bit 1 marks italic. These are separate from underline and
     * styleFlags.
     */
    public final boolean isBold() {
        return (flags & 1) == 1;
    }

    /**
     * Checks bit 1 only, so flags of 3 reads as both bold and italic.
     */
    public final boolean isItalic() {
        return (flags & 2) == 2;
    }

    public final boolean hasWatermarkText() {
        // Returns false for both null and empty text.
        return !TextUtils.isEmpty(sampleText.text);
    }

    /**
     * heightMode 0, the default, means auto height; any other value does not.
     */
    public final boolean isAutoHeight() {
        return heightMode == 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field; colorAlpha is not written and reads
        // back as 0.
        dest.writeFloat(this.textSize);
        dest.writeFloat(this.lineSpacingExtraDp);
        dest.writeFloat(this.letterSpacing);
        dest.writeInt(this.textColor);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.alignIndex);
        dest.writeFloat(this.verticalPosition);
        dest.writeInt(this.paddingLeft);
        dest.writeInt(this.paddingRight);
        dest.writeInt(this.paddingTop);
        dest.writeInt(this.paddingBottom);
        dest.writeInt(this.heightMode);
        dest.writeInt(this.canvasWidth);
        dest.writeInt(this.canvasHeight);
        dest.writeByte(this.underline ? (byte) 1 : (byte) 0);
        dest.writeInt(this.underlineColor);
        dest.writeFloat(this.underlineWidth);
        dest.writeInt(this.styleFlags);
        dest.writeInt(this.extraFlags);
        // A null gradient is written as a null marker and createIntArray returns null, so
        // plain-colour params stay plain after a round trip.
        dest.writeIntArray(this.gradientColors);
        dest.writeInt(this.gradientAngle);
        dest.writeParcelable(this.effect, flags);
        dest.writeParcelable(this.font, flags);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeFloat(this.opacity);
        dest.writeInt(this.flags);
        dest.writeParcelable(this.sampleText, flags);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    protected TextParams(Parcel in) {
        this.textSize = in.readFloat();
        this.lineSpacingExtraDp = in.readFloat();
        this.letterSpacing = in.readFloat();
        this.textColor = in.readInt();
        this.backgroundColor = in.readInt();
        this.alignIndex = in.readInt();
        this.verticalPosition = in.readFloat();
        this.paddingLeft = in.readInt();
        this.paddingRight = in.readInt();
        this.paddingTop = in.readInt();
        this.paddingBottom = in.readInt();
        this.heightMode = in.readInt();
        this.canvasWidth = in.readInt();
        this.canvasHeight = in.readInt();
        this.underline = in.readByte() != 0;
        this.underlineColor = in.readInt();
        this.underlineWidth = in.readFloat();
        this.styleFlags = in.readInt();
        this.extraFlags = in.readInt();
        this.gradientColors = in.createIntArray();
        this.gradientAngle = in.readInt();
        // The nested effect, font and watermark text are rebuilt from the parcel. The restored
        // font is therefore a new FontSource rather than the shared EMPTY, and it recomputes its
        // typeface.
        this.effect = in.readParcelable(TextEffect.class.getClassLoader());
        this.font = in.readParcelable(FontSource.class.getClassLoader());
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        this.opacity = in.readFloat();
        this.flags = in.readInt();
        this.sampleText = in.readParcelable(SampleText.class.getClassLoader());
        this.enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TextParams> CREATOR = new Parcelable.Creator<TextParams>() {
        @Override
        public TextParams createFromParcel(Parcel source) {
            return new TextParams(source);
        }

        @Override
        public TextParams[] newArray(int size) {
            return new TextParams[size];
        }
    };
}
