package com.labs.merlinbirdid.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * One in-memory bitmap cache for the app, keyed by file path, holding up to an eighth of the
 * memory the VM may use; the least recently used bitmaps go first.
 */
public class CustomLRUCache {

    private static CustomLRUCache instance;

    private final LruCache<String, Bitmap> memoryCache;

    private CustomLRUCache() {
        final int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized CustomLRUCache getCustomLruCache() {
        if (instance == null) {
            instance = new CustomLRUCache();
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }
}
