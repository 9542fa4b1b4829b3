/*
 * Declares rendering of 16-bit audio samples into a spectrogram Bitmap, emitted as a Maybe and
 * shaped by a settable config.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import android.graphics.Bitmap
import edu.nornedor.birds.merlin.audio.view.SpectrogramConfig
import io.reactivex.Maybe

interface GetSpectrogramUseCase {

  var config: SpectrogramConfig

  fun getBitmap(
    audio: ShortArray
  ): Maybe<Bitmap>
}
