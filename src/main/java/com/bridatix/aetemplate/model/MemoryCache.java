/*
 * A process-wide least-recently-used cache of values wrapped in Entry, keyed by string and reached
 * through getInstance.
 */
package com.bridatix.aetemplate.model;

import androidx.collection.LruCache;

public class MemoryCache {
    LruCache<String,Entry> lruCache;
    private static MemoryCache instance;

    private MemoryCache(){
        // A plain LruCache counts each entry as size 1, so 10 means ten entries, and the least
        // recently used entry is dropped when an eleventh is added.
        lruCache = new LruCache<>(10);
    }
    public Entry get(String key){

        return lruCache.get(key);
    }

    public static MemoryCache getInstance(){
        synchronized (MemoryCache.class){
            if (instance==null){
                instance = new MemoryCache();
            }
        }
        return instance;
    }

    public void put(String key,MemoryCache.Entry entry){
        lruCache.put(key, entry);
    }
    public static class Entry<T>{
        private T value;

        public Entry(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}
