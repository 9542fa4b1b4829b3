/*
 * Turns 22050 Hz audio samples into per-second classification results. classify checks and
 * zero-pads the samples, getModelSpectrograms slides a three-second window forward one second at a
 * time and renders each slice as a spectrogram bitmap, and classifySpectrogram runs a pooled model
 * command on it. Each window's recognitions are filtered, then stamped with a one-second time
 * range in emission order, all on the io scheduler.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import android.graphics.Bitmap
import edu.nornedor.birds.merlin.audio.data.AudioWindow
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.v2.AudioSamplesSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.CreateSpectrogramBitmapUseCase
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.nio.FloatBuffer
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Classifies audio samples asynchronously by sliding a model-sized window over them
 * and running inference on the spectrogram of each window.
 */
internal class AudioFileClassifier(

        private val classifyCommandPool: ClassifyCommandPool,
        private val audioSamplesSpectrogramGenerator: AudioSamplesSpectrogramGenerator,
        private val createBitmapUseCase: CreateSpectrogramBitmapUseCase

) {

    /**
     * A model input is 3 * 22050 = 66150 samples and windows start 22050 samples apart, so
     * neighbouring windows overlap by two seconds.
     */
    companion object {
        const val SAMPLING_RATE = 22050
        const val MODEL_INPUT_SECONDS = 3
        const val WINDOW_SIZE_SECONDS = 1
    }

    // sample quantity = seconds * (samples / second)
    private val modelInputSampleCount = MODEL_INPUT_SECONDS * SAMPLING_RATE
    private val modelInputStrideSampleCount = WINDOW_SIZE_SECONDS * SAMPLING_RATE


    fun classify(
            samples: FloatArray,
            isSegment: Boolean,
            detectedSpeciesCodes: Set<String>
    ): Single<List<ClassifiedWindow>> {
        // Only used when isSegment is false.
        val resultsProcessor: ClassificationResultsProcessor = KoinJavaComponent.get(ClassificationResultsProcessor::class.java)
      // Window counter local to this call; it advances after each window is built, so the first
      // window starts at 0 ms.
      var winSeq = 0

        // Errors, including checkSampleLength failing at subscription, are logged and turned into
        // an empty list.
        return Observable.just(samples)
                .doOnSubscribe { checkSampleLength(samples) }
                .map(::adjustSamples)
                .flatMap(::getModelSpectrograms)
                .map(::classifySpectrogram)
                .map{ recs ->
                  if (isSegment) filterAndSortSegmentResults( recs, detectedSpeciesCodes )
                  else resultsProcessor.filterAndSortResults(recs)
                }
                .map{ recs ->
                  val time = winSeq * 1000L
                  // The third window (winSeq 2) is labelled 2000–3000 ms although its model input
                  // spans three seconds.
                  val classificationWindow = AudioWindow(time, time + 1000L)

                  toClassifiedWindow(classificationWindow)
                      .copy(results = recs) }
                .doOnNext{ winSeq++}
                .toList()
                .doOnError { Timber.e(it) }
                .onErrorReturnItem(emptyList())
                .subscribeOn(Schedulers.io())

    }

    /**
     * A new processor is built per window, so its thresholds are loaded again each time.
     */
    internal fun filterAndSortSegmentResults(recs: List<SoundRecognition>, detectedSpeciesCodes: Set<String> ): List<SoundRecognition> {
      val resultsProcessor: AudioSegmentResultsProcessor = AudioSegmentResultsProcessor(detectedSpeciesCodes)

      return resultsProcessor.filterAndSortResults(recs)
    }

    /**
     * Pad the samples with zeros if they don't fit into the window size evenly.
     */
    internal fun adjustSamples(samples: FloatArray): FloatArray {

        val length = samples.size
        // dif is the longest length the strides cover exactly: for 80000 samples, (80000 - 66150)
        // / 22050 = 0, so dif = 66150.
        val quantity = (length - modelInputSampleCount) / modelInputStrideSampleCount * modelInputStrideSampleCount
        val dif = quantity + modelInputSampleCount

        if (dif != samples.size) {
            // Continuing, 66150 - 13850 = 52300 zeros give 132300 samples, which is dif plus a
            // full model input; lengths equal to dif, like 88200, stay unchanged.
            val difference = modelInputSampleCount - (samples.size - dif)
          val padding = FloatArray(difference)
            padding.fill(0f)
            return samples.plus(padding)
        }
        return samples
    }

    /** A utility method to check that the model has enough samples to run. */
    private fun checkSampleLength(samples: FloatArray) {
        // Guarantees that adjustSamples never gets fewer than 66150 samples from classify.
        check(samples.size >= modelInputSampleCount) {
          "Minimum quantity of samples is $modelInputSampleCount (${samples.size})"
        }
    }


    /**
     * Run inference on a spectrogram slice. The bitmap is recycled once the pooled command
     * has classified it. See [ClassifyCommandPool] for details about command pooling.
     */
    internal fun classifySpectrogram(bitmap: Bitmap): List<SoundRecognition> =
            classifyCommandPool.useInstance { cmd -> cmd.classify(bitmap) }
        .also { bitmap.recycle() }


    internal fun getModelSpectrograms(samples: FloatArray) = Observable.create<Bitmap> { emitter ->

        val buffer = FloatBuffer.wrap(samples)

        // Clamped only when the input is shorter than one model input.
        var lastIndex = samples.size.coerceAtMost(modelInputSampleCount)

        var start = 0
        // Runs at least once; each pass copies samples[start, lastIndex) and moves both bounds one
        // stride, so 132300 samples yield windows at 0, 22050, 44100 and 66150.
        do {
            try {
                val remaining = lastIndex - start
                val modelSamples = FloatArray(remaining)
                buffer.position(start)
                buffer.get(modelSamples)

          val bitmap = createBitmap(audioSamplesSpectrogramGenerator.getSpectrogram(modelSamples))

                // After disposal no further spectrograms are generated.
                if (!emitter.isDisposed) {
                    emitter.onNext(bitmap)
                    start += modelInputStrideSampleCount
            lastIndex = (lastIndex + modelInputStrideSampleCount).coerceAtMost(samples.size)
                } else {
                    break
                }
            } catch (e: Exception) {
                // A failure ends the stream with no further windows.
                Timber.e(e, "getModelSpectrograms()")
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
                break
            }
        } while (start + modelInputSampleCount <= samples.size)

        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    private fun createBitmap(freqData: FrequencyData): Bitmap {
        val config = CreateSpectrogramBitmapUseCase.SpectrogramBitmapConfig(freqData.width, freqData.height,
        true, false)
        return createBitmapUseCase.createBitmap(freqData.data, config)
    }

    /**
     * Carries only the time range; classify attaches results with copy.
     */
    internal fun toClassifiedWindow(window: AudioWindow): ClassifiedWindow {
        return ClassifiedWindow(window.startMillis, window.endMillis)
    }
}
