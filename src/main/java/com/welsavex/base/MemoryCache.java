package com.welsavex.base;

/**
 * The process-wide memory cache.
 */
public final class MemoryCache {

    private static final CacheStore DEFAULT_CACHE = new CacheStore(256);

    public static CacheStore getDefaultCache() {
        return DEFAULT_CACHE;
    }

    public static Object get(String key) {
        return DEFAULT_CACHE.get(key);
    }
}
