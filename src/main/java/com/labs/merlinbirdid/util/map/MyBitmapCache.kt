/*
 * Keeps rendered drawable bitmaps in a least-recently-used cache keyed by drawable resource and
 * tint. It renders through toBitmap only when the key is missing.
 */
package com.labs.merlinbirdid.util.map

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import timber.log.Timber

class MyBitmapCache(val context: Context, val size: Int) {

    /**
     * sizeOf is not overridden, so LruCache counts entries and size is the maximum number of
     * bitmaps kept.
     */
    private val cache = LruCache<Int, Bitmap>(size)

    // Cache key built from the drawable resource and the tint colour (0 when absent)
    private fun hash(drawable: Int, color: Int? = null): Int {
        var hash = 17

        // Example: drawable 5 with no tint gives 31*17+5 = 532 here, then 31*532+0 = 16492.
        hash = 31 * hash + drawable

        hash = 31 * hash + (color ?: 0)

        return hash
    }

    fun getBitmap(drawable: Int, tintColor: Int? = null): Bitmap? {
        val hash = hash(drawable, tintColor ?: 0)

        cache[hash]
            ?: run {
                drawable.toBitmap(context, tintColor)?.let {
                    cache.put(
                        hash,
                        it
                    )
                }
            }

        Timber.v("Hits:${cache.hitCount()} Misses:${cache.missCount()}")

        // The cache is read again so a freshly put bitmap is returned. This is null when toBitmap
        // produced nothing.
        return cache[hash]
    }
}
