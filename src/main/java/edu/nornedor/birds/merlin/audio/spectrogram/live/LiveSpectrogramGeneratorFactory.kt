/*
 * Maps each Target to a new generator instance: UiSpectrogram to UiSpectrogramGenerator and
 * SoundIdClassification to SoundIdSpectrogramGenerator.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.live

import android.content.Context
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramGenerator

object LiveSpectrogramGeneratorFactory {

    fun create(target: SpectrogramGenerator.Target, context: Context): SpectrogramGenerator {
        // The when covers the sealed Target exhaustively, so adding a Target fails to compile
        // until it is mapped here.
        return when (target) {
            SpectrogramGenerator.Target.UiSpectrogram -> UiSpectrogramGenerator(context)
            SpectrogramGenerator.Target.SoundIdClassification -> SoundIdSpectrogramGenerator(context)
        }
    }
}
