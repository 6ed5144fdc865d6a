package com.welsavex.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

/**
 * Opens a link: an e-mail address in a mail app, anything else as a web address.
 */
public final class LinkOpener {

    private LinkOpener() {
    }

    public static void open(Context context, String link) {
        Intent intent;
        if (Patterns.EMAIL_ADDRESS.matcher(link).matches()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + link));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(e);
        }
    }
}
