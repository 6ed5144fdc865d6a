/*
 * Stateless bitmap helpers. Methods given recycle=true free the source bitmap, so the caller must
 * not use it afterwards.
 */
package com.welsavex.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers: rotate, write to a file, pick a decode sample size, draw a drawable resource.
 */
public final class BitmapRotator {

    /**
     * Rotates by degrees about (px, py). 0 degrees returns src itself. With recycle, src is
     * recycled once a new bitmap exists.
     */
    public static Bitmap rotate(Bitmap src, int degrees, float px, float py, boolean recycle) {
        if (degrees == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        // Filtering is on so rotated edges are smoothed. createBitmap can return src itself, so
        // src is recycled only when a different bitmap came back.
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (recycle && rotated != src && !src.isRecycled()) {
            src.recycle();
        }
        return rotated;
    }

    /**
     * Writes src to file (parent folders are created). Returns false on any failure.
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, int quality, boolean recycle) {
        // Null or zero-sized input returns false before any file or folder is touched.
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0 || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        boolean success = false;
        // try-with-resources closes the stream even when compress throws.
        try (OutputStream os = new FileOutputStream(file)) {
            success = src.compress(format, quality, os);
        } catch (IOException e) {
            Logger.logError(e);
        }
        // The source is recycled whether or not writing succeeded.
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return success;
    }

    /**
     * The largest power of two that keeps the decoded size at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 3000x4000 image with req 750x1000 gives halves 1500x2000. Size 1 passes, so
        // it doubles to 2; 750/1000 still meet the request, so it doubles to 4; 375/500 fail, so 4
        // is returned and the decode comes out 750x1000.
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        int inSampleSize = 1;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Draws the drawable resource (bitmap or vector) into a new ARGB_8888 bitmap of its
     * intrinsic size.
     */
    public static Bitmap getBitmap(int resId) {
        // Needs AppContext.init to have run. Drawables without an intrinsic size report -1, and
        // createBitmap rejects that.
        Drawable drawable = AppContext.get().getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
