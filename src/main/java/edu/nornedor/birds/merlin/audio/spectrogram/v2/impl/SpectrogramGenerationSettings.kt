package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

/** Settings for generating the two spectrograms: one
 * for the UI and one for the ML model. */
sealed class SpectrogramGenerationSettings(
    val numRowsToBuffer: Int,
    val hopLengthSamples: Int
) {

    /**
     * 429 columns at 256-sample hops span 429 × 256 / 22050 ≈ 5.0 s of audio; the model's 513 ×
     * 128 spans ≈ 3.0 s.
     */
    object UiSpectrogram : SpectrogramGenerationSettings(
        numRowsToBuffer = 429,
        hopLengthSamples = 256 // 86.1 Hz -> 11.6ms
    )

    object ModelSpectrogram : SpectrogramGenerationSettings(
        numRowsToBuffer = 513,
        hopLengthSamples = 128 // 172.3 Hz -> 5.8ms
    )

    val samplingRate: Int = 22050 // per second
}
