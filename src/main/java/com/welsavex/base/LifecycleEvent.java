package com.welsavex.base;

/**
 * Lifecycle events a screen emits, for bindUntilEvent.
 */
public enum LifecycleEvent {
    PAUSE,
    DESTROY
}
