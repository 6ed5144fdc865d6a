/*
 * Single observer base that stores its Disposable and sends errors to Logger.logError; onSuccess
 * is left to subclasses.
 */
package com.welsavex.base;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A Single observer that keeps its subscription and logs errors.
 */
public abstract class BaseSingleObserver implements SingleObserver<Object> {

    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError(e);
    }
}
