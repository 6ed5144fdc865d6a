/*
 * Draws a palette of gradient cells, each filled with a linear gradient along one of the eight
 * GradientDrawable orientations. Endpoint tables per orientation are rebuilt whenever the cell
 * size changes, and drawCell picks the row for the view's current orientation. Tapping the already
 * selected item advances that item's orientation by one step and redraws, and its check mark is
 * rotated to match. The view's orientation is written to saved state as an ordinal and read back
 * on restore.
 */
package com.welsavex.base.widget.color_palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.welsavex.base.BitmapRotator;
import com.welsavex.base.GradientPaletteItem;
import com.welsavex.base.PaletteItem;
import com.welsavex.base.PaletteView;
import com.welsavex.base.R;

public class GradientPaletteView extends PaletteView {

    /**
     * One row per Orientation ordinal, each holding x0, y0, x1, y1 of the gradient line relative
     * to a cell's top-left corner.
     */
    private float[][] cellPoints;
    /**
     * View-wide direction used by drawCell for every cell; starts as TOP_BOTTOM.
     */
    private Orientation orientation;
    /**
     * Rotation pivot at the center of the check bitmap, set once when that bitmap is first loaded.
     */
    private float centerX, centerY;

    public GradientPaletteView(Context context) {
        this(context, null);
    }

    public GradientPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.cellPoints = GradientPaletteItem.buildGradientPoints(this.cellSize, this.cellSize);
        this.orientation = Orientation.TOP_BOTTOM;
    }

    @Override
    public void setCellSize(int cellSize) {
        // The endpoint table is rebuilt after the base stores the new size, so gradients span the
        // new cell size.
        super.setCellSize(cellSize);
        this.cellPoints = GradientPaletteItem.buildGradientPoints(cellSize, cellSize);
    }

    /**
     * Only stores the value; no redraw is requested, so cells show it on the next draw.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public final Bitmap getCheckBitmap(PaletteItem item) {
        final GradientPaletteItem gradientItem = (GradientPaletteItem) item;
        // The inherited checkBitmap is loaded once and its center is cached, so each call only
        // rotates.
        if (this.checkBitmap == null) {
            this.checkBitmap = BitmapRotator.getBitmap(R.drawable.cp_ic_check_gradient_item);
            this.centerX = this.checkBitmap.getWidth() / 2f;
            this.centerY = this.checkBitmap.getHeight() / 2f;
        }
        // Each orientation step is 45 degrees
        final int degrees = gradientItem.orientation.ordinal() * 45;
        return BitmapRotator.rotate(this.checkBitmap, degrees, centerX, centerY, false);
    }

//    -------------------------------- draw and tap ----------------------------------------------

    @Override
    public final void drawCell(Canvas canvas, PaletteItem item, int cellXStart, int cellYStart, int cellXEnd, int cellYEnd) {
        final GradientPaletteItem gradientItem = (GradientPaletteItem) item;
        // The gradient follows the view's orientation field, while the check bitmap follows the
        // item's own orientation.
        final float[] cellPoint = this.cellPoints[this.orientation.ordinal()];
        final float x0 = cellXStart + cellPoint[0];
        final float y0 = cellYStart + cellPoint[1];
        final float x1 = cellXStart + cellPoint[2];
        final float y1 = cellYStart + cellPoint[3];
        final int[] colors = gradientItem.colors;
        this.paint.reset();
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        // A new shader is built for each cell on each draw; null positions spread the colors
        // evenly, and CLAMP repeats the end colors beyond the endpoints.
        this.paint.setShader(new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP));
        if (this.circle) {
            // The circle radius is half the cell size, centered one radius in from the cell's
            // top-left corner.
            final float radius = this.cellSize / 2f;
            final float cx = cellXStart + radius;
            final float cy = cellYStart + radius;
            canvas.drawCircle(cx, cy, radius, this.paint);
        } else {
            canvas.drawRoundRect(cellXStart, cellYStart, cellXEnd, cellYEnd, this.cellCorner, this.cellCorner, this.paint);
        }
    }

    @Override
    public final void notifyClickSameItem(PaletteItem item) {
        final GradientPaletteItem gradientItem = (GradientPaletteItem) item;
        super.notifyClickSameItem(gradientItem);
        final Orientation[] values = Orientation.values();
        // Wraps around the eight orientations: TL_BR at ordinal 7 gives (7 + 1) % 8 = 0, which is
        // TOP_BOTTOM.
        final int nextOrientation = (gradientItem.orientation.ordinal() + 1) % values.length;
        gradientItem.orientation = values[nextOrientation];
        // Redraw so the check mark is rotated to the item's new orientation, then the listener
        // receives the updated item.
        invalidate();

        notifyCheckedItem(gradientItem);
    }

//    -------------------------------- state save/restore ----------------------------------------------

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // The view's orientation is appended to the base fields so the gradient direction survives
        // recreation.
        return new SavedState(superState, this.selectedIndex, this.cellSize, this.circle, this.verticalSpace, this.minHorizontalSpace, this.orientation);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        restoreState(this, ss);
        // An index of -1 falls back to TOP_BOTTOM; any other value is used directly as an
        // Orientation ordinal.
        this.orientation =
                ss.orientationIndex == -1 ? Orientation.TOP_BOTTOM : Orientation.values()[ss.orientationIndex];
    }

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

        /**
         * Ordinal of the view's Orientation, stored as an int so it can be written to a Parcel.
         */
        private final int orientationIndex;

        SavedState(Parcelable superState, int selectedIndex, int cellSize, boolean circle, int verticalSpace, int minHorizontalSpace, Orientation orientation) {
            super(superState, selectedIndex, cellSize, circle, verticalSpace, minHorizontalSpace);
            this.orientationIndex = orientation.ordinal();
        }

        SavedState(Parcel source) {
            super(source);
            // Read after the base fields, matching writeToParcel, which writes the base fields
            // first and this int last.
            this.orientationIndex = source.readInt();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.orientationIndex);
        }
    }
}
