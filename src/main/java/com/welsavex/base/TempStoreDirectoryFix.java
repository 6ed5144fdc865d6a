/*
 * Callback override that, on its first call for each instance, points SQLite's
 * temp_store_directory at database/temp under the directory from sc.a().getFilesDir(), creating
 * the folder when missing and acting only if it can be read and written.
 */
package com.welsavex.base;

import java.io.File;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression", "unused"})
public final class TempStoreDirectoryFix extends mc.b {

    private boolean applied = false;

    @Override
    public void a(mw db) {
        super.a(db);
        // Skips when already attempted or when the "is_temp_store_dir_fix_enabled" check, whose
        // default argument is true, returns false.
        if (applied || !rt.a().b("is_temp_store_dir_fix_enabled", true)) {
            return;
        }
        try {
            String storeDirectory = sc.a().getFilesDir() +
                    File.separator + "database" +
                    File.separator + "temp";
            File tempDir = new File(storeDirectory);
            boolean exists = tempDir.exists();
            if ((exists && tempDir.isDirectory()) || (!exists && tempDir.mkdirs())) {
                if (tempDir.canRead() && tempDir.canWrite()) {
                    String sql = "PRAGMA temp_store_directory = '" + storeDirectory + "'";
                    db.c(sql);
                    bjp.b("temp_store_directory changed: %s", storeDirectory);
                }
            }
        } catch (Throwable t) {
            // Any throwable passes false under the same key, and applied still becomes true, so
            // each instance tries once.
            rt.a().a("is_temp_store_dir_fix_enabled", false);
            bjp.b(t);
        }
        applied = true;
    }
}
