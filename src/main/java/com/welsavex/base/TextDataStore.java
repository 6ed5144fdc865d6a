package com.welsavex.base;

import java.io.File;
import java.util.concurrent.Callable;

public final class TextDataStore {

    public final File dataFile = new File(sc.a().getFilesDir(), "text_data.txt");

    public static final class TextDataStoreHolder {
        private static final TextDataStore INSTANCE = new TextDataStore();

        public static TextDataStore getInstance() {
            return INSTANCE;
        }
    }

    private TextDataStore() {
    }

    /**
     * Synchronized so concurrent saves write the file one at a time. Null is stored as empty text.
     */
    private synchronized boolean saveText(String text) {
        bjp.b("开始保存数据.");
        String data = text != null ? text : "";
        return rj.a(dataFile, data);
    }

    private Boolean saveTextResult(String text) {
        return saveText(text);
    }

    /**
     * The save runs on axv.a(). A false result is only logged and is not retried.
     */
    public final void saveTextAsync(String text) {
        atn.a((Callable<Boolean>) () -> saveTextResult(text))
                .b(axv.a())
                .a(new SimpleSingleObserver() {
                    @Override
                    public final void a(Object result) {
                        if (!(Boolean) result) {
                            bjp.b("数据保存错误。");
                        }
                    }
                });
    }
}
