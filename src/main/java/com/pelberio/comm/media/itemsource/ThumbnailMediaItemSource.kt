/*
 * Serves a media item whose content is a byte array held in memory. The stream and the size come
 * straight from that array, and thumbnails are decoded from it, scaled down when a minimum size is
 * given.
 */
package com.pelberio.comm.media.itemsource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.pelberio.comm.media.model.MediaItem
import com.pelberio.comm.media.util.BitmapUtils
import java.io.ByteArrayInputStream
import java.io.InputStream

internal class ThumbnailMediaItemSource(private val mediaItem: MediaItem.Thumbnail) :
    MediaItemSource {

    override fun getThumbnailBitmap(context: Context, minimumImageSizeInPx: Int?): Bitmap {
        // The bounds pass fills only outWidth and outHeight. Since the bytes stay in memory, the
        // second pass decodes the same array again without reopening anything.
        return if (minimumImageSizeInPx != null) {
            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            BitmapFactory.decodeByteArray(
                mediaItem.thumbnail, 0, mediaItem.thumbnail.size, options
            )

            // Calculate inSampleSize
            options.inSampleSize = BitmapUtils.calculateInSampleSize(
                options,
                minimumImageSizeInPx,
                minimumImageSizeInPx,
            )

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false

            requireNotNull(
                BitmapFactory.decodeByteArray(
                    mediaItem.thumbnail, 0, mediaItem.thumbnail.size, options
                )
            ) {
                "decoder.invoke() when inJustDecodeBounds was set to false"
            }
        } else {
            // Without a size, the whole array is decoded at full resolution with default options.
            BitmapFactory.decodeByteArray(mediaItem.thumbnail, 0, mediaItem.thumbnail.size, null)
        }
    }

    override fun getInputStream(context: Context): InputStream {
        // Each call returns a new stream over the same array, starting at its first byte.
        return ByteArrayInputStream(mediaItem.thumbnail)
    }

    override fun getSize(context: Context): Long {
        // This is the byte count of the stored array, not the pixel size of the decoded image.
        return mediaItem.thumbnail.size.toLong()
    }
}
