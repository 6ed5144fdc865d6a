package com.welsavex.base;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * What to share and with which app. A target without an entry in COMPONENTS leaves the intent's
 * component unset, so the system chooser lists every app.
 */
public final class ShareParams {

    public static final SparseArray<ComponentName> COMPONENTS = new SparseArray<>();

    public final Context context;
    public int target;
    public ArrayList<Uri> streams;
    public String title;
    public String text;

    private ShareParams(Context context) {
        this.context = context;
    }

    public static void setTarget(ShareParams params, int target) {
        params.target = target;
    }

    public static void setStreams(ShareParams params, ArrayList<Uri> streams) {
        params.streams = streams;
    }

    public static ArrayList<Uri> getStreams(ShareParams params) {
        return params.streams;
    }

    public static final class Builder {

        public final ShareParams params;

        public Builder(Context context) {
            params = new ShareParams(context);
        }
    }
}
