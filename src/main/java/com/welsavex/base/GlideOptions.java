/*
 * Overrides re-type results as GlideOptions: b(aal) forwards to applyOptions, which casts
 * super.b(other), and clone casts the no-argument super.b(), so chained calls keep this type.
 */
package com.welsavex.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The {@link aaq} subclass for app.
 */
public final class GlideOptions extends aaq implements Cloneable {

    @Override
    public GlideOptions b(@NonNull aal other) {
        return applyOptions(other);
    }

    public GlideOptions applyOptions(@Nullable aal<?> other) {
        return (GlideOptions) super.b(other);
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.b();
    }

}
