/*
 * Turns column-major frequency data into a spectrogram bitmap of the configured width and height.
 * It chooses ARGB_8888 or RGB_565 by isRgb and transposes the data into a row-major pixel array.
 * Each value is optionally inverted to 255 minus the value, then drawn as a gray pixel with equal
 * red, green and blue. The pixels are written to the bitmap in a single setPixels call.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import edu.nornedor.birds.merlin.audio.spectrogram.v2.CreateSpectrogramBitmapUseCase

/**
 * takes a frequency data array & bitmap settings and creates a
 * spectrogram bitmap
 */
internal class CreateSpectrogramBitmapUseCaseImpl: CreateSpectrogramBitmapUseCase {
    @ColorInt
    private fun getPixelColor(
        pixel: Int,
        isRgb: Boolean,
        isInvertColor: Boolean
    ): Int {
        val pixelValue = getPixelValue(pixel, isInvertColor)
        return if (isRgb) {
            toRgb(pixelValue)
        } else {
            toGrayscale(pixelValue)
        }
    }

    private fun getPixelValue(pixel: Int, isInvertColor: Boolean) =
        if (isInvertColor) {
            // Inversion flips the scale, so an input of 200 becomes 55 and dark areas become
            // light.
            COLOR_MAX - pixel
        } else {
            pixel
        }

    private fun toGrayscale(value: Int) =
        Color.rgb(value, value, value)

    private fun toRgb(value: Int) =
        Color.argb(COLOR_MAX, value, value, value)

    private fun getBitmapConfig(isRgb: Boolean) =
        if (isRgb) {
            Bitmap.Config.ARGB_8888
        } else {
            Bitmap.Config.RGB_565
        }

    override fun createBitmap(
        frequencyData: ShortArray,
        config: CreateSpectrogramBitmapUseCase.SpectrogramBitmapConfig
    ): Bitmap {
        val bitmapConfig = getBitmapConfig(config.isRgb)

        val spectrogramBitmap = Bitmap.createBitmap(config.width, config.height, bitmapConfig)

        // The loops fill width times height entries, so frequencyData must hold at least that many
        // values or the indexing throws.
        val pixelData = IntArray(frequencyData.size)
        var index = 0

        // frequency data is stored column by column, pixels row by row
        for (y in 0 until spectrogramBitmap.height) {
            for (x in 0 until spectrogramBitmap.width) {
                // The column starts at height times x and y is the offset within it: with height
                // 128, x=2 and y=5 read index 261.
                pixelData[index++] = getPixelColor(
                    frequencyData[spectrogramBitmap.height * x + y].toInt(),
                    config.isRgb,
                    config.isInvertColor
                )
            }
        }
        // The stride equals the width because pixelData packs each row directly after the previous
        // one.
        spectrogramBitmap.setPixels(
            pixelData,
            0,
            spectrogramBitmap.width,
            0,
            0,
            spectrogramBitmap.width,
            spectrogramBitmap.height
        )

        return spectrogramBitmap
    }

    private companion object {
        const val COLOR_MAX = 255
    }
}
