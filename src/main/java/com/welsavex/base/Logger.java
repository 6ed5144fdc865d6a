package com.welsavex.base;

import android.util.Log;

/**
 * The app's log.
 */
public final class Logger {

    private static final String TAG = "TextToImage";

    private Logger() {
    }

    public static void log(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
