package com.welsavex.base;

/**
 * A Completable observer for work whose completion needs no answer: errors are logged.
 */
public class SimpleCompletableObserver extends BaseCompletableObserver {

    @Override
    public void onComplete() {
    }
}
