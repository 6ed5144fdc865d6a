package com.welsavex.base;

/**
 * A Completable observer whose one job is onComplete; errors are logged.
 */
public abstract class CompletableCallback extends BaseCompletableObserver {
}
