// Stand-in for Glide's RequestBuilder: shows the placeholder, decodes the image (a Uri off the
// main thread, with BitmapFactory), then sets it on the ImageView unless a newer request for that
// view came first (stubs/).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder {
    /**
     * There is no memory or disk cache, so every into() decodes again, unlike Glide.
     */
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "glide-decode");
        thread.setDaemon(true);
        return thread;
    });
    /** The latest request of each view; only that one may set the view's image. */
    private static final Map<ImageView, Object> REQUESTS = new WeakHashMap<>();

    private final Integer resourceId;
    private final Uri uri;
    private int placeholderId;
    private boolean centerCrop;

    RequestBuilder(Integer resourceId, Uri uri) {
        this.resourceId = resourceId;
        this.uri = uri;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    /** Scales the image to cover the view and cuts off what sticks out, keeping the centre. */
    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        Object request = new Object();
        REQUESTS.put(view, request);
        view.setImageDrawable(placeholderId != 0 ? view.getContext().getDrawable(placeholderId) : null);
        if (resourceId != null) {
            // A resource is set at once on the calling thread, where Glide loads it
            // asynchronously.
            deliver(view, request, view.getContext().getDrawable(resourceId));
            return;
        }
        Context context = view.getContext().getApplicationContext();
        // Uses the view's size as it is now; 0 before layout means a full-size decode and no crop,
        // whereas Glide waits for layout to learn the size.
        int targetWidth = view.getWidth();
        int targetHeight = view.getHeight();
        DECODER.execute(() -> {
            Bitmap bitmap = decode(context, uri, targetWidth, targetHeight);
            new Handler(Looper.getMainLooper()).post(() -> deliver(view, request, bitmap != null ? new BitmapDrawable(view.getResources(), bitmap) : null));
        });
    }

    /** A failed load leaves the placeholder. */
    private void deliver(ImageView view, Object request, Drawable drawable) {
        if (REQUESTS.get(view) != request) {
            return;
        }
        REQUESTS.remove(view);
        if (drawable == null) {
            return;
        }
        // Cropping happens only on the main thread at delivery, and only if the view already has a
        // size; Glide crops while decoding.
        if (centerCrop && view.getWidth() > 0 && view.getHeight() > 0) {
            drawable = new BitmapDrawable(view.getResources(), centerCrop(drawable, view.getWidth(), view.getHeight()));
        }
        view.setImageDrawable(drawable);
    }

    private static Bitmap centerCrop(Drawable drawable, int width, int height) {
        int sourceWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int sourceHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        float scale = Math.max(width / (float) sourceWidth, height / (float) sourceHeight);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate((width - sourceWidth * scale) / 2f, (height - sourceHeight * scale) / 2f);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, sourceWidth, sourceHeight);
        drawable.draw(canvas);
        return result;
    }

    /** Decodes at a power-of-two reduction that still covers the target size (when known). */
    private static Bitmap decode(Context context, Uri uri, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (targetWidth > 0 && targetHeight > 0) {
            options.inJustDecodeBounds = true;
            decodeStream(context, uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= targetWidth
                    && options.outHeight / (options.inSampleSize * 2) >= targetHeight) {
                options.inSampleSize *= 2;
            }
        }
        return decodeStream(context, uri, options);
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream is = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
