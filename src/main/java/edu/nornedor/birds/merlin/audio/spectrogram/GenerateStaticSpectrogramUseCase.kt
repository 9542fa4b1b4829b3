/*
 * Makes a spectrogram image from an audio file and returns it as a result value.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import android.net.Uri
import io.reactivex.Single

interface GenerateStaticSpectrogramUseCase {

    fun generateSpectrogram(audioFileUri: Uri): Single<StaticSpectrogramResult>

}
