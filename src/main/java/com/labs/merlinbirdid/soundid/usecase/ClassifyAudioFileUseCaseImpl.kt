/*
 * Reads the WAV file of a library entry, cuts out the samples for the given spectrogram selection
 * (or for the whole recording when there is none), and passes them to the audio classifier
 * together with the species codes already in the entry's ID results. The work runs on the io
 * scheduler, and any read or classify error is logged and replaced by an empty list.
 */
package com.labs.merlinbirdid.soundid.usecase

import edu.nornedor.birds.merlin.audio.view.SpectrogramSelection
import edu.nornedor.birds.merlin.audio.wav.read.AudioSegmentExtractor
import edu.nornedor.birds.merlin.audio.wav.read.ReadWavFileUseCase
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.AudioFileClassifier
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

internal class ClassifyAudioFileUseCaseImpl(
  private val fileClassifier: AudioFileClassifier,
  private val readWavFileUseCase: ReadWavFileUseCase
) : ClassifyAudioFileUseCase {
  override fun classify(
    entry: SoundLibraryItem,
    selection: SpectrogramSelection?
  ): Single<List<ClassifiedWindow>> {

    return readWavFileUseCase
      .read(entry.uri)
      .map { samples ->getSamplesForClassification(samples, selection) }
        .flatMap { fileClassifier.classify(it, selection != null, getDetectedSpecies(entry)) }
      .doOnSuccess { Timber.v("classify(): $it") }
      .doOnError { Timber.e(it) }
      .onErrorReturnItem(emptyList())
      .subscribeOn(Schedulers.io())
  }

  /**
   * Species codes are collected into a set, so repeated codes in the ID results count once.
   */
  private fun getDetectedSpecies(entry: SoundLibraryItem): Set<String> {
    return entry.idResults
      .map { it.speciesCode }
      .toSet()
  }

  private fun getSamplesForClassification(
    samples: FloatArray,
    selection: SpectrogramSelection?
  ): FloatArray {
    // With no selection, the range spans from zero to the computed length of the whole recording.
    val selection = selection ?: SpectrogramSelection(0L, samples.toDurationMillis())
    // The extractor is sized from the classifier's model input length and sampling rate.
    val extractor = AudioSegmentExtractor(AudioFileClassifier.MODEL_INPUT_SECONDS, AudioFileClassifier.SAMPLING_RATE)
    val segmentSamples = extractor.getAudioSegment(samples, selection.startMillis,
      selection.endMillis
    )
    return segmentSamples
  }

  private fun FloatArray.toDurationMillis(): Long {
    // Assumes 22050 samples per second: for example, 44100 samples gives 44100000 / 22050 = 2000
    // ms.
    val duration = (size * 1000L / 22050.0f).toLong()
    Timber.v("toDurationMillis(): $duration")
    return duration
  }
}
