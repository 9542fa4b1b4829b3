package edu.nornedor.birds.merlin.audio.wav.write

/**
 * Format of the PCM data a WAV writer stores.
 */
data class WaveConfig(
    val sampleRate: Int = 22050,
    val numChannels: Int = 1,
    val bitsPerSample: Int = 16,
)
