package com.welsavex.base;

/**
 * An Observable observer for a stream of results; errors are logged.
 */
public abstract class ResultObserver extends BaseObserver {
}
