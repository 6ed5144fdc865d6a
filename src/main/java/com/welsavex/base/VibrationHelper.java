/*
 * Runs a one-shot 10 ms vibration at default amplitude. It uses VibrationEffect on API 26 and
 * later and the older duration call below that.
 */
package com.welsavex.base;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class VibrationHelper {
    private static Vibrator mVibrator;

    public static void vibrate(long milliseconds) {
        // The Vibrator service is looked up once and cached. If the lookup gives null, nothing
        // vibrates and the next call tries again.
        if (mVibrator == null) {
            mVibrator = (Vibrator) AppContext.get().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (mVibrator == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibrator.vibrate(10);
        }
    }

}
