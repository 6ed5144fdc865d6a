/*
 * Holds the style panel's state and exposes it through StyleState: canvas size presets, fonts,
 * text and background colour lists, gradients, a background picture, opacity, rotation, spacing,
 * noise amounts and a text conversion mode. The public constructor loads presets, built-in fonts
 * and colour lists from raw resources and marks the first size and the first font as selected.
 * initTabs builds the four tabs, giving each one the TextParams and this object. Setters such as
 * selectPointAmount write both the stored option and the matching effect fields in TextParams.
 * Lists, indices and most numeric settings are parcelled in one fixed order; the tabs, handlers,
 * adapter caches, alignment and several flags are not.
 */
package com.welsavex.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.welsavex.texttoimage.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StyleSettings implements Parcelable, StyleState {

    /**
     * Dot densities for levels 0 to 3; level 0 is 0 and turns the dots off.
     */
    public static final float[] POINT_DENSITIES = {
            0.00f,
            0.02f,
            0.04f,
            0.07f
    };
    /**
     * Line densities for levels 0 to 3; level 0 is 0 and turns the lines off.
     */
    public static final float[] LINE_DENSITIES = {
            0.00f,
            0.03f,
            0.045f,
            0.065f
    };
    /**
     * Tab order matters here, because getStyleTab casts the entry at index 1.
     */
    public final List<PanelItem> styleTabs = new ArrayList<>();
    public StyleTabHandler styleTab;
    public ColorTabHandler colorTab;
    public AdvancedPanelAdapter advancedTab;
    public WatermarkTabHandler watermarkTab;
    private final List<SizeOption> sizes;
    public int selectedSizeIndex;
    public final List<FontItem> fonts;
    public int selectedColorSetIndex;
    public final List<GradientPaletteItem> gradients;
    public final List<ColorPaletteItem> colors;
    public int colorResId;
    public int selectedRawIndex;
    /**
     * Background colour groups by key; the constructor fills only key 0.
     */
    private final ColorGroupList colorGroups;
    public int selectedColorIndex;
    public int selectedFontIndex;
    public Uri imageUri;
    public int opacity;
    public int rotation;
    public int spacing;
    public String styleName;
    public boolean isVisible;
    public boolean isLocked;
    public boolean hasWatermarkStyle;
    public boolean hasWatermarkColorSelected;
    public boolean colorSetSelected;
    public int alignment;
    public boolean sizeSelected;
    private List<ColorPaletteItem> watermarkColors;
    private MultiTypeAdapter fontAdapterCache;
    private MultiTypeAdapter sizeAdapterCache;
    public int pointAmount;
    public int lineAmount;
    public int textConvert;

    public StyleSettings(TextParams textParams) {
        initTabs(textParams);
        sizes = CanvasPresetProvider.getCanvasPresets(AppContext.get());
        selectedSizeIndex = 0;
        // Needs at least one preset; the first one is marked selected to match selectedSizeIndex
        // 0.
        sizes.get(0).selected = true;
        fonts = new ArrayList<>(Arrays.asList(FontManager.getBuiltinFonts()));
        selectedColorSetIndex = 0;
        // The first built-in font is marked selected, so the font list needs at least one entry.
        fonts.get(0).selected = true;
        colors = GradientLoader.loadColorList(R.raw.common_colors);
        gradients = GradientLoader.loadGradients(R.raw.web_gradients_3);
        // Text colours come from common_colors, and the starting index 2 points into the same
        // colors list that selectColorSet searches.
        colorResId = R.raw.common_colors;
        selectedRawIndex = 2;
        colorGroups = new ColorGroupList();
        // Group 0 is the only background colour group, and getColorList and selectColor with key 0
        // rely on it.
        colorGroups.put(0, GradientLoader.loadColorList(R.raw.classics_colors));
        selectedColorIndex = 0;
        selectedFontIndex = 0;
        isVisible = true;
        isLocked = true;
        opacity = 0;
        rotation = 0;
        spacing = 0;
        alignment = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; styleTabs stays empty and the
     * tab handlers stay null until initTabs is called.
     */
    private StyleSettings(Parcel in) {
        this.sizes = in.createTypedArrayList(SizeOption.CREATOR);
        //选中位置
        this.selectedSizeIndex = in.readInt();
        this.fonts = in.createTypedArrayList(FontItem.CREATOR);
        this.selectedColorSetIndex = in.readInt();
        this.gradients = in.createTypedArrayList(GradientPaletteItem.CREATOR);
        this.colors = in.createTypedArrayList(ColorPaletteItem.CREATOR);
        this.colorResId = in.readInt();
        this.selectedRawIndex = in.readInt();
        this.colorGroups = in.readParcelable(ColorGroupList.class.getClassLoader());
        this.selectedColorIndex = in.readInt();
        this.selectedFontIndex = in.readInt();
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        this.isVisible = in.readByte() != 0;
        this.isLocked = in.readByte() != 0;
        this.opacity = in.readInt();
        this.rotation = in.readInt();
        this.styleName = in.readString();
        // This is null if the watermark colours were never loaded before writing;
        // getWatermarkColors then loads them on demand.
        this.watermarkColors = in.createTypedArrayList(ColorPaletteItem.CREATOR);
        this.spacing = in.readInt();
        this.pointAmount = in.readInt();
        this.lineAmount = in.readInt();
        this.textConvert = in.readInt();
    }

    /**
     * Clears the list first, so calling this again, for example after unparcelling, rebuilds the
     * four tabs instead of adding more.
     */
    public final void initTabs(TextParams textParams) {
        styleTabs.clear();
        styleTabs.add(new ColorTab(0, AppContext.get().getString(R.string.color), textParams, this));
        styleTabs.add(new ToggleItem(1, AppContext.get().getString(R.string.style), textParams, this));
        styleTabs.add(new ActionItem(3, AppContext.get().getString(R.string.water_mark), textParams, this));
        styleTabs.add(new AdvancedTab(2, AppContext.get().getString(R.string.advanced), textParams, this));
    }

    /**
     * Valid only after initTabs, and index 1 must stay the ToggleItem or the cast fails.
     */
    public final ToggleItem getStyleTab() {
        return (ToggleItem) styleTabs.get(1);
    }

    public final List<ColorPaletteItem> getColorList() {
        return colorGroups.get(0);
    }

    /**
     * Stores the group key, then finds the item's position in that group with List.indexOf, which
     * gives -1 when the item is absent. The key must name an existing group, and only 0 does by
     * default.
     */
    public final void selectColor(int selectedColorIndex, ColorPaletteItem item) {
        this.selectedColorIndex = selectedColorIndex;
        List<ColorPaletteItem> group = colorGroups.get(selectedColorIndex);
        this.selectedFontIndex = group.indexOf(item);
    }

    /**
     * -1 in both fields means no background palette is chosen, as reported through getBgPaletteId
     * and getBgPaletteIndex.
     */
    public final void clearSelection() {
        this.selectedColorIndex = -1;
        this.selectedFontIndex = -1;
    }

    public final SizeOption getSelectedSize() {
        return sizes.get(selectedSizeIndex);
    }

    /**
     * indexOf uses SizeOption's id equality, so any option with the same id selects that entry; an
     * unknown option gives -1.
     */
    public final void selectSize(SizeOption size) {
        selectedSizeIndex = sizes.indexOf(size);
    }

    /**
     * Built once over sizes and then reused; the cache is not parcelled, so a restored instance
     * builds a new one.
     */
    public final MultiTypeAdapter getSizeAdapter() {
        if (sizeAdapterCache != null) {
            return sizeAdapterCache;
        }
        sizeAdapterCache = new MultiTypeAdapter();
        sizeAdapterCache.setItems(sizes);
        return sizeAdapterCache;
    }

    public final MultiTypeAdapter getFontAdapter() {
        if (fontAdapterCache != null) {
            return fontAdapterCache;
        }
        fontAdapterCache = new MultiTypeAdapter();
        fontAdapterCache.setItems(fonts);
        return fontAdapterCache;
    }

    /**
     * The background palette is reported as group key selectedColorIndex and position
     * selectedFontIndex within that group, as selectColor sets them.
     */
    @Override
    public final int getBgPaletteId() {
        return selectedColorIndex;
    }

    @Override
    public final int getBgPaletteIndex() {
        return selectedFontIndex;
    }

    /**
     * The text palette is reported as the resource colorResId and the index into colors chosen by
     * selectColorSet.
     */
    @Override
    public final int getTextPaletteRes() {
        return colorResId;
    }

    @Override
    public final int getTextPaletteIndex() {
        return selectedRawIndex;
    }

    @Override
    public final int getOpacity() {
        return opacity;
    }

    @Override
    public final int getRotation() {
        return rotation;
    }

    @Override
    public final int getSpacing() {
        return spacing;
    }

    @Override
    public final Uri getBgPictureUri() {
        return imageUri;
    }

    @Override
    public final int getAlignment() {
        return alignment;
    }

    @Override
    public final int getPointAmount() {
        return pointAmount;
    }

    @Override
    public final int getLineAmount() {
        return lineAmount;
    }

    @Override
    public final int getTextConvert() {
        return textConvert;
    }

    /**
     * Disturb points: the option's level in POINT_DENSITIES sets the dot density; level 0 draws
     * none.
     */
    public final void selectPointAmount(TextParams params, int index) {
        // pointAmount keeps the raw option index, and only the mapped level, which must lie in 0
        // to 3, picks the density; e.g. level 2 gives 0.04 and turns the dots on.
        pointAmount = index;
        params.effect.pointDensity = POINT_DENSITIES[TextConvertOptionsView.mapAmountIndex(index)];
        params.effect.pointsEnabled = params.effect.pointDensity > 0;
    }

    /**
     * Disturb lines: the option's level in LINE_DENSITIES sets the line density; level 0 draws
     * none.
     */
    public final void selectLineAmount(TextParams params, int index) {
        // Follows the same scheme as selectPointAmount: level 3 gives 0.065 and turns lines on,
        // while level 0 gives 0 and turns them off.
        lineAmount = index;
        params.effect.lineDensity = LINE_DENSITIES[TextConvertOptionsView.mapAmountIndex(index)];
        params.effect.linesEnabled = params.effect.lineDensity > 0;
    }

    /**
     * Only 1 and 2 change anything in convertText; any other value leaves the text unchanged.
     */
    public final void selectTextConvert(int index) {
        textConvert = index;
    }

    /**
     * The text as shown and exported: option 1 maps each character to its Martian form, option 2
     * to its split form; characters without an entry stay as they are.
     */
    public final String convertText(String text) {
        if (text == null || (textConvert != 1 && textConvert != 2)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The char is boxed to a Character key. A mapped value is appended through its string
            // form, so one character can become several.
            Object converted = textConvert == 1
                    ? MartianCharMap.MartianMapHolder.getInstance().charMap.get(c)
                    : SplitWordDictionary.SplitWordDictionaryHolder.getInstance().wordMap.get(c);
            sb.append(converted != null ? converted : c);
        }
        return sb.toString();
    }

    /**
     * Points selectedRawIndex at the first entry in colors with exactly that colour value, or -1
     * when none matches, and returns it.
     */
    public final int selectColorSet(int color) {
        this.selectedRawIndex = findColorSetIndex(color);
        return selectedRawIndex;
    }

    private int findColorSetIndex(int color) {
        for (int i = 0; i < colors.size(); i++) {
            int temp = colors.get(i).color;
            if (temp == color) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each orientation ordinal adds 45 degrees to a base of 90, wrapped into 0 to 359: ordinal 0
     * gives 90, 2 gives 180, 6 gives 360 % 360 = 0, and 7 gives 45.
     */
    public static int getRotationDegrees(GradientPaletteItem item) {
        //把orientation的枚举值转换为角度值
        //每个枚举值之间的差距是45度
        int baseAngle = 90;
        int angleStep = 45;
        int orientationIndex = item.orientation.ordinal();
        int rotationAngle = (baseAngle + (orientationIndex * angleStep)) % 360;
        return rotationAngle;
    }

    /**
     * getLastSize and getFirstSize both throw on an empty sizes list.
     */
    public final SizeOption getLastSize() {
        return sizes.get(sizes.size() - 1);
    }

    public final SizeOption getFirstSize() {
        return sizes.get(0);
    }

    /**
     * Loaded from water_mark_colors on the first call and cached; a loaded list comes back with
     * the object after a parcel round trip.
     */
    public final List<ColorPaletteItem> getWatermarkColors() {
        if (watermarkColors != null) {
            return watermarkColors;
        }
        watermarkColors = GradientLoader.loadColorList(R.raw.water_mark_colors);
        return watermarkColors;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor field for field, so a new field has to be
        // written and read at the same position.
        dest.writeTypedList(this.sizes);
        //选中位置
        dest.writeInt(this.selectedSizeIndex);
        dest.writeTypedList(this.fonts);
        dest.writeInt(this.selectedColorSetIndex);
        dest.writeTypedList(this.gradients);
        dest.writeTypedList(this.colors);
        dest.writeInt(this.colorResId);
        dest.writeInt(this.selectedRawIndex);
        dest.writeParcelable(this.colorGroups, flags);
        dest.writeInt(this.selectedColorIndex);
        dest.writeInt(this.selectedFontIndex);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.opacity);
        dest.writeInt(this.rotation);
        dest.writeString(this.styleName);
        dest.writeTypedList(this.watermarkColors);
        dest.writeInt(this.spacing);
        dest.writeInt(this.pointAmount);
        dest.writeInt(this.lineAmount);
        dest.writeInt(this.textConvert);
    }

    public static final Parcelable.Creator<StyleSettings> CREATOR = new Parcelable.Creator<StyleSettings>() {
        @Override
        public StyleSettings createFromParcel(Parcel source) {
            return new StyleSettings(source);
        }

        @Override
        public StyleSettings[] newArray(int size) {
            return new StyleSettings[size];
        }
    };
}
