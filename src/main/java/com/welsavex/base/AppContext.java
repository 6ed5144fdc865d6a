/*
 * Static holder for the Application; get returns null until init has been called.
 */
package com.welsavex.base;

import android.app.Application;

/**
 * Holds the Application, set once when the app starts.
 */
public final class AppContext {

    private static Application app;

    private AppContext() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application get() {
        return app;
    }
}
