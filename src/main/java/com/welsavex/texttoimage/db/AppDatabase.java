/*
 * Stores downloaded fonts in one SQLite table, through this singleton helper and its inner
 * FontDao, which reuses the helper's readable and writable connections. getInstance returns one
 * helper per current application context. Every DAO call opens the database on demand, so the
 * table is created the first time any query runs. Rows are keyed by the font id, which insert
 * writes as type, and getAll reads them back into FileEntry objects in the same column order.
 */
package com.welsavex.texttoimage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welsavex.base.AppContext;
import com.welsavex.base.FileEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database. Its font table holds the downloaded fonts as FileEntry rows, one per font id
 * (type).
 */
public final class AppDatabase extends SQLiteOpenHelper {

    /**
     * Replaced by getInstance whenever the application context differs, so one helper never serves
     * two contexts.
     */
    private static AppDatabase instance;

    private final Context context;
    private final FontDao fontDao = new FontDao();

    private AppDatabase(Context context) {
        super(context, "app.db", null, 1);
        this.context = context;
    }

    /** One database per application (a new one when the application changed). */
    public static synchronized AppDatabase getInstance() {
        Context context = AppContext.get();
        // The comparison is by identity, so a run that swaps the application gets a fresh helper
        // instead of one bound to the old context.
        if (instance == null || instance.context != context) {
            instance = new AppDatabase(context);
        }
        return instance;
    }

    public FontDao getFontDao() {
        return fontDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type is the primary key, so a second row with the same font id is rejected;
        // SQLiteDatabase.insert reports that by returning -1 rather than throwing, which is why
        // callers can check exists first.
        db.execSQL("CREATE TABLE font (type INTEGER PRIMARY KEY, name TEXT, path TEXT, hidden INTEGER NOT NULL,"
                + " mime_type TEXT, file_size INTEGER NOT NULL, thumbnail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final class FontDao {

        public boolean exists(int type) {
            // LIMIT 1 stops at the first hit, and moveToFirst is true only when a row exists.
            try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM font WHERE type = ? LIMIT 1",
                    new String[]{String.valueOf(type)})) {
                return c.moveToFirst();
            }
        }

        public void insert(FileEntry entry) {
            ContentValues values = new ContentValues();
            values.put("type", entry.type);
            values.put("name", entry.name);
            values.put("path", entry.path);
            // SQLite has no boolean type, so hidden is stored as 1 or 0 and read back with != 0 in
            // getAll.
            values.put("hidden", entry.hidden ? 1 : 0);
            values.put("mime_type", entry.mimeType);
            values.put("file_size", entry.fileSize);
            values.put("thumbnail", entry.thumbnail);
            getWritableDatabase().insert("font", null, values);
        }

        /** The stored fonts, oldest first (file_size holds the time of insertion). */
        public List<FileEntry> getAll() {
            List<FileEntry> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery(
                    "SELECT type, name, path, hidden, mime_type, file_size, thumbnail FROM font ORDER BY file_size", null)) {
                while (c.moveToNext()) {
                    FileEntry entry = new FileEntry();
                    entry.type = c.getInt(0);
                    entry.name = c.getString(1);
                    entry.path = c.getString(2);
                    entry.hidden = c.getInt(3) != 0;
                    entry.mimeType = c.getString(4);
                    entry.fileSize = c.getLong(5);
                    entry.thumbnail = c.getString(6);
                    list.add(entry);
                }
            }
            return list;
        }
    }
}
