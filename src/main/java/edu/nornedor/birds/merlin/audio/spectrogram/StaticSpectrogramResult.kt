/*
 * Three states of a saved spectrogram image: still loading, failed with an optional error, or
 * written to a file.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import java.io.File

sealed class StaticSpectrogramResult {
    object Loading : StaticSpectrogramResult()
    data class Failure(val error: Throwable? = null): StaticSpectrogramResult()
    data class Success(val bitmapFile: File): StaticSpectrogramResult()
}
