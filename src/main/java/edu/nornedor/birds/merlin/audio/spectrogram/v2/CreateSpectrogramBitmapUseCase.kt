package edu.nornedor.birds.merlin.audio.spectrogram.v2

import android.graphics.Bitmap

interface CreateSpectrogramBitmapUseCase {

    /**
     * Convert a [frequencyData] spectrogram to a [Bitmap].
     * @param frequencyData The frequency data to visualize
     * @return A [Bitmap] representing the [frequencyData]
     */
    fun createBitmap(frequencyData: ShortArray, config: SpectrogramBitmapConfig): Bitmap

    /**
     * Target bitmap size and colour flags passed to createBitmap alongside the frequency data.
     */
    data class SpectrogramBitmapConfig(
        val width: Int,
        val height: Int,
        val isRgb: Boolean,
        val isInvertColor: Boolean
    )

}
