/*
 * Draws a diagonal ribbon across one corner with centred white bold text. The band is traced once
 * for the top left corner and mirrored by scaling about the view centre. The text anchor is
 * computed directly for the chosen corner and rotated to follow the band. The setters only store
 * values and invalidate, so they can be called in any order.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A ribbon across one corner with a short text on it. Orientation: 1 top left, 2 top right,
 * 3 bottom left, 4 bottom right. Distance is from the corner to the ribbon, height its width.
 */
public final class LabelView extends View {

    /**
     * The ribbon edges run at 45 degrees, so perpendicular distances become axis offsets by
     * multiplying by this, and diagonal positions by dividing.
     */
    private static final float SQRT2 = (float) Math.sqrt(2);

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";
    private int labelHeight;
    private int distance;
    private int orientation = 1;

    public LabelView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setLabelText(String text) {
        this.text = text;
        invalidate();
    }

    public void setLabelBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setLabelHeight(int height) {
        labelHeight = height;
        // Text is 80 percent of the band width, so it fits inside with a margin. Example: height
        // 20 gives a text size of 16.
        textPaint.setTextSize(height * 0.8F);
        invalidate();
    }

    public void setLabelOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setLabelDistance(int distance) {
        this.distance = distance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean right = orientation == 2 || orientation == 4;
        // Orientations 3 and 4 are the bottom corners, and 2 and 4 the right ones.
        boolean bottom = orientation >= 3;
        float w = getWidth(), h = getHeight();
        // The band is drawn for the top left corner and mirrored to the chosen one.
        float inner = distance * SQRT2, outer = (distance + labelHeight) * SQRT2;
        canvas.save();
        // A -1 scale about the centre mirrors the top left shape to the chosen corner without
        // recomputing the path.
        canvas.scale(right ? -1 : 1, bottom ? -1 : 1, w / 2, h / 2);
        path.reset();
        // The quad lies between the lines x+y=inner and x+y=outer. Example: distance 10 and height
        // 20 give edges about 14.1 and 42.4 along each axis.
        path.moveTo(inner, 0);
        path.lineTo(outer, 0);
        path.lineTo(0, outer);
        path.lineTo(0, inner);
        path.close();
        canvas.drawPath(path, backgroundPaint);
        canvas.restore();
        // The text sits on the band's middle line, where it crosses the corner's diagonal.
        float middle = (distance + labelHeight / 2F) / SQRT2;
        // Example: distance 10 and height 20 give middle 20/1.414, about 14.1 from each edge of
        // the chosen corner.
        float x = right ? w - middle : middle, y = bottom ? h - middle : middle;
        canvas.save();
        // Top left and bottom right bands rise to the right, so -45 aligns the text with them; the
        // other two corners need +45.
        canvas.rotate(right == bottom ? -45 : 45, x, y);
        // ascent is negative, so subtracting half of ascent+descent centres the text's height on
        // y.
        canvas.drawText(text, x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
