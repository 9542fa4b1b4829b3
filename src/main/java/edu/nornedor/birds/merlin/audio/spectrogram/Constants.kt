/*
 * Number of samples per FFT frame: 1024, a power of two.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

@Deprecated("no longer needed as of v2")
const val FFT_SAMPLE_SIZE = 1024
