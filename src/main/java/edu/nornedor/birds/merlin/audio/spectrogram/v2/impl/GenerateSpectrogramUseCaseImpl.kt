package edu.nornedor.birds.merlin.audio.spectrogram.v2.impl

import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.v2.GenerateSpectrogramUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.v2.SpectrogramGenerator
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Use Case Actions:
 * 1. [beginSession] - tell the spectrogram generator to expect audio samples
 *
 * 2. [processAudio] - sends audio samples to the SpectrogramGenerator
 *
 * 3. [getSpectrogram] - returns a stream of FrequencyData
 *
 * 4. [endSession] - tell the spectrogram generator to stop receiving audio and
 *   clean up any resources
 */
internal class GenerateSpectrogramUseCaseImpl(
    private val spectrogramGenerator: SpectrogramGenerator,
    private val updateFrequencyHz: Int
): GenerateSpectrogramUseCase {

    /**
     * Subject stream of FrequencyData
     */
    private val _spectrogram = PublishSubject.create<FrequencyData>()

    private var imageGenerationExecutor: ExecutorService? = null

    private var isImageGeneratorRunning = false

    /**
     * Spectrogram Stream
     */
    override fun getSpectrogram(): Observable<FrequencyData> = _spectrogram

    override fun beginSession() {
        Timber.v("beginSession()")

        spectrogramGenerator.beginSession()

        // start the thread that periodically emits the current spectrogram
        val consumer: ExecutorService = Executors.newSingleThreadExecutor()
        val imageGeneratorTask = ImageGenerator()
        consumer.execute(imageGeneratorTask)
        imageGenerationExecutor = consumer
    }

    override fun endSession() {
        Timber.v("endSession()")

        spectrogramGenerator.endSession()

        // stop the image generator thread
        isImageGeneratorRunning = false
        // shutdownNow interrupts the sleeping task. pause() then returns false and the loop ends.
        imageGenerationExecutor?.shutdownNow()
    }

    override fun processAudio(audio: FloatArray) {
        spectrogramGenerator.processAudio(audio)
    }

    private inner class ImageGenerator: Runnable {
        /**
         * Truncated to whole milliseconds, so 30 Hz gives 33 ms. 0 Hz gives infinity, which toLong
         * turns into Long.MAX_VALUE.
         */
        private val updateIntervalMillis = (1_000.0f / updateFrequencyHz).toLong()

        override fun run() {
            isImageGeneratorRunning = true

            try {
                while (isImageGeneratorRunning) {
                    // Emitted on the executor thread every tick, changed or not. PublishSubject
                    // gives subscribers only the frames sent after they subscribe.
                    _spectrogram.onNext(spectrogramGenerator.getSpectrogram())
                    isImageGeneratorRunning = pause()
                }
            } catch (e: InterruptedException) {
                Timber.v("run(): ImageGenerator thread was interrupted")
            }
        }

        private fun pause(millis: Long = updateIntervalMillis): Boolean {
            return try {
                TimeUnit.MILLISECONDS.sleep(millis)
                true
            } catch (e: InterruptedException) {
                Timber.i("Sleep interrupted in AudioConsumer's thread")
                false
            }
        }
    }
}
