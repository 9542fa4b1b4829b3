package edu.nornedor.birds.merlin.audio.wav.read

/**
 * A data class to hold the metadata parsed from a WAV file header.
 *
 * @param sampleRate The number of samples per second (e.g., 44100).
 * @param channels The number of audio channels (e.g., 1 for mono, 2 for stereo).
 * @param bitsPerSample The number of bits used to represent one sample of one channel (e.g., 16).
 * @param dataSize The size of the audio data payload in bytes.
 * @param audioFormat The audio format code (1 for PCM, 3 for IEEE Float).
 */
data class WavHeader(
    val sampleRate: Int,
    val channels: Int,
    val bitsPerSample: Int,
    val dataSize: Long,
    val audioFormat: Int,
)
