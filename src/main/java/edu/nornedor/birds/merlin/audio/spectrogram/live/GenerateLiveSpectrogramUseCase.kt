/*
 * Drives a live SpectrogramGenerator chosen by target and republishes its frequency data from a
 * background thread at the target's rate. beginSession starts the generator and a single-thread
 * executor running ImageGenerator, which repeatedly reads generator.spectrogram, emits it on the
 * PublishSubject and sleeps. processAudio passes audio straight to the generator on the caller's
 * thread. endSession stops the generator and then interrupts the loop with shutdownNow;
 * subscribers see only frames emitted after they subscribe.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.live

import android.content.Context
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramGenerator
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import timber.log.Timber

class GenerateLiveSpectrogramUseCase(
    private val target: SpectrogramGenerator.Target,
    private val context: Context
) : GenerateSpectrogramUseCase {

    private val _spectrogram = PublishSubject.create<FrequencyData>()
    override val spectrogram: Observable<FrequencyData> = _spectrogram

    private var isImageGeneratorRunning = false
    private var imageGenerationExecutor: ExecutorService? = null

    /**
     * Created on first use and reused for every later session.
     */
    private val generator: SpectrogramGenerator by lazy {
        LiveSpectrogramGeneratorFactory.create(target, context)
    }

    override fun beginSession() {
        Timber.v("beginSession()")

        generator.beginSession()

        val executorSingle: ExecutorService = Executors.newSingleThreadExecutor()
        executorSingle.execute(ImageGenerator())
        imageGenerationExecutor = executorSingle
    }

    override fun processAudio(audio: FloatArray) {
        generator.processAudio(audio)
    }

    override fun endSession() {
        Timber.v("endSession()")

        generator.endSession()

        isImageGeneratorRunning = false
        // shutdownNow interrupts the sleeping thread, so pause returns false and the loop exits.
        imageGenerationExecutor?.shutdownNow()
    }

    private inner class ImageGenerator : Runnable {

        /**
         * 30 Hz gives 33 ms; 1 Hz gives 1000 ms.
         */
        private val updateIntervalMillis =
            (1000f / target.updateFrequencyHz).toLong()

        override fun run() {
            isImageGeneratorRunning = true

            try {
                while (isImageGeneratorRunning) {
                    _spectrogram.onNext(generator.spectrogram)
                    isImageGeneratorRunning = pause()
                }
            } catch (ex: InterruptedException) {
                Timber.v("run(): ImageGenerator thread was interrupted")
            }
        }

        /**
         * Returns false on interruption instead of throwing, which ends the loop in run.
         */
        private fun pause(millis: Long = updateIntervalMillis): Boolean {
            return try {
                TimeUnit.MILLISECONDS.sleep(millis)
                true
            } catch (ex: InterruptedException) {
                Timber.i("Sleep interrupted in AudioConsumer's thread")
                false
            }
        }
    }
}
