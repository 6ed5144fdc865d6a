package com.welsavex.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store listings and other outside pages.
 */
public final class MarketUtils {

    private MarketUtils() {
    }

    /**
     * False when no app can take the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        return ActivityStarter.start(context, intent);
    }

    public static boolean openMarket(Context context, String packageName) {
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * The store app's listing, else the web address.
     */
    public static void openAppStore(Context context, String packageName, String webUrl) {
        if (!openMarket(context, packageName)) {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
