/*
 * Turns streamed audio into classified time windows: open() creates the executors, beginSession()
 * starts the spectrogram use case and subscribes to its frames, and onAudioSample() feeds audio
 * only while Started. Each frame is emitted on the single spectrogram thread and handed to a
 * five-thread pool. There a classifier borrowed from classifyCommandPool labels a bitmap of the
 * frame, and publishResults filters, sorts and emits it on results. Every _state assignment is
 * mirrored to the state subject, and close() ends any session before shutting the pool and
 * executors.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import android.graphics.Bitmap
import edu.nornedor.birds.merlin.audio.data.AudioWindow
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.spectrogram.v2.CreateSpectrogramBitmapUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.v2.GenerateSpectrogramUseCase
import edu.nornedor.birds.merlin.sound.soundid.classification.SoundClassifierState
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class RealTimeSoundIdClassifier(
        private val classifyCommandPool: ClassifyCommandPool,
        private val generateModelSpectrogramUseCase: GenerateSpectrogramUseCase,
        private val createBitmapUseCase: CreateSpectrogramBitmapUseCase
) {

    /////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////

    private val _results: PublishSubject<ClassifiedWindow> = PublishSubject.create()
    /**
     * Exposed as Observable so callers cannot push values; emissions arrive on classification pool
     * threads.
     */
    val results: Observable<ClassifiedWindow>
        get() = _results

    /**
     * Replays the latest state to new subscribers; it gets no value until the first _state
     * assignment, because Delegates.observable does not fire for the initial Idle.
     */
    val state: BehaviorSubject<SoundClassifierState> = BehaviorSubject.create()
    private var _state: SoundClassifierState by Delegates.observable(SoundClassifierState.Idle) { _, _, newValue ->
        state.onNext(newValue)
    }

    private var elapsedMillis: Long = 0L
    /**
     * Assigned at each session start, before the spectrogram subscription begins, so
     * publishResults can read it.
     */
    private lateinit var resultsProcessor: ClassificationResultsProcessor

    /**
     * Kept so that stopping or restarting a session can cancel frame delivery.
     */
    private var modelSpectrogramDisposable: Disposable? = null

    /**
     * Up to five frames are classified at once, so results may be published out of window order.
     */
    private val numInterpreterThreads: Int = 5
    private lateinit var classificationExecutor: ExecutorService
    private lateinit var spectrogramExecutor: ExecutorService

    /////////////////////////////////////////////////////////
    // Functions
    /////////////////////////////////////////////////////////

    @Synchronized
    fun open() {
        Timber.v("open(): $_state")
        when (_state) {
            SoundClassifierState.Idle,
            SoundClassifierState.Closed -> {
                // Executors are created only here; after close() shut them down, a new open()
                // replaces them.
                classificationExecutor = Executors.newFixedThreadPool(numInterpreterThreads)
                spectrogramExecutor = Executors.newSingleThreadExecutor()
                _state = SoundClassifierState.Open
            }
            else -> {}
        }
    }

    @Synchronized
    fun beginSession() {
        Timber.v("beginSession(): $_state")
        // Idle falls through to the no-op branch, so a session starts only after open(); calls
        // while Started are ignored.
        when (_state) {
                SoundClassifierState.Closed ->
                    throw IllegalStateException("You must call open() prior to start()")
                SoundClassifierState.Open,
                SoundClassifierState.Stopped -> onSessionStart()
                else -> {}
            }
    }

    private fun onSessionStart() {
        Timber.v("onSessionStart()")
        elapsedMillis = 0L
        // Resolved from Koin at every session start.
        resultsProcessor = KoinJavaComponent.get(ClassificationResultsProcessor::class.java)
        generateModelSpectrogramUseCase.beginSession()
        observeModelSpectrogram()
        _state = SoundClassifierState.Started
    }

    @Synchronized
    fun onAudioSample(audio: FloatArray) {
        // Audio that arrives outside the Started state is dropped.
        when (_state) {
            is SoundClassifierState.Started -> {
                generateModelSpectrogramUseCase.processAudio(audio)
            }
            else -> {} // Do nothing
        }
    }

    @Synchronized
    fun endSession() {
        Timber.v("endSession(): $_state")
        when (_state) {
            SoundClassifierState.Started -> onSessionStop()
            else -> {} // Do nothing
        }
    }

    private fun onSessionStop() {
        Timber.v("onSessionStop()")
        // Stops frame delivery before the use case session ends.
        modelSpectrogramDisposable?.dispose()
        generateModelSpectrogramUseCase.endSession()
        _state = SoundClassifierState.Stopped
    }

    private fun observeModelSpectrogram() {
        modelSpectrogramDisposable?.dispose()
        // Subscription runs on the single spectrogram thread; the flag passed to Schedulers.from
        // makes its tasks interruptible.
        modelSpectrogramDisposable = generateModelSpectrogramUseCase.getSpectrogram()
                .subscribeOn(Schedulers.from(spectrogramExecutor, true))
                .subscribeBy(
                        onError = { Timber.e(it) },
                        onNext = ::onModelSpectrogramReceived)
    }

    internal fun onModelSpectrogramReceived(freqData: FrequencyData) {
        Timber.v("onModelSpectrogramReceived()")
        // Returns at once; classifying and publishing run on a pool thread.
        classificationExecutor.execute {
            // The lambda's return value becomes classResults.
            val classResults = classifyCommandPool.useInstance {
                it.classify(getBitmap(freqData))
            }
            Timber.v("classificationExecutor => results = $classResults")
            publishResults(classResults, freqData.window.toClassifiedWindow())
        }
    }

    /**
     * Uses the frame's width and height, in RGB, with colours not inverted.
     */
    internal fun getBitmap(freqData: FrequencyData): Bitmap {
        val config = CreateSpectrogramBitmapUseCase.SpectrogramBitmapConfig(
                freqData.width,
                freqData.height,
                isRgb = true,
                isInvertColor = false
        )
        return createBitmapUseCase.createBitmap(freqData.data, config)
    }

    @Synchronized
    fun close() {
        Timber.v("close()")
        // Ending the session first disposes the subscription before the executors are shut down.
        endSession()
        // Repeated close() calls do nothing, and the isInitialized checks cover a close() from
        // Idle before open() ever ran.
        if (_state != SoundClassifierState.Closed) {
            classifyCommandPool.close()
            if (::classificationExecutor.isInitialized) classificationExecutor.shutdownNow()
            if (::spectrogramExecutor.isInitialized) spectrogramExecutor.shutdownNow()
            _state = SoundClassifierState.Closed
        }
    }

    private fun publishResults(recognitions: List<SoundRecognition>,
                               classifiedWindow: ClassifiedWindow) {
        val classificationResult = classifiedWindow.copy(
                results = resultsProcessor.filterAndSortResults(recognitions))
        Timber.v("publishResults(): $classificationResult")
        // Several pool threads may publish at the same time, and Rx subjects expect serialized
        // onNext calls.
        synchronized(_results) { _results.onNext(classificationResult) }
    }

    /*
     * Converts AudioWindow to ClassifiedWindow.
     */
    private fun AudioWindow.toClassifiedWindow(): ClassifiedWindow {
        // Only the timestamps are carried; publishResults fills in the results through copy.
        return ClassifiedWindow(this.startMillis, this.endMillis)
    }

}
