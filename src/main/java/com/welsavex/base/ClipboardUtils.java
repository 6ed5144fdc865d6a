/*
 * Places text on the system clipboard as a plain-text clip labelled "text", using the application
 * context; it does nothing when the clipboard service is unavailable.
 */
package com.welsavex.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {
    public static void copyToClipboard(CharSequence text) {

        ClipboardManager clipboard = (ClipboardManager) AppContext.get()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }
}
