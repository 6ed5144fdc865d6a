// Stand-in for subsampling-scale-image-view's SubsamplingScaleImageView: decodes the whole image
// and draws it at a scale, kept inside the view's bounds; drag pans and pinch zooms (stubs/).
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class SubsamplingScaleImageView extends View {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CUSTOM = 3;

    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float maxScale = 2f;
    private Bitmap bitmap;
    private ImageViewState pendingState;
    private boolean ready;
    private float scale;
    private float translateX;
    private float translateY;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public SubsamplingScaleImageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging has no fling momentum afterwards, and no double-tap zoom is handled,
                // unlike the library.
                translateX -= distanceX;
                translateY -= distanceY;
                fitToBounds();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = clampScale(scale * detector.getScaleFactor(), true);
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                translateX = focusX - (focusX - translateX) * newScale / scale;
                translateY = focusY - (focusY - translateY) * newScale / scale;
                scale = newScale;
                fitToBounds();
                return true;
            }
        });
    }

    /** SCALE_TYPE_CENTER_INSIDE keeps the image at least as large as fits the view; CUSTOM does not. */
    public final void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public final void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** Shows the whole image centred at the scale that fits it inside the view. */
    public final void setImage(ImageSource imageSource) {
        setImage(imageSource, null);
    }

    /** Shows the image at the state's scale, with the state's image point at the view's centre. */
    public final void setImage(ImageSource imageSource, ImageViewState state) {
        if (state != null && state.getOrientation() != 0) {
            // The library also accepts 90, 180 and 270 here.
            throw new IllegalArgumentException("Only orientation 0 is supported");
        }
        // Decodes synchronously on the calling thread; the library loads in the background.
        bitmap = imageSource.decode(getContext());
        pendingState = state;
        ready = false;
        initialiseIfReady();
        invalidate();
    }

    private float fitInsideScale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float clampScale(float value, boolean keepMinimum) {
        value = Math.min(value, maxScale);
        if (keepMinimum && minimumScaleType == SCALE_TYPE_CENTER_INSIDE) {
            value = Math.max(value, fitInsideScale());
        }
        return value;
    }

    private void initialiseIfReady() {
        if (ready || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (pendingState != null) {
            scale = clampScale(pendingState.getScale(), true);
            translateX = getWidth() / 2f - pendingState.getCenter().x * scale;
            translateY = getHeight() / 2f - pendingState.getCenter().y * scale;
        } else {
            scale = fitInsideScale();
            translateX = 0;
            translateY = 0;
        }
        pendingState = null;
        ready = true;
        fitToBounds();
    }

    /** A scaled side smaller than the view is centred; a larger one may not leave a gap at an edge. */
    private void fitToBounds() {
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        translateX = width <= getWidth() ? (getWidth() - width) / 2 : Math.max(getWidth() - width, Math.min(0, translateX));
        translateY = height <= getHeight() ? (getHeight() - height) / 2 : Math.max(getHeight() - height, Math.min(0, translateY));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (ready) {
            fitToBounds();
        } else {
            initialiseIfReady();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initialiseIfReady();
        if (!ready) {
            return;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
