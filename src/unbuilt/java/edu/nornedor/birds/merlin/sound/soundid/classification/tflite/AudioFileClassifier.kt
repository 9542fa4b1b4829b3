/*
 * Classifies one complete audio recording: the whole stream is read into memory and decoded as
 * 16-bit samples. The samples are brought down to the model's sample rate where the input rate is
 * higher, then cut into overlapping fixed-length windows. Each window is scored as a separate task
 * on the base class's thread pool. The resulting Single emits one ClassifiedWindow per window, in
 * the order the worker threads finish. open() must have run first, since it creates the executor
 * and the command pool used here.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import edu.nornedor.birds.merlin.sound.soundid.surroundWithZeros
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelClassesLoader
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelLoader
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow

import io.reactivex.Observable
import io.reactivex.Single

import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch

import kotlin.math.floor

import org.apache.commons.io.IOUtils

import timber.log.Timber

/**
 * This class handles classification of a single arbitrary audio file, reading data from an
 * [InputStream].
 */
class AudioFileClassifier(labelsLoader: ModelClassesLoader,
                          modelLoader: ModelLoader,
                          downsampler: Downsampler
) : BaseSoundClassifier(labelsLoader, modelLoader, downsampler) {

  /**
   * Runs sound classification on the provided [inputStream] and returns a [Single] emitting the
   * classification results.
   */
  fun classify(inputStream: InputStream): Single<List<ClassifiedWindow>> {

    // Windows are built first and then fanned out; toList waits for onComplete, so the Single
    // succeeds only after every window has reported, or fails with the first error.
    return getWindowsToClassify(inputStream)
        .flatMapObservable(::classifyWindows)
        .toList()

  }

  private fun classifyWindows(windows: List<AudioClassificationWindow>): Observable<ClassifiedWindow> {

    return Observable.create { emitter ->

      try {

        // One count per window; with an empty list the latch starts at zero, the executor is never
        // touched, and the stream completes with no items.
        val latch = CountDownLatch(windows.size)

        windows.forEach { window ->

          classificationExecutor.execute {

            var probabilities = emptyList<Float>()
            // Declared outside the block so the value assigned inside useInstance can be read
            // after it returns.
            classifyCommandPool.useInstance { cmd ->
              probabilities = cmd.classify(window.samples)
            }

            // zip pairs labels with scores by position and stops at the shorter list; toMap keeps
            // the last score if a label repeats.
            val resultsMap = labelList.zip(probabilities).toMap()

            Timber.v("classify(): before applying threshold -> $resultsMap")

            var classifiedWindow = ClassifiedWindow(startMillis = window.startMillis,
                                                    endMillis = window.endMillis)

            // Filter results based on a threshold.
            val results = resultsMap.filterValues { it >= CONFIDENCE_THRESHOLD }
            Timber.v("classify(): after threshold -> $results")

            // With scores {a=0.8, b=0.3}, only a passes the 0.5 threshold, so the window carries a
            // single result.
            if (results.isNotEmpty()) {
              val bestResults = getBestResults(results)
              Timber.v("classify(): sorted -> $results")
              classifiedWindow = classifiedWindow.copy(results = bestResults)

              if (!emitter.isDisposed) {
                // onNext is reached from several worker threads, and Rx emitters must not be
                // called concurrently, so each call is serialized on the emitter.
                synchronized(emitter) { emitter.onNext(classifiedWindow) }
              }

            } else if (!emitter.isDisposed) {
              // Windows with nothing above the threshold are still emitted with an empty result
              // list, so every window yields an item.
              classifiedWindow = classifiedWindow.copy(results = emptyList())
              synchronized(emitter) { emitter.onNext(classifiedWindow) }
            }

            // Counted down whether or not anything was emitted, so a disposed subscriber does not
            // keep the wait below from ending.
            latch.countDown()

          }
        }

        // wait for ALL windows to be processed (processing is multi-threaded)
        Timber.v("classifyWindows(): waiting...")
        try {
          // Blocks the subscribing thread until every task has counted down; an interrupt is only
          // logged and control continues to onComplete.
          latch.await()
        } catch (e: InterruptedException) {
          Timber.i("classifyWindows(): $e")
        }

        Timber.v("classifyWindows(): emitting onComplete signal")
        if (!emitter.isDisposed) {
          emitter.onComplete()
        }

      } catch (e: Exception) {
        if (!emitter.isDisposed) {
          emitter.onError(e)
        }
      }

    }

  }

  private fun getWindowsToClassify(inputStream: InputStream): Single<List<AudioClassificationWindow>> {

    return Single.create { emitter ->

      try {

        val audioBytes = IOUtils.toByteArray(inputStream)

        // Convert stream to ShortArray
        val audioSamples = ByteBuffer.wrap(audioBytes)
            .order(ByteOrder.nativeOrder())
            .asShortBuffer()
            .let {
              // Each pair of bytes becomes one sample in the device's byte order; an odd trailing
              // byte is dropped because the ShortBuffer holds half the byte count.
              val sampleArray = ShortArray(it.limit())
              it.get(sampleArray)
              sampleArray
            }

        // Convert sample rate (if required) and surround the audio data with zeros to compensate
        // for null-space on either side of data
        val samples = surroundWithZeros(adjustSampleRate(audioSamples), MODEL_INPUT_LENGTH)

        // For 132300 samples: (132300 − 66150) / 22050 = 3, plus 1 gives 4 windows, the last
        // ending exactly at 132300. An input shorter than one window gives a count of zero or
        // less, so the loop makes no windows.
        val windowCount = floor(
            (samples.size.toDouble() - MODEL_INPUT_LENGTH) / WINDOW_STEP_SAMPLE_COUNT)
            .toInt() + 1

        val windows = mutableListOf<AudioClassificationWindow>()

        Timber.v("classify(): ${audioBytes.size} bytes -> $windowCount windows")

        // create windows of audio samples
        for (i in 0 until windowCount) {
          // Consecutive windows overlap by 44100 samples; for i = 2, start is 44100 and end is
          // 110250, which is 2000 to 5000 ms.
          val start = i * WINDOW_STEP_SAMPLE_COUNT
          val end = start + MODEL_INPUT_LENGTH
          // end is exclusive, so every slice has exactly MODEL_INPUT_LENGTH samples, and the
          // window count keeps end within the array.
          val window = samples.sliceArray(start until end)
          windows.add(AudioClassificationWindow(samples = window,
                                                startMillis = start.fromSampleCountToMillis(),
                                                endMillis = end.fromSampleCountToMillis()))
        }

        if (!emitter.isDisposed) {
          emitter.onSuccess(windows)
        }

      } catch (e: Exception) {
        if (!emitter.isDisposed) {
          emitter.onError(e)
        }
      }

    }

  }

}
