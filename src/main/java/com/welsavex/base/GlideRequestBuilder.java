/*
 * Wraps each chainable method of the superclass so that every call returns
 * GlideRequestBuilder<TranscodeType> instead of the base type, letting callers keep chaining with
 * the generic type intact. Each override delegates to the superclass method of the same signature
 * and casts the result; the only departure is that both option-taking overloads, a(aal) and
 * b(aal), funnel through withOptions and so reach super.a(options). The casts are unchecked for
 * the generic parameter and succeed only while the superclass returns an object of this class.
 */
package com.welsavex.base;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The main builder for app that integrates transcode type, model and
 * options.
 *
 * @param <TranscodeType> The type of resource to be transcoded to.
 * @see #a(aal) for app options.
 */
public final class GlideRequestBuilder<TranscodeType> extends sn implements Cloneable {

    /**
     * Package-private; GlideRequestManager.a(Class) creates builders through it, passing its own
     * inherited fields.
     */
    GlideRequestBuilder(sh glide, so requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("unchecked")
    private GlideRequestBuilder<TranscodeType> withOptions(aal<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @NonNull @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder<TranscodeType> a() {
        return (GlideRequestBuilder<TranscodeType>) super.a();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Calls super.a(), the same call as the a() override above, so clone() and a() give
        // identical results.
        return (GlideRequestBuilder<TranscodeType>) super.a();
    }

    @Override public GlideRequestBuilder<TranscodeType> a(@NonNull aal other) {
        return withOptions(other);
    }

    @Override public GlideRequestBuilder<TranscodeType> b(@NonNull aal other) {
        return withOptions(other);
    }

    @SuppressWarnings("unchecked")
    @Override public GlideRequestBuilder<TranscodeType> a(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.a(string);
    }

    @SuppressWarnings("unchecked")
    @Override public GlideRequestBuilder<TranscodeType> a(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.a(uri);
    }

    @SuppressWarnings("unchecked")
    @Override public GlideRequestBuilder<TranscodeType> a(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @SuppressWarnings("unchecked")
    @Override public GlideRequestBuilder<TranscodeType> a(@Nullable Integer model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @SuppressWarnings("unchecked")
    @Override public GlideRequestBuilder<TranscodeType> a(@Nullable aap listener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(listener);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull tj transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> f() {
        // f(), e(), d(), c() and b() are no-argument overrides that only forward and re-type.
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @NonNull @SuppressWarnings("unchecked")
    @Override public GlideRequestBuilder<TranscodeType> a(@NonNull xu downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @NonNull
    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override public GlideRequestBuilder<TranscodeType> a(
            @NonNull Class resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @NonNull
    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    public GlideRequestBuilder<TranscodeType> a(
            @NonNull te option, @NonNull Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> b() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull td compressionFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.a(compressionFormat);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> b(boolean retain) {
        return (GlideRequestBuilder<TranscodeType>) super.b(retain);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(int marginPixels) {
        return (GlideRequestBuilder<TranscodeType>) super.a(marginPixels);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull sl priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull un transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.a(flag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

}
