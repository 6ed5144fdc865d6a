/*
 * Draws a palette of solid color cells as circles or rounded rectangles on top of the shared
 * PaletteView logic. drawCell fills each cell with the item's color and adds an inner stroke only
 * for white. getCheckBitmap picks between the base check mark and a lazily loaded second check
 * bitmap, and recycleCheckBitmap releases both. Saved state carries the base fields only, so the
 * subclass exists to keep the restored type matching this view.
 */
package com.welsavex.base.widget.color_palette;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.welsavex.base.BitmapRotator;
import com.welsavex.base.ColorPaletteItem;
import com.welsavex.base.R;
import com.welsavex.base.PaletteItem;
import com.welsavex.base.PaletteView;
import com.welsavex.base.ResourceColors;

public class ColorPaletteView extends PaletteView {

    /**
     * Stroke width in pixels and stroke color are read once from resources in the constructor and
     * used only for the white-cell outline.
     */
    private final int innerStrokeWidth, strokeColor;
    /**
     * Cache for the check mark shown on items whose dark flag is false; null until first needed
     * and reset to null on recycle.
     */
    private Bitmap checkDarkBitmap;

    public ColorPaletteView(Context context) {
        this(context, null);
    }

    public ColorPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Resources res = context.getResources();
        this.innerStrokeWidth = res.getDimensionPixelSize(R.dimen.cp_cell_inner_stroke_width);
        this.strokeColor = ResourceColors.getColor(context, R.color.cp_ceil_stroke_color);
    }

    /**
     * Items with dark set reuse the base class's check bitmap; every other item gets
     * cp_ic_check_dark_item. The cast requires every item given to this view to be a
     * ColorPaletteItem.
     */
    @Override
    public final Bitmap getCheckBitmap(PaletteItem item) {
        final ColorPaletteItem colorItem = (ColorPaletteItem) item;
        if (colorItem.dark) {
            return super.getCheckBitmap(colorItem);
        } else {
            return getCheckDarkBitmap();
        }
    }

    private Bitmap getCheckDarkBitmap() {
        // Loaded at most once until recycleCheckBitmap clears the field, after which the next call
        // loads it again.
        if (this.checkDarkBitmap != null) return this.checkDarkBitmap;
        this.checkDarkBitmap = BitmapRotator.getBitmap(R.drawable.cp_ic_check_dark_item);
        return this.checkDarkBitmap;
    }

//    -------------------------------- draw ----------------------------------------------

    @Override
    public final void drawCell(Canvas canvas, PaletteItem item, int cellXStart, int cellYStart, int cellXEnd, int cellYEnd) {
        // The paint is shared with the base class and other cells, so it is reset first; otherwise
        // a stroke style or width left by a previous white cell would carry into this fill.
        final ColorPaletteItem colorItem = (ColorPaletteItem) item;
        this.paint.reset();
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(colorItem.color);
        // The circle's center sits one radius right of and below the cell's top-left corner.
        final float radius = getRadius();
        final float cx = cellXStart + radius;
        final float cy = cellYStart + radius;
        if (this.circle) {
            canvas.drawCircle(cx, cy, radius, this.paint);
        } else {
            canvas.drawRoundRect(cellXStart, cellYStart, cellXEnd, cellYEnd, this.cellCorner, this.cellCorner, this.paint);
        }
        // White cells get an inner stroke so they stay visible on a light background
        final boolean drawInnerStroke = colorItem.color == Color.WHITE || colorItem.color == 0xffffff;
        // Every color other than the two white values stops here after the fill.
        if (!drawInnerStroke) return;
        // The outline is drawn over the fill with the same shape and position, switching the
        // shared paint to stroke mode, which the next drawCell call undoes with reset.
        this.paint.setStrokeWidth(this.innerStrokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        if (this.circle) {
            canvas.drawCircle(cx, cy, radius, this.paint);
        } else {
            canvas.drawRoundRect(cellXStart, cellYStart, cellXEnd, cellYEnd, this.cellCorner, this.cellCorner, this.paint);
        }
    }

    @Override
    public final void recycleCheckBitmap() {
        // The base bitmap is released first; the isRecycled check avoids recycling the same bitmap
        // twice, and nulling the field makes getCheckDarkBitmap load a fresh copy later.
        super.recycleCheckBitmap();
        if (this.checkDarkBitmap != null && !this.checkDarkBitmap.isRecycled()) {
            this.checkDarkBitmap.recycle();
        }
        this.checkDarkBitmap = null;
    }

//    -------------------------------- state save/restore ----------------------------------------------

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores the selection index, cell size, shape flag and both spacings alongside the
        // framework's own state.
        final Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, this.selectedIndex, this.cellSize, this.circle, this.verticalSpace, this.minHorizontalSpace);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that did not come from this class is handed to the base unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // restoreState applies the saved selection, size, shape and spacing to this view after the
        // framework state is restored.
        restoreState(this, ss);
    }

    /**
     * Adds no fields, so its parcel layout is the same as the base SavedState; the CREATOR
     * rebuilds it as this type so the instanceof check above succeeds after process restore.
     */
    static final class SavedState extends PaletteView.SavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public final SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable superState, int selectedIndex, int cellSize, boolean circle, int verticalSpace, int minHorizontalSpace) {
            super(superState, selectedIndex, cellSize, circle, verticalSpace, minHorizontalSpace);
        }

        SavedState(Parcel source) {
            super(source);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }
    }
}
