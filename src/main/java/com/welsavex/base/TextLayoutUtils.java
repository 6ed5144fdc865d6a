/*
 * A TextView that draws extra layers around its own text, with the style taken from the public
 * params field. The watermark is drawn first, then the text, then underlines and noise when there
 * is text to decorate. setGradient only stores the colours and angle. onSizeChanged later uses
 * them to rebuild a shader that is already on the paint at the new width. LineProvider lets
 * TextRenderer read line bounds and the line count from this view without depending on TextView.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * The editor's text view. It keeps the gradient it was given, so a shader set on its paint is
 * rebuilt for the new width whenever the view's size changes.
 */
public class TextLayoutUtils extends TextView {

    /**
     * The lines of a laid-out text: getLineBounds fills rect and returns the line's baseline.
     */
    public interface LineProvider {
        int getLineBounds(int line, Rect rect);

        int getLineCount();
    }

    /** The style drawn with the text: the watermark under it, underlines and noise over it. */
    public TextParams params;
    private int[] gradientColors;
    private int gradientAngle;

    public TextLayoutUtils(Context context) {
        super(context);
    }

    public final void setGradient(int[] colors, int angle) {
        this.gradientColors = colors;
        this.gradientAngle = angle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader is rebuilt only if one is already set, so a resize never turns a plain text
        // colour into a gradient. Calling setGradient by itself does not put a shader on the
        // paint.
        if (gradientColors != null && getPaint().getShader() != null) {
            getPaint().setShader(TextRenderer.createGradientShader(w, gradientColors, gradientAngle));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The watermark is drawn before super.onDraw, so the text is painted over it.
        if (params != null && params.hasWatermarkText()) {
            TextRenderer.drawWatermarkText(params.sampleText, canvas, new TextPaint(), getWidth(), getHeight(), new Rect());
        }
        super.onDraw(canvas);
        // Underlines and noise are skipped when the text is empty, and also when params is null.
        if (params != null && length() > 0) {
            if (params.underline) {
                // A LineProvider is built on each draw and forwards to this view's getLineBounds
                // and getLineCount, so the underlines follow the current layout.
                TextRenderer.drawUnderlines(getWidth(), params, new Paint(), canvas, new Rect(), new LineProvider() {
                    @Override
                    public int getLineBounds(int line, Rect rect) {
                        return TextLayoutUtils.this.getLineBounds(line, rect);
                    }

                    @Override
                    public int getLineCount() {
                        return TextLayoutUtils.this.getLineCount();
                    }
                });
            }
            TextRenderer.drawNoiseEffects(params, canvas, new Paint(), getWidth(), getHeight());
        }
    }
}
