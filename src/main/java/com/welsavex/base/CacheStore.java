/*
 * LRU map from string keys to values with an expiry time; expiry is checked lazily on read.
 */
package com.welsavex.base;

import android.util.LruCache;

/**
 * An in-memory cache of values by key, each with the time it stops being valid (-1: never).
 */
public final class CacheStore {

    public final LruCache<String, CacheValue> lruCache;

    public CacheStore(int maxCount) {
        // sizeOf is not overridden, so each entry counts as 1 and maxCount is an entry count.
        lruCache = new LruCache<>(maxCount);
    }

    /** The value, or null when missing or expired (an expired one is dropped). */
    public Object get(String key) {
        CacheValue value = lruCache.get(key);
        if (value == null) return null;
        // The expiry bound is inclusive. Example: dueTime 1000 read at time 1000 still returns the
        // value; at 1001 the entry is removed and null is returned.
        if (value.dueTime == -1L || value.dueTime >= System.currentTimeMillis()) return value.value;
        lruCache.remove(key);
        return null;
    }

    public static final class CacheValue {
        final long dueTime;
        final Object value;

        public CacheValue(long dueTime, Object value) {
            this.dueTime = dueTime;
            this.value = value;
        }
    }
}
