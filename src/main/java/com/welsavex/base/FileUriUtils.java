/*
 * Maps app files to content Uris whose path is the file's absolute path. Provider reverses that
 * mapping: it opens the file read-only, guesses the MIME type from the name, and reports the name
 * and size. Insert, delete and update change nothing.
 */
package com.welsavex.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * Content Uris for the app's own files, served read-only by Provider (registered in the manifest
 * under the authority "<package>.files", not exported, granting Uri permissions).
 */
public final class FileUriUtils {

    public static Uri getUri(File file) {
        // Example: file /a/b.png gives the Uri path /a/b.png under authority package + ".files",
        // which openFile and query turn back into the same File.
        return new Uri.Builder()
                .scheme("content")
                .authority(AppContext.get().getPackageName() + ".files")
                .path(file.getAbsolutePath())
                .build();
    }

    public static final class Provider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Guessed from the file extension; null when the extension is unknown.
            return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The requested mode is ignored; the file is always opened read-only.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Answers the name and size that receiving apps ask for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The projection is ignored and both columns are always returned. A missing file
            // yields size 0, because File.length reports 0.
            File file = new File(uri.getPath());
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes through the provider are refused: insert returns null, and delete and update
            // report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
