/*
 * Decodes images from content URIs into bitmaps, and blurs bitmaps in place with RenderScript. One
 * loader keeps the full size and applies the EXIF rotation; the other samples, rotates and
 * center-crops the image to a requested size. Both loaders read the rotation through
 * ExifInfo.readOrientation and pass it to BitmapRotator.rotate before returning. They return null
 * on failure, so callers must handle a missing bitmap.
 */
package com.welsavex.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {

    /**
     * Opens the URI stream, decodes it into a mutable bitmap, then rotates it by the EXIF degrees.
     * Returns null when there is no stream, when decoding yields nothing or a zero-sized image, or
     * on an IOException. The finally block closes the stream even on the early null return.
     */
    public static Bitmap loadBitmap(Uri uri, boolean mutable) {
        InputStream stream;
        try {
            stream = AppContext.get().getContentResolver().openInputStream(uri);
            if (stream == null) {
                return null;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);

                if (isInvalidBitmap(bitmap)) {
                    return null;
                }

                return BitmapRotator.rotate(bitmap, ExifInfo.readOrientation(uri), 0, 0, true);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }
    }

    /**
     * Blurs the given bitmap in place, so the return value is the same object. Any exception, such
     * as a radius outside the intrinsic's accepted range above 0 and up to 25, is logged. The copy
     * back is the last step, so on failure the bitmap is left as it was. All RenderScript objects
     * are destroyed in finally.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float radius, boolean copyOld) {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blurScript = null;
        try {
            rs = RenderScript.create(AppContext.get());
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);
            blurScript.setRadius(radius);
            blurScript.forEach(output);
            output.copyTo(bitmap);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
        }
        return bitmap;
    }

    private static boolean isInvalidBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0;
    }

    /**
     * Decodes with a sample size, rotates upright, then scales the image to cover width by height
     * and crops the center. Returns null on a missing descriptor, an invalid decode or an
     * IOException.
     */
    public static Bitmap loadScaledBitmap(Uri uri, int width, int height) {
        Bitmap resource;
        try {
            ParcelFileDescriptor descriptor = AppContext.get().getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor == null) {
                return null;
            }
            try {
                int orientation = ExifInfo.readOrientation(uri);
                // Images rotated by 90 or 270 degrees are decoded with the requested size swapped
                int reqWidth;
                int reqHeight;
                if (orientation == 0 || orientation == 180) {
                    reqWidth = width;
                    reqHeight = height;
                } else {
                    reqHeight = width;
                    reqWidth = height;
                }

                FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                if (fileDescriptor == null) {
                    resource = null;
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass fills only outWidth and outHeight, so the sample size comes
                    // from the real dimensions; the second pass decodes the reduced pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                    options.inSampleSize = BitmapRotator.calculateInSampleSize(options, reqWidth, reqHeight);
                    options.inJustDecodeBounds = false;
                    resource = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                }

                if (isInvalidBitmap(resource)) {
                    return null;
                }
                resource = BitmapRotator.rotate(resource, orientation, resource.getWidth() / 2.0f, resource.getHeight() / 2.0f, true);
                int bitmapWidth = resource.getWidth();
                int bitmapHeight = resource.getHeight();
                // A decode that already matches the requested size is returned without another
                // copy.
                if (width == bitmapWidth && height == bitmapHeight) {
                    return resource;
                }
                // Scale so the requested size is covered, then crop around the center
                Matrix matrix = new Matrix();
                // Example: a 100x100 target from a 400x300 bitmap gives scale max(0.25, 0.333) =
                // 0.333, so the source crop is 300x300. Then x = 200 - 150 = 50 and y = 150 - 150
                // = 0. createBitmap cuts that square and shrinks it by the scale to 100x100.
                float scale = Math.max(width / (float) bitmapWidth, height / (float) bitmapHeight);
                matrix.setScale(scale, scale);
                width = Math.round(width / scale);
                height = Math.round(height / scale);

                int x = (int) (bitmapWidth * 0.5f - width / 2);
                int y = (int) (bitmapHeight * 0.5f - height / 2);
                // Clamping keeps the crop rectangle inside the bitmap when the centered offset
                // would run past an edge.
                x = Math.max(Math.min(x, bitmapWidth - width), 0);
                y = Math.max(Math.min(y, bitmapHeight - height), 0);
                resource = Bitmap.createBitmap(resource, x, y, width, height, matrix, true);
            } finally {
                if (descriptor != null) {
                    descriptor.close();
                }
            }
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        }

        return resource;
    }

}
