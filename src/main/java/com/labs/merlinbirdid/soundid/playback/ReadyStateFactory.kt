/*
 * Builds a Ready playback state from a spectrogram file and its list of result bundles, passing
 * both values through unchanged.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle

import java.io.File

internal object ReadyStateFactory : (File, List<SoundIdResultBundle>) -> PlaybackViewModel.State.Ready {
    override fun invoke(spectrogram: File, idResults: List<SoundIdResultBundle>) = PlaybackViewModel.State.Ready(spectrogram, idResults)
}
