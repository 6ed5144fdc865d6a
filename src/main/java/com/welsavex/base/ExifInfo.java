/*
 * Reads image metadata for a content URI: orientation and pixel size from EXIF tags, or a
 * bounds-only BitmapFactory decode when the tags are absent or unreadable. A separate reader turns
 * the EXIF orientation into degrees. Each read opens its own stream from the content resolver and
 * closes it before returning.
 */
package com.welsavex.base;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class ExifInfo {

    /**
     * Holds the raw EXIF orientation tag value when read from tags, and 0 when the size came from
     * the bounds decode.
     */
    public final int orientation;
    public final int width;
    public final int height;

    private ExifInfo(int orientation, int width, int height) {
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    /**
     * Builds the result from tags when both width and height are positive; otherwise, or on any
     * exception, it returns readSizeFromBounds. Null comes back when the resolver gives no stream,
     * here or in the fallback.
     */
    public static ExifInfo readExifInfo(Uri uri) {
        ExifInfo info;
        try (InputStream is = AppContext.get().getContentResolver().openInputStream(uri)) {
            if (is == null) {
                return null;
            }
            ExifInterface reader = new ExifInterface(is);
            int orientation = reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int width = reader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
            int height = reader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);

            // -1 marks a missing tag; ExifInterface itself reports 0 for an image without them.
            if (width <= 0 || height <= 0) {
                return readSizeFromBounds(uri);
            }

            info = new ExifInfo(orientation, width, height);
        } catch (Exception e) {
            Logger.logError(e);
            return readSizeFromBounds(uri);
        }
        return info;
    }

    private static ExifInfo readSizeFromBounds(Uri uri) {
        InputStream stream;
        try {
            stream = AppContext.get().getContentResolver().openInputStream(uri);
            if (stream == null) {
                return null;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);

                // If the bounds decode fails, BitmapFactory leaves outWidth and outHeight at -1,
                // so a non-null result can carry negative dimensions.
                return new ExifInfo(0, options.outWidth, options.outHeight);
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
     * Maps the EXIF tag to degrees: 90, 180 or 270 for the three rotation values. Normal,
     * undefined, flipped and transposed orientations give 0, as do a missing stream and a read
     * failure.
     */
    public static int readOrientation(Uri uri) {
        int rotation = 0;
        InputStream stream;
        try {
            stream = AppContext.get().getContentResolver().openInputStream(uri);
            if (stream == null) {
                return 0;
            }
            try {
                ExifInterface reader = new ExifInterface(stream);
                int orientation = reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (IOException e) {
            Logger.logError(e);
            return 0;
        }
        return rotation;
    }

}
