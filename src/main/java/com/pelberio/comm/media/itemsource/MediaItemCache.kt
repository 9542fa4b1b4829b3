/*
 * Stores thumbnails as JPEG files in a size-bounded disk LRU cache, keyed by a cleaned-up form of
 * the item's content URI. The cache directory is opened on the first put or get with one value per
 * entry, and get decodes that value back into a bitmap.
 */
package com.pelberio.comm.media.itemsource

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jakewharton.disklrucache.DiskLruCache
import com.pelberio.comm.media.model.MediaItem
import java.io.File
import java.util.Locale

internal class MediaItemCache(
    private val directory: File,
    private val maxSizeInByte: Long,
) {
    /**
     * Opened with an app version of 1 and one value per entry, so every stream below uses index 0;
     * least recently used entries are evicted once maxSizeInByte is passed.
     */
    private val lruCache: DiskLruCache by lazy {
        DiskLruCache.open(
            directory,
            1,
            1,
            maxSizeInByte,
        )
    }

    fun put(mediaItem: MediaItem.Local, bitmap: Bitmap) {
        // edit returns null while another edit on the same key is open, and in that case the
        // bitmap is not stored.
        val editor = lruCache.edit(getCacheKey(mediaItem)) ?: return
        try {
            editor.newOutputStream(0).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            }
            editor.commit()
        } finally {
            // If compress or commit throws, this discards the partial entry; after a successful
            // commit it has no effect.
            editor.abortUnlessCommitted()
        }
    }

    /**
     * A missing key gives a null stream, and use closes the stream after decoding. Because put
     * writes JPEG at quality 80, the returned bitmap is a lossy copy of the stored one.
     */
    fun get(mediaItem: MediaItem.Local) = lruCache.get(getCacheKey(mediaItem))
        ?.getInputStream(0)
        .use { inputStream -> BitmapFactory.decodeStream(inputStream) }

    /**
     * The key depends on the item's content URI, so files with equal names in different folders
     * get separate entries. For example, "content://media/external/images/media/12" becomes
     * "content___media_external_images_media_12".
     */
    private fun getCacheKey(mediaItem: MediaItem.Local): String =
        mediaItem.uri.toString()
            .replace(".", "_")
            .replace("(", "_")
            .replace(")", "_")
            .replace(" ", "_")
            .lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9_-]"), "_")
}
