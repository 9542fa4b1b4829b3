/*
 * Contract for getting a media item's bytes, its size in bytes and a thumbnail bitmap, optionally
 * with a size in pixels.
 */
package com.pelberio.comm.media.itemsource

import android.content.Context
import android.graphics.Bitmap
import java.io.InputStream

interface MediaItemSource {
    fun getInputStream(context: Context): InputStream
    fun getThumbnailBitmap(context: Context, minimumImageSizeInPx: Int? = null): Bitmap
    fun getSize(context: Context): Long
}
