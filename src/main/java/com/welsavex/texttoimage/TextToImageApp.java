package com.welsavex.texttoimage;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.welsavex.base.AppContext;

/**
 * The Application: hands itself to AppContext and the utilcode helpers before any screen starts.
 */
public class TextToImageApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        Utils.init(this);
    }
}
