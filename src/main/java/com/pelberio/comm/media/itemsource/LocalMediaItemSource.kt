/*
 * Serves a media item addressed by a content URI. Its bytes are opened through the content
 * resolver, and its size is read once from the MediaStore size column and then kept. Picture
 * thumbnails decoded with a requested minimum size, and all video thumbnails, are looked up in the
 * optional disk cache first and written to it after decoding. The shared semaphore limits how many
 * sized picture decodes run at once, while unsized picture thumbnails use neither the cache nor
 * the semaphore.
 */
package com.pelberio.comm.media.itemsource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import com.pelberio.comm.media.MediaType
import com.pelberio.comm.media.model.MediaItem
import com.pelberio.comm.media.util.BitmapUtils
import java.io.InputStream
import java.util.concurrent.Semaphore

internal class LocalMediaItemSource(
    private val mediaItem: MediaItem.Local,
    private val mediaItemCache: MediaItemCache?,
    private val semaphore: Semaphore,
) : MediaItemSource {

    /**
     * Filled by the first getSize call that succeeds, so later calls skip the content resolver
     * query; it stays null if that query throws.
     */
    private var cachedMediaItemSize: Long? = null

    override fun getThumbnailBitmap(context: Context, minimumImageSizeInPx: Int?): Bitmap {
        return when (mediaItem.mediaType) {
            // Only a requested minimum size sends a picture through the cache and the semaphore.
            // The cache lookup runs before a permit is taken, so a hit never waits, and the
            // decoded bitmap is stored after the permit has been released.
            MediaType.Picture -> if (minimumImageSizeInPx != null) {
                mediaItemCache?.get(mediaItem)
                    ?: semaphore.withPermit {
                        parsePictureThumbnail(context, minimumImageSizeInPx)
                    }.also { mediaItemCache?.put(mediaItem, it) }
            } else {
                // Decoded at full resolution and never written to the cache, so cache entries come
                // only from sized picture decodes and video frames.
                parsePictureThumbnail(context, null)
            }

            // Video frames are cached whatever size was asked for, and their decoding does not
            // take a semaphore permit.
            MediaType.Video ->
                mediaItemCache?.get(mediaItem)
                    ?: parseVideoThumbnail(context).also { mediaItemCache?.put(mediaItem, it) }
        }
    }

    /**
     * Each call opens a new stream that the caller must close; a null resolver or a null stream
     * ends in an IllegalArgumentException from requireNotNull.
     */
    override fun getInputStream(context: Context): InputStream {
        val contentResolver = requireNotNull(context.contentResolver) {
            "context.getContentResolver() returned null"
        }
        return requireNotNull(contentResolver.openInputStream(mediaItem.uri)) {
            "contentResolver.openInputStream(${mediaItem.uri}) returned null"
        }
    }

    override fun getSize(context: Context): Long {
        if (cachedMediaItemSize == null) {
            val contentResolver = requireNotNull(context.contentResolver) {
                "context.getContentResolver() returned null"
            }

            // Queries only the SIZE column of the item's URI and reads it from the first row. A
            // null cursor or an empty result throws IllegalArgumentException, and use closes the
            // cursor in both cases.
            cachedMediaItemSize = requireNotNull(
                contentResolver
                    .query(
                        mediaItem.uri,
                        arrayOf(MediaStore.MediaColumns.SIZE),
                        null,
                        null,
                        null,
                    ),
            ) {
                "cursor is null"
            }.use { cursor ->
                require(cursor.moveToFirst()) {
                    "cursor.moveToFirst() did not succeed"
                }
                cursor.getLong(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE),
                )
            }
        }
        // Not null here, because the branch above either assigned the field or threw.
        return cachedMediaItemSize!!
    }

    private fun parsePictureThumbnail(context: Context, minimumImageSizeInPx: Int?): Bitmap {
        if (minimumImageSizeInPx != null) {
            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            // This pass returns no bitmap and only fills outWidth and outHeight. It consumes the
            // stream, which is why the second decode opens a new one.
            getInputStream(context).use {
                BitmapFactory.decodeStream(it, null, options)
            }

            // Calculate inSampleSize
            options.inSampleSize = BitmapUtils.calculateInSampleSize(
                options,
                minimumImageSizeInPx,
                minimumImageSizeInPx,
            )

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false

            // The decoder scales down by inSampleSize: with a factor of 4, a 4000 by 3000 picture
            // decodes to about 1000 by 750 pixels.
            return requireNotNull(getInputStream(context).use {
                BitmapFactory.decodeStream(it, null, options)
            }) {
                "decoder.invoke() when inJustDecodeBounds was set to false"
            }
        } else {
            return getInputStream(context).use {
                requireNotNull(BitmapFactory.decodeStream(it, null, null)) {
                    "BitmapFactory.decodeStream(inputStream, null, null)"
                }
            }
        }
    }

    /**
     * Takes one frame from the video through a read-only file descriptor; a missing descriptor or
     * a missing frame throws.
     */
    private fun parseVideoThumbnail(context: Context): Bitmap {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val fileDescriptor =
            context.contentResolver.openFileDescriptor(mediaItem.uri, "r")

        try {
            mediaMetadataRetriever.setDataSource(
                requireNotNull(fileDescriptor?.fileDescriptor) {
                    "fileDescriptor is null for $mediaItem"
                },
            )
            return mediaMetadataRetriever.frameAtTime
                ?: throw RuntimeException("Could not fetch a thumbnail frame of $mediaItem")
        } finally {
            // Runs on success and on failure, so the retriever's resources and the descriptor are
            // freed even when setDataSource or the frame grab throws.
            mediaMetadataRetriever.release()
            fileDescriptor?.close()
        }
    }

    /**
     * Holds one permit while action runs and returns it in finally, so an exception during a
     * decode does not keep a permit and block later callers.
     */
    private inline fun <T> Semaphore.withPermit(action: () -> T): T {
        acquire()
        try {
            return action()
        } finally {
            release()
        }
    }
}
