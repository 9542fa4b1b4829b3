/*
 * Decodes a bitmap downsampled by a power of two toward a requested size; the caller's decoder
 * runs twice on one options object, first reading only dimensions, then decoding at the computed
 * sample size.
 */
package com.pelberio.comm.media.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object BitmapUtils {
    /**
     * Avoids OutOfMemory Exceptions!
     */
    fun decodeAndResizeBitmapSampled(requiredWidth: Int, requiredHeight: Int, decoder: (BitmapFactory.Options) -> Bitmap?): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Bounds-only pass: BitmapFactory fills outWidth/outHeight and returns no bitmap, so the
        // result is ignored here.
        decoder.invoke(options)
        options.inSampleSize = options.calculateInSampleSize(requiredWidth, requiredHeight)
        options.inJustDecodeBounds = false
        return (
            decoder.invoke(options)
                ?: throw IllegalArgumentException("decoder.invoke() when inJustDecodeBounds was set to false")
            )
    }

    @JvmName("calculateInSampleSizeOf")
    fun calculateInSampleSize(options: BitmapFactory.Options, requiredWidth: Int, requiredHeight: Int): Int =
        options.calculateInSampleSize(requiredWidth, requiredHeight)

    fun BitmapFactory.Options.calculateInSampleSize(requiredWidth: Int, requiredHeight: Int): Int {
        val imageHeight = outHeight
        val imageWidth = outWidth
        var inSampleSize = 1
        if (imageHeight > requiredHeight || imageWidth > requiredWidth) {
            val halfHeight = imageHeight / 2
            val halfWidth = imageWidth / 2
            // Doubles while the halved image still meets both targets; e.g. 4000x3000 toward
            // 1000x750 halves to 2000x1500, passes at 1 and 2, fails at 4, giving 4.
            while (halfHeight / inSampleSize >= requiredHeight &&
                halfWidth / inSampleSize >= requiredWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
