package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

import edu.nornedor.birds.merlin.audio.view.SpectrogramSelection
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow

import io.reactivex.Single

/**
 * Declares classifying a sound-library audio entry into classified windows. The classification can
 * be limited to a spectrogram selection, which defaults to null.
 */
interface ClassifyAudioFileUseCase {
    fun classify(entry: SoundLibraryItem, selection: SpectrogramSelection? = null): Single<List<ClassifiedWindow>>
}
