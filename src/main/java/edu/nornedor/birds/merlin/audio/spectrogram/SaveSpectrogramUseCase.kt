/*
 * Writes a spectrogram bitmap to storage and emits the resulting file.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import android.graphics.Bitmap
import io.reactivex.Single
import java.io.File

interface SaveSpectrogramUseCase {

    fun save(bitmap: Bitmap): Single<File>

}
