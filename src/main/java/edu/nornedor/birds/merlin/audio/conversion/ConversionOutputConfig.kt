package edu.nornedor.birds.merlin.audio.conversion

/**
 * Format of the WAV files imports are converted to: what Sound ID reads, mono at its sampling rate.
 */
data class ConversionOutputConfig(
    val numChannels: Int = 1,
    val samplingRate: Int = 22050,
)
