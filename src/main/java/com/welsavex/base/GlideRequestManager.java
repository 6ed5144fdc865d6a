/*
 * Makes default options and request builders use this module's subclasses: options given to a(aaq)
 * end up as GlideOptions, and a(Class) returns a GlideRequestBuilder.
 */
package com.welsavex.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The manager that integrates the model, {@link GlideOptions}, and
 * {@link GlideRequestBuilder}.
 */
public final class GlideRequestManager extends so {

    public GlideRequestManager(
            @NonNull sh glide,
            @NonNull zs lifecycle,
            @NonNull zx treeNode,
            @NonNull Context context
            ) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(@NonNull aaq options) {
        // GlideOptions pass straight through; any other aaq is copied onto a fresh GlideOptions
        // via applyOptions first.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().applyOptions(options));
        }
    }

    @NonNull
    @Override
    public sn a(Class resourceClass) {
        // a and b are inherited fields passed on unchanged.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }
}
