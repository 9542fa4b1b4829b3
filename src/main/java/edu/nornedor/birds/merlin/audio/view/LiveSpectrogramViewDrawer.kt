package edu.nornedor.birds.merlin.audio.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import edu.nornedor.birds.merlin.audio.data.FrequencyData

/**
 * Receives a [FrequencyData] and draws a spectrogram onto the surface [Canvas], scaled to the
 * size of the canvas.
 **/
class LiveSpectrogramViewDrawer(context: Context) {

    private val bitmapPool: BitmapPool = Glide.get(context).bitmapPool

    fun drawSpectrogram(canvas: Canvas, freqData: FrequencyData) {
        val w = freqData.width
        val h = freqData.height
        val colors = IntArray(freqData.data.size)

        var colorsIndex = 0
        for (y in 0 until h) {
            for (x in 0 until w) {
                // Data is column-major (index x * h + y) while setPixels wants rows; with h = 3,
                // pixel x = 2, y = 1 reads index 7.
                colors[colorsIndex++] = getPixelColor(freqData.data[(x * h) + y].toInt())
            }
        }

        // A pooled bitmap may hold old pixels; setPixels below overwrites all w * h of them.
        val bmp = bitmapPool.get(w, h, Bitmap.Config.RGB_565)
        bmp.setPixels(colors, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        val bmpResized = Bitmap.createScaledBitmap(bmp, canvas.width, canvas.height,
            BILINEAR)

        canvas.drawBitmap(bmpResized, 0f, 0f, null)
        bmpResized.recycle()
        returnToPool(bmp)
    }

    /**
     * @param pixel corresponding to a value representing the energy level according to our custom
     * microfeatures, the magnitude range of which is [0-255].
     * @return a grayscale color, darker for higher values of [pixel].
     */
    private fun getPixelColor(pixel: Int): Int {

        // Convert to inverted grayscale.
        return toGrayscale(255 - pixel)
    }

    private fun toGrayscale(value: Int): Int {
        return Color.rgb(value, value, value)
    }

    private fun returnToPool(bitmap: Bitmap) {
        // A recycled bitmap is never put back in the pool.
        if (!bitmap.isRecycled) {
            bitmapPool.put(bitmap)
        }
    }

    private companion object {
        @Deprecated(message = "doing things suboptimally - should do things properly later")
        const val BILINEAR = true
    }
}
