/*
 * Keeps up to maxSize bitmaps of one config for reuse. get takes out a matching bitmap that is not
 * recycled, or allocates a new one. put keeps a bitmap for reuse, but recycles it at once if it is
 * already recycled or the pool is full.
 */
package edu.nornedor.birds.merlin.audio.view

import android.graphics.Bitmap

import kotlin.collections.ArrayDeque

class SimpleBitmapPool(
    private val config: Bitmap.Config = Bitmap.Config.RGB_565,
    private val maxSize: Int = 4
) {
    private val pool = ArrayDeque<Bitmap>()

    @Synchronized
    fun get(width: Int, height: Int): Bitmap {
        // Try to reuse a bitmap with same size/config
        val it = pool.iterator()
        while (it.hasNext()) {
            val b = it.next()
            if (b.width == width && b.height == height && b.config == config && !b.isRecycled) {
                it.remove()
                return b
            }
        }
        return Bitmap.createBitmap(width, height, config)
    }

    @Synchronized
    fun put(bitmap: Bitmap) {
        // Callers must not touch a bitmap after passing it to put, since it may be recycled here.
        if (bitmap.isRecycled || pool.size >= maxSize) {
            bitmap.recycle()
            return
        }
        pool.addLast(bitmap)
    }

    @Synchronized
    fun clear() {
        pool.forEach { it.recycle() }
        pool.clear()
    }
}
