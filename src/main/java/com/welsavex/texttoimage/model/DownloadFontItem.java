/*
 * Describes one font offered for download and derives what the list needs from its fields: target
 * files, Fetch requests, the button action, progress and the typeface used to draw the name. Gson
 * fills the non-transient fields from the server JSON. The transient Download objects and the
 * cached Typeface are set at run time, the downloads through setDownloadTtf and
 * setDownloadTtfSubset and the need-download flag directly as a public field. The full ttf goes
 * under the files directory and the subset under the cache directory, each named after the last
 * segment of its URL. A parcelled item carries the JSON fields plus needDownloadTtf, so a restored
 * item has no download state until it is attached again.
 */
package com.welsavex.texttoimage.model;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Formatter;

import com.google.gson.Gson;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.welsavex.base.AppContext;
import com.welsavex.texttoimage.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A font of the server's font.json: its names, the full ttf file (url, size, MD5), a small subset
 * file that is enough to draw its name, and the states of the two downloads. Lists sort by id.
 */
public final class DownloadFontItem implements Parcelable, Comparable<DownloadFontItem> {

    /**
     * Indexed by getActionId, so the order must stay download, resume, pause, downloaded.
     */
    private static final int[] ACTION_TEXTS = {R.string.font_action_download,
            R.string.font_action_resume, R.string.font_action_pause, R.string.font_action_downloaded};

    public int id;
    public String name;
    // Language code -> the font's name in that language.
    private Map<String, String> nameValue;
    private String ttfUrl;
    private long ttfSize;
    public String ttfMd5;
    private String ttfSubsetUrl;
    public boolean isProFeature;
    // False once the ttf file was found on disk with the right MD5.
    public transient boolean needDownloadTtf = true;
    /**
     * Transient keeps Gson from reading or writing these fields; they stay null until a Fetch
     * download is attached.
     */
    private transient Download downloadTtf;
    private transient Download downloadTtfSubset;
    private transient Typeface typeface;

    public DownloadFontItem() {
    }

    /**
     * Files under getFilesDir persist, unlike the subset files kept in the cache directory.
     */
    public static File getTtfTargetFile(String fileName) {
        return new File(AppContext.get().getFilesDir(), "fonts/" + fileName);
    }

    public static String getLocalName(String name, Map<String, String> nameValue) {
        // Looks up the bare language code of the default locale, for example "de" on a German
        // device, and falls back to name when the map is null or has no entry for that code.
        String local = nameValue == null ? null : nameValue.get(Locale.getDefault().getLanguage());
        return local == null ? name : local;
    }

    public String getLocalName() {
        return getLocalName(name, nameValue);
    }

    public String getNameValueJson() {
        // Gson writes a null map as the JSON literal null.
        return new Gson().toJson(nameValue);
    }

    public String getTtfFileName() {
        // Keeps what follows the last slash, so ".../fonts/A.ttf" gives "A.ttf"; a URL with no
        // slash gives the whole string, because lastIndexOf returns -1.
        return ttfUrl.substring(ttfUrl.lastIndexOf('/') + 1);
    }

    public File getTtfTargetFile() {
        return getTtfTargetFile(getTtfFileName());
    }

    private File getTtfSubsetTargetFile() {
        return new File(AppContext.get().getCacheDir(), "font_subset/" + ttfSubsetUrl.substring(ttfSubsetUrl.lastIndexOf('/') + 1));
    }

    public String getTtfFileSize() {
        return Formatter.formatFileSize(AppContext.get(), ttfSize);
    }

    public Request getTtfRequest() {
        Request request = new Request(ttfUrl, getTtfTargetFile().getAbsolutePath());
        // Group 1 marks full font files and group 2 below marks subsets, so the two kinds of
        // download can be told apart by group.
        request.setGroup(1);
        return request;
    }

    public Request getTtfSubsetRequest() {
        Request request = new Request(ttfSubsetUrl, getTtfSubsetTargetFile().getAbsolutePath());
        request.setGroup(2);
        return request;
    }

    public int getDownloadTtfId() {
        // Builds a fresh request from the same URL and target path and reads its id; nothing is
        // enqueued.
        return getTtfRequest().getId();
    }

    public int getDownloadTtfSubsetId() {
        return getTtfSubsetRequest().getId();
    }

    public void setDownloadTtf(Download download) {
        downloadTtf = download;
    }

    public void setDownloadTtfSubset(Download download) {
        downloadTtfSubset = download;
    }

    public boolean isNeedDownloadTtfSubset() {
        // True only when no subset download is attached and the file is absent, so a subset
        // cleared from the cache makes this true again.
        return downloadTtfSubset == null && !getTtfSubsetTargetFile().exists();
    }

    /** The name is drawn with the subset font once its file is fully there. */
    public Typeface getTypeface() {
        if (typeface != null) return typeface;
        File file = getTtfSubsetTargetFile();
        // An attached download that has not completed means the file may be partial, so it is not
        // loaded yet.
        if (file.exists() && (downloadTtfSubset == null || downloadTtfSubset.getStatus() == Status.COMPLETED)) {
            // Only a typeface loaded from the file is cached. Typeface.DEFAULT is returned without
            // caching, so a later call picks up the subset once it arrives.
            return typeface = Typeface.createFromFile(file);
        }
        return Typeface.DEFAULT;
    }

    /** 0 download, 1 resume, 2 pause, 3 downloaded (nothing to do). */
    public int getActionId() {
        // Without an attached download the flag decides: a file already verified on disk gives 3,
        // anything else gives 0.
        if (downloadTtf == null) return needDownloadTtf ? 0 : 3;
        switch (downloadTtf.getStatus()) {
            case QUEUED:
            case DOWNLOADING:
                return 2;
            case PAUSED:
                return 1;
            case COMPLETED:
                return 3;
            // Any other status, such as failed, cancelled or removed, offers a fresh download.
            default:
                return 0;
        }
    }

    public int getActionText() {
        return ACTION_TEXTS[getActionId()];
    }

    public int getDownloadProgress() {
        if (downloadTtf == null) return needDownloadTtf ? 0 : 100;
        // Clamps a negative progress, which Fetch reports when the total size is unknown, to 0.
        return Math.max(0, downloadTtf.getProgress());
    }

    @Override
    public int compareTo(DownloadFontItem other) {
        return Integer.compare(id, other.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // -1 marks a null map so the reader can tell it apart from an empty one.
        dest.writeInt(nameValue == null ? -1 : nameValue.size());
        if (nameValue != null) {
            for (Map.Entry<String, String> entry : nameValue.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(ttfUrl);
        dest.writeLong(ttfSize);
        dest.writeString(ttfMd5);
        dest.writeString(ttfSubsetUrl);
        dest.writeByte(isProFeature ? (byte) 1 : (byte) 0);
        // needDownloadTtf is parcelled although it is transient; the Download objects and the
        // typeface are not.
        dest.writeByte(needDownloadTtf ? (byte) 1 : (byte) 0);
    }

    private DownloadFontItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // The reads must follow exactly the order of writeToParcel, and a negative size leaves
        // nameValue null.
        int size = in.readInt();
        if (size >= 0) {
            nameValue = new HashMap<>();
            for (int i = 0; i < size; i++) nameValue.put(in.readString(), in.readString());
        }
        ttfUrl = in.readString();
        ttfSize = in.readLong();
        ttfMd5 = in.readString();
        ttfSubsetUrl = in.readString();
        isProFeature = in.readByte() != 0;
        needDownloadTtf = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DownloadFontItem> CREATOR = new Parcelable.Creator<DownloadFontItem>() {
        @Override
        public DownloadFontItem createFromParcel(Parcel source) {
            return new DownloadFontItem(source);
        }

        @Override
        public DownloadFontItem[] newArray(int size) {
            return new DownloadFontItem[size];
        }
    };
}
