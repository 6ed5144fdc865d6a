// Stand-in for Glide: Glide.with(view).load(...)[.placeholder(id)][.centerCrop()].into(imageView)
// loads the image for real (stubs/).
package com.bumptech.glide;

import android.view.View;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(View view) {
        // Ignores the view; nothing is tied to a fragment or activity lifecycle as in Glide.
        return new RequestManager();
    }
}
