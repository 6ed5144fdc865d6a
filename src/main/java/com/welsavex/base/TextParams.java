package com.welsavex.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;

import com.welsavex.texttoimage.R;

/**
 * Text rendering parameters. writeToParcel and the Parcel constructor must list fields in the same
 * order.
 */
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
    public int alpha;
    public float outlineDp;
    public int extraFlags;
    public FontSource font;
    public int marginX;
    public int marginY;
    public int maxWidth;
    public int maxHeight;
    public int layoutMode;
    public int fillMode;
    public int colorMode;
    public float lineSpacing;

    public int styleFlags;
    public int colorAlpha;
    public float textSize;
    public float shadowDp;
    public int textColor;

    public boolean isBoldFlag;
    public int flags;
    public float strokeRatio;
    public float opacity;
    public int alignIndex;
    public int secondaryColor;

    public TextParams() {
        textSize = 20.0F;
        shadowDp = 2.0F;
        strokeRatio = 0.0F;
        alignIndex = 1;
        effect = new TextEffect();
        // Starts on the shared EMPTY source, so its cached Typeface is shared too.
        font = FontSource.EMPTY;
        styleFlags = 0;
        lineSpacing = 0.5F;
        // dp values are converted to pixels here. marginY copies marginX, so both start at 16dp.
        outlineDp = DimenUtils.dp2px(1.0F);
        marginX = DimenUtils.dp2px(16.0F);
        marginY = marginX;
        maxWidth = DimenUtils.dp2px(32.0F);
        maxHeight = DimenUtils.dp2px(32.0F);
        sampleText = new SampleText();
    }

    /**
     * alignIndex picks start, centre or end across the three parallel tables. It must be 0 to 2,
     * or these lookups throw.
     */
    public final Layout.Alignment getAlignment() {
        return ALIGN_LAYOUTS[alignIndex];
    }

    public final int getGravity() {
        // Combines the horizontal gravity with vertical centring.
        return ALIGN_GRAVITIES[alignIndex] | Gravity.CENTER_VERTICAL;
    }

    /**
     * shadowDp is stored in dp and converted on every call.
     */
    public final float getShadowPx() {
        return DimenUtils.dp2px(shadowDp);
    }

    //重置颜色相关数据
    public final void setTextColor(int color) {
        // alpha, text colour, shadow colour and effect colour all take the same value, and any
        // gradient is dropped so the plain colour applies.
        this.alpha = this.textColor = this.effect.shadowColor = effect.color = color;
        this.gradientColors = null;
    }

    /**
     * Only the bits in flag change. Example: styleFlags 0b101 with flag 0b100 and add false gives
     * 0b001.
     */
    public final void setStyleFlag(int flag, boolean add) {
        if (add) {
            styleFlags |= flag;
        } else {
            styleFlags &= ~flag;
        }
    }

    public final void setGradient(int[] colors, int angle) {
        this.gradientColors = colors;
        this.gradientAngle = angle;
    }

    /**
     * Bit 0 of flags marks bold and bit 1 marks italic. These are separate from isBoldFlag and
     * styleFlags.
     */
    public final boolean isBold() {
        return (flags & 1) == 1;
    }

    public final boolean isItalic() {
        return (flags & 2) == 2;
    }

    public final boolean hasWatermarkText() {
        return !TextUtils.isEmpty(sampleText.text);
    }

    public final boolean isDefaultColor() {
        return colorMode == 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.textSize);
        dest.writeFloat(this.shadowDp);
        dest.writeFloat(this.strokeRatio);
        dest.writeInt(this.textColor);
        dest.writeInt(this.secondaryColor);
        dest.writeInt(this.alignIndex);
        dest.writeFloat(this.lineSpacing);
        dest.writeInt(this.marginX);
        dest.writeInt(this.marginY);
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.maxHeight);
        dest.writeInt(this.colorMode);
        dest.writeInt(this.fillMode);
        dest.writeInt(this.layoutMode);
        dest.writeByte(this.isBoldFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.alpha);
        dest.writeFloat(this.outlineDp);
        dest.writeInt(this.styleFlags);
        dest.writeInt(this.extraFlags);
        // A null array is written as length -1, and createIntArray returns null again, so "no
        // gradient" survives a round trip.
        dest.writeIntArray(this.gradientColors);
        dest.writeInt(this.gradientAngle);
        // Nested parcelables need their own class loader when read back.
        dest.writeParcelable(this.effect, flags);
        dest.writeParcelable(this.font, flags);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeFloat(this.opacity);
        // this. is needed because the flags parameter hides the field.
        dest.writeInt(this.flags);
        dest.writeParcelable(this.sampleText, flags);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    protected TextParams(Parcel in) {
        this.textSize = in.readFloat();
        this.shadowDp = in.readFloat();
        this.strokeRatio = in.readFloat();
        this.textColor = in.readInt();
        this.secondaryColor = in.readInt();
        this.alignIndex = in.readInt();
        this.lineSpacing = in.readFloat();
        this.marginX = in.readInt();
        this.marginY = in.readInt();
        this.maxWidth = in.readInt();
        this.maxHeight = in.readInt();
        this.colorMode = in.readInt();
        this.fillMode = in.readInt();
        this.layoutMode = in.readInt();
        this.isBoldFlag = in.readByte() != 0;
        this.alpha = in.readInt();
        this.outlineDp = in.readFloat();
        this.styleFlags = in.readInt();
        this.extraFlags = in.readInt();
        this.gradientColors = in.createIntArray();
        this.gradientAngle = in.readInt();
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
