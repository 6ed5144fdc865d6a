/*
 * Static drawing helpers for the rendered text image: underlines under each laid-out line, random
 * dots and strokes for a noise effect, a rotated gradient shader and a diagonal watermark pattern.
 * Each draw method resets the caller's Paint before setting it up, so no earlier paint state
 * carries over, and a gradient in TextParams replaces the plain color. One Random is created on
 * first use and shared by all calls.
 */
package com.welsavex.base;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;

import java.util.Random;

public final class TextRenderer {

    private static Random random;

    // Draws a line below each text line.
    public static void drawUnderlines(int viewHeight, TextParams params, Paint paint, Canvas canvas,
                                      Rect r, TextLayoutUtils.LineProvider lineProvider) {
        // Reset first because the paint is passed in from the caller. With a gradient set,
        // underlineColor is not used.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(params.underlineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        int[] gradientColors = params.gradientColors;
        if (gradientColors != null) {
            Shader shader = createGradientShader(viewHeight, gradientColors, params.gradientAngle);
            paint.setShader(shader);
        } else {
            paint.setColor(params.underlineColor);
        }

        // Each getLineBounds call also fills r, and r's left and right become the ends of that
        // underline.
        for (int i = 0; i < lineProvider.getLineCount(); i++) {
            // For a StaticLayout, getLineBounds returns the line's baseline, so each line sits
            // DimenUtils.dp2px(4) below it.
            int y = lineProvider.getLineBounds(i, r) + DimenUtils.dp2px(4);
            canvas.drawLine(r.left, y, r.right, y, paint);
        }
    }

    /**
     * Nothing is drawn unless pointsEnabled or linesEnabled is set. Here these flags give random
     * dots and random strokes.
     */
    public static void drawNoiseEffects(TextParams params, Canvas canvas, Paint paint, int viewWidth, int viewHeight) {
        TextEffect effect = params.effect;
        if (!effect.pointsEnabled && !effect.linesEnabled) {
            return;
        }

        Random rnd = getRandom();

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(effect.strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        int[] gradientColors = params.gradientColors;
        if (gradientColors != null) {
            // The gradient length here is viewWidth, while drawUnderlines passes viewHeight.
            Shader shader = createGradientShader(viewWidth, gradientColors, params.gradientAngle);
            paint.setShader(shader);
        } else {
            paint.setColor(params.textColor);
        }

        if (effect.pointsEnabled) {
            // The dot count scales with height, text size and pointDensity. For example, 1000 × 20
            // × 0.01 gives 200 dots.
            int count = (int) (viewHeight * params.textSize * effect.pointDensity);
            for (int i = 0; i < count; i++) {
                // Needs viewWidth and viewHeight above zero, since nextInt throws on 0.
                int x = rnd.nextInt(viewWidth);
                int y = rnd.nextInt(viewHeight);
                canvas.drawPoint(x, y, paint);
            }
        }

        if (effect.linesEnabled) {
            // Strokes take their width from effect.shadowOffset, which replaces the strokeWidth
            // used for the dots.
            paint.setStrokeWidth(effect.shadowOffset);
            // For example, viewHeight 1000 and lineDensity 0.05 give 50 strokes; a product below 1
            // draws none.
            int count = (int) (viewHeight * effect.lineDensity);
            for (int j = 0; j < count; j += 1) {
                int x = rnd.nextInt(viewWidth);
                int y = rnd.nextInt(viewHeight);
                // viewWidth must be at least 2, since nextInt(halfWidth) throws on 0. Each offset
                // falls between -(halfWidth - 1) and halfWidth - 1.
                int halfWidth = viewWidth / 2;
                int offsetX = randomInRange(-rnd.nextInt(halfWidth), rnd.nextInt(halfWidth));
                int offsetY = randomInRange(-rnd.nextInt(halfWidth), rnd.nextInt(halfWidth));
                canvas.drawLine(x, y, x + offsetX, y + offsetY, paint);
            }
        }
    }

    /**
     * Created on first use and reused by every later call.
     */
    private static Random getRandom() {
        Random rnd = random;
        if (rnd != null) {
            return rnd;
        }

        rnd = new Random();
        random = rnd;
        return rnd;
    }

    /**
     * Returns a value from min to max inclusive, and callers must pass min <= max. For example,
     * min -3 and max 5 give diff 8, nextInt(9) yields 0 to 8, and the result is -3 to 5.
     */
    private static int randomInRange(int min, int max) {
        int diff = max - min;
        if (diff == 0) {
            return min;
        }

        int seed = diff + 1;
        return min + getRandom().nextInt(seed);
    }

    /**
     * The gradient runs from y 0 to y height and repeats mirrored beyond that. The local matrix
     * then turns it by angle degrees about the origin, so an angle of 90 lays it horizontally.
     */
    public static Shader createGradientShader(float height, int[] gradientColors, int angle) {
        Shader shader = new LinearGradient(0, 0, 0, height,
                gradientColors, null,
                Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    public static void drawWatermarkText(SampleText sample, Canvas canvas, TextPaint paint,
                                         int viewWidth, int viewHeight, Rect r) {
        // The pattern covers 1.3 times the view. For viewHeight 1000 and viewWidth 800, bottom is
        // max(1300, 800) = 1300, and each row runs from x -1300 to 1040.
        final float offset = 0.3f;
        final float right = 1 + offset;
        float bottom = 1 + offset;

        bottom *= viewHeight;
        bottom = Math.max(bottom, viewWidth);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(sample.color);
        paint.setAlpha(sample.alpha);

        paint.setTextSize(sample.getPxSize());
        canvas.save();

        // Turns the canvas 45 degrees counterclockwise about the origin, which moves the view's
        // lower-left corner to negative x, so rows start at -bottom. save and restore keep the
        // turn from reaching later drawing.
        canvas.rotate(-45);

        String text = sample.text;
        paint.getTextBounds(text, 0, text.length(), r);
        // Copies are 60dp apart: h steps across by text width plus the gap, and v steps down by
        // text height plus the gap. Odd rows start one text width later, which staggers the grid.
        // y is an int, so the fraction of each step v is dropped.
        float h = DimenUtils.dp2px(60) + r.width();
        float v = DimenUtils.dp2px(60) + r.height();
        for (int y = 0, i = 0; y <= bottom; y += v, i++) {
            float x = -bottom;
            x = x + (i % 2) * r.width();

            while (x <= right * viewWidth) {
                canvas.drawText(text, x, y, paint);
                x += h;
            }
        }

        canvas.restore();
    }
}
