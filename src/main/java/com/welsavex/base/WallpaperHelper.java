/*
 * Offers three ways to use an image as wallpaper: write a stream through WallpaperManager, or hand
 * a content URI for a file to a theme-manager activity or to the gallery's wallpaper activity.
 * Each reports success as a boolean, so a caller can try them in turn.
 */
package com.welsavex.base;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class WallpaperHelper {

    public static boolean setWallpaperStream(Context context,
                                             InputStream data,
                                             int which) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Returns false when no manager is available for this context.
        if (manager == null) {
            return false;
        }

        try {
            // From API 24, the which flags choose the system screen, the lock screen or both, a
            // null crop hint uses the whole image, and true allows backup. Older versions take
            // only the stream and ignore which.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.setStream(data, null, true, which);
            } else {
                manager.setStream(data);
            }

            return true;
        } catch (IOException e) {
            Logger.logError(e);
        }

        return false;
    }

    /**
     * Targets a fixed component. If it is missing, startActivity throws and this returns false, so
     * the caller can try another route. The read grant lets that app open the URI from FileUriUtils.getUri.
     */
    public static boolean openMiuiWallpaperDetail(Activity activity, File file) {
        try {
            ComponentName cmp = new ComponentName("com.android.thememanager",
                    "com.android.thememanager.activity.WallpaperDetailActivity");
            Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileUriUtils.getUri(file), "image/*");
            // 壁纸的内容类型。
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(cmp);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logError(e);
        }

        return false;
    }

    /**
     * Works like the method above, but sends a plain view intent to the gallery's wallpaper
     * activity. false means that activity could not be started.
     */
    public static boolean openGalleryWallpaper(Context context, File file) {
        try {
            ComponentName cmp = new ComponentName("com.android.gallery3d",
                    "com.android.gallery3d.app.Wallpaper");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileUriUtils.getUri(file), "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(cmp);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logError(e);
        }

        return false;
    }
}
