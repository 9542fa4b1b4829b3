package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import edu.nornedor.birds.merlin.sound.soundid.classification.SoundClassifierState
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelClassesLoader
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelLoader
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.surroundWithZeros
import java.nio.FloatBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import timber.log.Timber

class RealTimeClassifier(
    labelsLoader: ModelClassesLoader,
    modelLoader: ModelLoader,
    downsampler: Downsampler,
) : BaseSoundClassifier(labelsLoader, modelLoader, downsampler) {
    // Recognition state
    private var isRecognitionRunning = false
    private lateinit var recognitionExecutor: ExecutorService
    private val audioBufferLock = ReentrantLock()
    private val audioBuffer = FloatBuffer.allocate(MODEL_INPUT_LENGTH)
    private var elapsedMillis = 0L

    override fun onOpen() {
        // Create the executor that runs the recognition loop
        super.onOpen()
        recognitionExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onStart() {
        super.onStart()

        audioBufferLock.withLock {
            // Reset the recognition buffer.
            audioBuffer.clear()
            elapsedMillis = 0
        }
        // Start the actual classifying when data is received
    }

    override fun onStop() {
        // Stop the recognition loop on its next iteration
        super.onStop()
        isRecognitionRunning = false
    }

    override fun onClose() {
        super.onClose()
        if (::recognitionExecutor.isInitialized) {
            recognitionExecutor.shutdownNow()
        }
    }

    private fun startRecognition() {
        Timber.v("startRecognition()")
        isRecognitionRunning = true
        recognitionExecutor.execute(RecognitionRunnable())
    }

    // Called when new audio is available.
    @Synchronized
    fun onAudioSample(audioSamples: ShortArray) {
        if (_state !is SoundClassifierState.Started)
            return
        val samples = adjustSampleRate(audioSamples)
        val sampleCount = samples.size

        // 1. Push audio to the recognition buffer as quickly as possible,
        //    making room by dropping off old events if necessary.
        audioBufferLock.withLock {
            val remaining = audioBuffer.remaining()
            if (remaining < sampleCount) {
                // Make room by dropping the oldest samples
                val position = sampleCount
                audioBuffer.position(position)
                audioBuffer.compact()
            }
            // Append samples to audioBuffer
            audioBuffer.put(samples)
            // increase elapsedMillis counter
            elapsedMillis += sampleCount.fromSampleCountToMillis()
        }

        // Start recognition if not already started.
        if (!isRecognitionRunning) {
            startRecognition()
        }
    }

    // Window covering the last numSamples samples, ending at the current elapsed time.
    private fun getCurrentSoundWindow(numSamples: Int): ClassifiedWindow {
        val currentElapsedMillis = elapsedMillis
        val startMillis =
            (currentElapsedMillis - numSamples.fromSampleCountToMillis()).coerceAtLeast(0L)
        val endMillis = currentElapsedMillis
        return ClassifiedWindow(startMillis, endMillis)
    }

    private inner class RecognitionRunnable : Runnable {
        override fun run() {
            while (isRecognitionRunning) {
                try {
                    TimeUnit.MILLISECONDS.sleep(CLASSIFICATION_INTERVAL_MILLIS)
                } catch (e: InterruptedException) {
                    Timber.i("Sleep interrupted in recognition thread.")
                    return
                }

                // Perform classification over the buffered data
                var samples: FloatArray? = null
                lateinit var window: ClassifiedWindow
                audioBufferLock.withLock {
                    audioBuffer.flip()
                    val availableSamples = audioBuffer.limit().coerceAtMost(MODEL_INPUT_LENGTH)
                    // Create a separate array for classification. The recognition buffer may
                    // be cleared/partially cleared while work continues.
                    samples = FloatArray(availableSamples)
                    // Copy the PCM data to the amplitude array
                    audioBuffer.get(samples!!, 0, availableSamples)
                    // Return to write mode, keeping the buffered samples
                    audioBuffer.limit(audioBuffer.capacity())
                    Timber.v("RecognitionRunnable -> read ")
                    // Pad with zeros if needed
                    samples = samples?.surroundWithZeros(MODEL_INPUT_LENGTH)
                    window = getCurrentSoundWindow(availableSamples)
                }

                val finalSamples = samples!!
                val finalWindow = window

                classificationExecutor.execute {
                    var probabilities: List<Float> = emptyList()
                    classifyCommandPool.useInstance { cmd ->
                        probabilities = cmd.classify(finalSamples)
                    }
                    val kv = labelList.zip(probabilities).toMap()
                    Timber.v("classify(): map = $kv")

                    // print the results
                    publishResults(kv, finalWindow)
                }
            }
        }
    }

    companion object {
        /**
         * Total time between classifying two consecutive audio chunks
         */
        private const val CLASSIFICATION_INTERVAL_MILLIS = 1000L // 1 second
    }
}
