package com.welsavex.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity and turns a missing handler into a logged false result, so callers can react
 * instead of crashing.
 */
public final class ActivityStarter {

    /**
     * Returns false, after logging, when no activity handles the intent.
     */
    public static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logError(e);
            return false;
        }
    }
}
