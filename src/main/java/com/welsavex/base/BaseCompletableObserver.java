/*
 * Completable observer base that stores its Disposable for later disposal and sends errors to
 * Logger.logError; subclasses supply onComplete.
 */
package com.welsavex.base;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * A Completable observer that keeps its subscription and logs errors.
 */
public abstract class BaseCompletableObserver implements CompletableObserver {

    /**
     * Null until onSubscribe has run.
     */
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
