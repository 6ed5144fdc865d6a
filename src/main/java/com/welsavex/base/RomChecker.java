package com.welsavex.base;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Tells which vendor wallpaper screen the device offers.
 */
public final class RomChecker {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True when the gallery3d wallpaper activity is installed.
     */
    public static boolean supportsGalleryWallpaper() {
        try {
            AppContext.get().getPackageManager().getActivityInfo(
                    new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
