/*
 * Keeps one piece of text in text_data.txt in the app's files directory and replaces the whole
 * file on each save. saveTextAsync runs the write on the io scheduler, and the single shared
 * instance comes from its holder class.
 */
package com.welsavex.base;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class TextDataStore {

    public final File dataFile = new File(AppContext.get().getFilesDir(), "text_data.txt");

    public static final class TextDataStoreHolder {
        private static final TextDataStore INSTANCE = new TextDataStore();

        public static TextDataStore getInstance() {
            return INSTANCE;
        }
    }

    private TextDataStore() {
    }

    /**
     * synchronized so that two saves on different io threads never write the file at the same
     * time. A null text is written as an empty file.
     */
    private synchronized boolean saveText(String text) {
        Logger.log("开始保存数据.");
        String data = text != null ? text : "";
        return FileIOUtils.writeFileFromString(dataFile, data);
    }

    /**
     * Boxes the boolean result so Single.fromCallable can emit it.
     */
    private Boolean saveTextResult(String text) {
        return saveText(text);
    }

    /**
     * The save runs on Schedulers.io(). A false result is only logged and is not retried.
     */
    public final void saveTextAsync(String text) {
        Single.fromCallable(() -> saveTextResult(text))
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleSingleObserver() {
                    @Override
                    public final void onResult(Object result) {
                        if (!(Boolean) result) {
                            Logger.log("数据保存错误。");
                        }
                    }
                });
    }
}
