/*
 * Converts dp and sp to pixels with the system display metrics, rounding to nearest.
 */
package com.welsavex.base;

import android.content.res.Resources;

/**
 * dp and sp to pixels.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest for positive input. Example: density 2.75
        // and 24dp give 66.5, which becomes 66.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5F);
    }
}
