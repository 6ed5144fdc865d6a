/*
 * Observer base that stores its Disposable and sends errors to Logger.logError; onNext is left to
 * subclasses and onComplete does nothing.
 */
package com.welsavex.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observable observer that keeps its subscription and logs errors.
 */
public abstract class BaseObserver implements Observer<Object> {

    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError(e);
    }

    /**
     * Empty by default, so subclasses need only override it when completion matters.
     */
    @Override
    public void onComplete() {
    }
}
