/*
 * Stretches a bitmap to exactly the requested output size as a Glide transformation, without
 * keeping the aspect ratio. Matching sizes return the input as is; other sizes get a scale matrix
 * and a new bitmap built from the whole source. Equality, hash and disk cache key depend only on
 * the class, so all instances count as the same transformation.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.bitmap

import android.graphics.Bitmap
import android.graphics.Matrix

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import timber.log.Timber

class BirdOfTheDayBitmapTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool,
                           toTransform: Bitmap,
                           outWidth: Int,
                           outHeight: Int): Bitmap {
        val originalWidth = toTransform.width
        val originalHeight = toTransform.height

        Timber.v("transform(): originalWidth=$originalWidth, originalHeight=$originalHeight")
        Timber.v("transform(): outWidth=$outWidth, outHeight=$outHeight")

        // When the sizes already match, the same bitmap is returned and nothing new is allocated.
        if (originalWidth == outWidth && originalHeight == outHeight) {
            return toTransform
        }

        // The float division keeps fractions: a 200x100 source into 400x400 gives scaleX=2 and
        // scaleY=4, so the image is stretched unevenly.
        val scaleX = outWidth / originalWidth.toFloat()
        val scaleY = outHeight / originalHeight.toFloat()

        val scalingMatrix = Matrix().apply {
            postScale(scaleX, scaleY)
        }

        val x = 0
        val y = 0

        Timber.v("transform(): x=$x, y=$y")

        // The whole source region is drawn through the matrix, so the result is about outWidth by
        // outHeight; the final true turns on filtering while scaling.
        return Bitmap.createBitmap(toTransform,
                x,
                y,
                originalWidth,
                originalHeight,
                scalingMatrix,
                true)
    }

    /**
     * Only the fixed ID goes into the key, so every instance shares the same cached results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean {
        return other is BirdOfTheDayBitmapTransformation
    }

    /**
     * A constant hash fits equals, which treats all instances as equal.
     */
    override fun hashCode(): Int {
        return -790233519
    }

    private companion object {
        const val ID = "edu.nornedor.birds.merlin.home.birdoftheday" +
                ".BirdOfTheDayBitmapTransformation"
        val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
