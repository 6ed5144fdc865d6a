package com.welsavex.base;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.welsavex.texttoimage.model.FreeVersionUpgradeInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import io.reactivex.Single;

@SuppressWarnings("unused")
public final class AppUtils {

    /**
     * Returns a file in a folder of the external cache directory, creating the folder
     * and a .nomedia marker in it when missing.
     *
     * @param context   Context.
     * @param directory The folder to save cache file.
     * @param filename  Cache file name.
     * @return A cache file, or null if the folder is not available.
     */
    public static File getCacheFile(Context context,
                                             String directory,
                                             String filename) {
        // Returns null when external storage is unavailable, before any folder is touched.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File cacheFolder = new File(cacheDir, directory);
        if (!cacheFolder.exists() && !cacheFolder.mkdirs()) {
            return null;
        }
        File nomediaFile = new File(cacheFolder, ".nomedia");
        // The .nomedia marker keeps Android's media scanner from indexing cached files. If
        // creating it fails, the error is only logged and the file is still returned.
        if (!nomediaFile.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                nomediaFile.createNewFile();
            } catch (IOException e) {
                Logger.logError(e);
            }
        }
        // Only the File object is built; the caller creates or writes the file.
        return new File(cacheFolder, filename);
    }

    /**
     * Fetch upgrade info from api.
     *
     * @return upgrade info, forced when the force_upgrade preference is set.
     */
    public static Single<FreeVersionUpgradeInfo> getUpgradeInfo() {
        // The "force_upgrade" preference skips the network. The result has only isForceUpgrade
        // set, and every other field keeps its default.
        if (SPUtils.getInstance().getBoolean("force_upgrade", false)) {
            FreeVersionUpgradeInfo upgradeInfo = new FreeVersionUpgradeInfo();
            upgradeInfo.isForceUpgrade = true;
            return Single.just(upgradeInfo);
        } else {
            return ApiClient.InstanceHolder.getInstance().api.fetchFreeVersionUpgradeInfo()
                    .map(ResultMapper::unwrap);
        }
    }

    public static boolean isChinese() {
        // Compares language only, so every "zh" locale matches, whatever its country.
        return Locale.CHINA.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
