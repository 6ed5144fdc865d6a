/*
 * Offers a fixed table of bundled fonts and records downloaded font files in the app database.
 * registerDownloadObserverAsync attaches downloadObserver to the shared fetch instance. After
 * that, each completed download in group 1 is matched by id against the font list cached under
 * download_font_list, checked against its MD5, stored as a FileEntry and announced through
 * listeners. convertRecords turns those stored entries back into FontItem objects for display. The
 * singleton is created on the first getInstance call through its holder class.
 */
package com.welsavex.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.welsavex.texttoimage.R;
import com.welsavex.texttoimage.db.AppDatabase;
import com.welsavex.texttoimage.model.DownloadFontItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public final class FontManager {

    /**
     * Built-in fonts use negative ids; the first entry has no font resource (0).
     */
    private static final FontItem[] builtinFonts = {
            new FontItem(-1, "System", 0, false, false),
            new FontItem(-2, "Anton", R.font.anton, false, false),
            new FontItem(-3, "Concert One", R.font.concert_one, false, false),
            new FontItem(-4, "Courgette", R.font.courgette, true, false),
            new FontItem(-5, "Alegreya", R.font.alegreya_regular, true, false),
            new FontItem(-6, "Modern Antiqua", R.font.modern_antiqua, true, false),
            new FontItem(-7, "Monoton", R.font.monoton, true, false),
            new FontItem(-8, "Press Start 2p", R.font.press_start_2p, true, false),
            new FontItem(-9, "Yatra One", R.font.yatra_one, true, false),
    };

    /**
     * Returns the same FontItem objects on every call and resets them in place. selected is
     * cleared and downloading is set from ProManager.isPro(), so a change one caller makes is seen
     * by all callers until the next call.
     */
    public static FontItem[] getBuiltinFonts() {
        for (FontItem font : builtinFonts) {
            font.selected = false;
            font.downloading = ProManager.isPro();
        }
        return builtinFonts;
    }

    public static FontManager getInstance() {
        return FontManagerHolder.INSTANCE;
    }

    /**
     * onFontAdded is called from inside handleDownload, which runs on the io scheduler thread, not
     * the main thread.
     */
    public final List<Listener> listeners = new ArrayList<>();

    /**
     * Each callback hands handleDownload to a completable on the io scheduler instead of running
     * it inline.
     */
    private final AbstractFetchListener downloadObserver = new AbstractFetchListener() {
        @Override
        public final void onCompleted(Download task) {
            super.onCompleted(task);
            // Observe the result on the main thread.
            Completable.fromAction(() -> handleDownload(task))
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new SimpleCompletableObserver());
        }

        private void handleDownload(Download download) {
            // Downloads in any group other than 1 are ignored.
            if (1 == download.getGroup()) {
                @SuppressWarnings("unchecked")
                List<DownloadFontItem> localFonts = (List<DownloadFontItem>) MemoryCache.get("download_font_list");
                // Without the cached list the file is never matched and nothing is stored.
                if (localFonts == null || localFonts.isEmpty()) {
                    return;
                }

                for (DownloadFontItem font : localFonts) {
                    if (font.getDownloadTtfId() != download.getId()) {
                        continue;
                    }

                    // A font that is already stored ends the loop, so a repeated completion event
                    // adds no duplicate row.
                    if (AppDatabase.getInstance().getFontDao().exists(font.id)) {
                        return;
                    }

                    // Only store the font when the downloaded file matches its checksum.
                    if (!TextUtils.equals(Md5Utils.getFileMd5(new File(font.getTtfRequest().getFile())), font.ttfMd5)) {
                        return;
                    }

                    // FileEntry fields are reused for font data: type holds the font id, path the
                    // name JSON, mimeType the MD5, thumbnail the ttf file name and fileSize the
                    // time of insertion. convertRecords reads path and thumbnail back the same
                    // way.
                    FileEntry entry = new FileEntry();
                    entry.type = font.id;
                    entry.name = font.name;
                    entry.path = font.getNameValueJson();
                    entry.mimeType = font.ttfMd5;
                    entry.thumbnail = font.getTtfFileName();
                    entry.fileSize = System.currentTimeMillis();
                    AppDatabase.getInstance().getFontDao().insert(entry);

                    for (Listener listener : listeners) {
                        listener.onFontAdded();
                    }

                    break;
                }
            }
        }
    };

    /**
     * Attaches to the shared instance, so the completion of every download on that instance
     * reaches downloadObserver.
     */
    private void registerDownloadObserver() {
        FetchInstance.SingletonHolder.getInstance().fetchInstance
                .addListener(downloadObserver);
    }

    /**
     * Registration is deferred to a completable subscribed on Schedulers.io().
     */
    public final void registerDownloadObserverAsync() {
        Completable.fromAction(this::registerDownloadObserver)
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleCompletableObserver());
    }

    private FontManager() {
    }

    static final class FontManagerHolder {
        private static final FontManager INSTANCE = new FontManager();
    }

    public interface Listener {

        void onFontAdded();
    }

    /**
     * records must be non-null. When an entry has name JSON and a non-empty name, the parsed map
     * and the name go to DownloadFontItem.getLocalName to pick the displayed name; otherwise the
     * stored name is used as is, and a null name with JSON present would throw. The file path is
     * rebuilt from the ttf file name kept in thumbnail.
     */
    public static List<FontItem> convertRecords(List<FileEntry> records) {
        List<FontItem> newList = new ArrayList<>(records.size());

        for (FileEntry entry : records) {
            String name = entry.name;
            String json = entry.path;
            if (json != null && name.length() != 0) {
                HashMap<String, String> map = new Gson().fromJson(json, new FontManagerTypeToken().getType());
                name = DownloadFontItem.getLocalName(name, map);
            }

            File file = DownloadFontItem.getTtfTargetFile(entry.thumbnail);

            FontItem item = new FontItem(entry.type, name, file.getAbsolutePath(), entry.hidden, false);
            // As in getBuiltinFonts, downloading is set from ProManager.isPro().
            item.downloading = ProManager.isPro();
            newList.add(item);
        }

        return newList;
    }
}
