// Stand-in for blankj utilcode's Utils: keeps the Application the other utils read (stubs/).
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    /** Called once by the app's Application. */
    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        // Throws at once here; the library first tries to find the Application by reflection.
        if (app == null) {
            throw new NullPointerException("Utils.init(Application) has not been called");
        }
        return app;
    }
}
