/*
 * Runs when the process starts, before any activity. AppContext and the utilcode Utils get the
 * application first, because helpers such as ToastUtils read AppContext.get().
 */
package com.welsavex.texttoimage;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.welsavex.base.AppContext;
import com.welsavex.base.FontManager;

/**
 * The Application: hands itself to AppContext and the utilcode helpers and registers the font
 * download observer before any screen starts.
 */
public class TextToImageApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        Utils.init(this);
        // Finished font downloads are stored and offered to the editor from here on.
        FontManager.getInstance().registerDownloadObserverAsync();
    }
}
