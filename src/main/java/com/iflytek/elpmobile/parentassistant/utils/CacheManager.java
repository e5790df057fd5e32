/*
 * Keeps arbitrary values in memory under string keys inside an LruCache, each stamped with an
 * expiry time, and getInstance hands out one shared instance. Expiry is checked only when get
 * reads a key, which then removes the stale entry.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.support.v4.util.LruCache;

public class CacheManager {

    private static final long DEFAULT_EXPIRE_MS = 60 * 60 * 1000; /** default cache 1 hour */

    private static CacheManager instance;

    private LruCache<String, CacheEntry> cache;

    public static synchronized CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    public CacheManager() {
        // Heap the runtime may still grow into is cast to int and divided by eight; LruCache
        // counts each entry as size 1 by default, so this is an entry limit, never below 100,000.
        int cacheSize = (int)(Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / 8;
        cache = new LruCache<String, CacheEntry>(Math.max(cacheSize, 100 * 1000));
    }

    public void put(String key, Object value) {
        cache.put(key, new CacheEntry(value, DEFAULT_EXPIRE_MS));
    }

    public void put(String key, Object value, long expireMs) {
        cache.put(key, new CacheEntry(value, expireMs));
    }

    public void remove(String key) {
        cache.remove(key);
    }

    public void clear() {
        cache.evictAll();
    }

    public <T> T get(String key) {
        CacheEntry entry = cache.get(key);
        if (entry != null) {
            /** check if cache expired */
            if (entry.isExpired()) {
                cache.remove(key);
                entry = null;
            }
        }
        return entry == null ? null : (T)entry.getValue();
    }

    class CacheEntry {

        private Object value;
        private long createTime;
        private long expireTime;

        public CacheEntry(Object value, long expireMs) {
            this.value = value;
            createTime = System.currentTimeMillis();
            // Long.MAX_VALUE marks an entry that never expires and is kept as is so the sum cannot
            // overflow; an expireMs of 0 expires at once.
            expireTime = expireMs == Long.MAX_VALUE ? Long.MAX_VALUE : createTime + expireMs;
        }

        public Object getValue() {
            return value;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() >= expireTime;
        }
    }

}
