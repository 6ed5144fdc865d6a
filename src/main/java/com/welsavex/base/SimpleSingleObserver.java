package com.welsavex.base;

/**
 * A Single observer that hands its value to onResult.
 */
public abstract class SimpleSingleObserver extends BaseSingleObserver {

    @Override
    public final void onSuccess(Object value) {
        onResult(value);
    }

    public abstract void onResult(Object value);
}
