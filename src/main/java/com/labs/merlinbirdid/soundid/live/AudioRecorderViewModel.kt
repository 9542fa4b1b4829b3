/*
 * Connects a screen to a bound recorder service and republishes the service's streams as LiveData.
 * prepare() starts binding. When the binder arrives, elapsed time and recorder state are observed
 * and the state is posted as Ready. startRecording() opens a spectrogram session, subscribes to
 * file name, UI spectrogram and audio, then asks the service to record; each audio chunk is fed to
 * the spectrogram use case before it is posted. Stop and cancel dispose the per-recording
 * subscriptions and end the session, and release() also closes and unbinds the service. While the
 * service is unbound, every call on the service is skipped through the null-safe reference.
 */
package com.labs.merlinbirdid.soundid.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.RxBoundService
import com.labs.merlinbirdid.util.arch.SingleLiveEvent
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.record.RecorderState
import edu.nornedor.birds.merlin.audio.record.mic.MicSource
import edu.nornedor.birds.merlin.audio.record.service.RecorderService
import edu.nornedor.birds.merlin.audio.spectrogram.v2.GenerateSpectrogramUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import timber.log.Timber

/**
 * This is a very simplified recorder that uses a RecorderService to expose its
 *  spectrogram and record time.
 */
class AudioRecorderViewModel(
    app: Application,
    private val uiSpectrogramUseCase: GenerateSpectrogramUseCase
) : AndroidViewModel(app) {

    /**
     * Set to true before the binding completes, so a second prepare() while a bind is pending does
     * not start another one; it is reset on disconnect, on bind error and in
     * unbindRecorderService().
     */
    private var isServiceBound = false
    private var recorderService: RecorderService? = null

    /**
     * Holds the subscriptions that live as long as the binding (elapsed time, recorder state, file
     * name); it is cleared only in release().
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from the composite so each can be disposed on its own: audio and spectrogram are
     * replaced on every start and dropped on stop or cancel.
     */
    private var bindDisposable: Disposable? = null
    private var audioDisposable: Disposable? = null
    private var uiSpectrogramDisposable: Disposable? = null

    /**
     * Written only from recorder state events, never by startRecording() itself; it gates both
     * startRecording() and cancelRecording().
     */
    private var isRecording: Boolean by Delegates.observable(false) { the, old, new ->
        Timber.v("isRecording => $new")
    }

    // The 10 minute warning
    private val recordDurationWarningSent = AtomicBoolean()
    /**
     * Posted at most once per recording, because the AtomicBoolean above is compare-and-set here
     * and reset only in onStartRecording().
     */
    val recordDurationWarning = SingleLiveEvent<RecordDurationWarningEvent>()


    private val _audio = MutableLiveData<FloatArray>()
    val audio: LiveData<FloatArray> get() = _audio

    private val _elapsedMillis = MutableLiveData<Long>()
    val elapsedMillis: LiveData<Long> get() = _elapsedMillis

    private val _recorderState = MutableLiveData<RecorderState>()
    val recorderState: LiveData<RecorderState> get() = _recorderState

    private val _fileName = MutableLiveData<String>()
    val fileName: LiveData<String> get() = _fileName

    private val _spectrogram = MutableLiveData<FrequencyData>()
    val spectrogram: LiveData<FrequencyData> get() = _spectrogram


    fun prepare() {
        Timber.v("prepare()")
        bindRecorderService()
    }

    fun release() {
        Timber.v("release()")
        // A recording still running when the screen lets go of the recorder is discarded.
        cancelRecording()
        recorderService?.close()

        unbindRecorderService()

        audioDisposable?.dispose()
        uiSpectrogramDisposable?.dispose()

        disposables.clear()
    }

    private fun onServiceBound() {
        Timber.v("onServiceBound()")

        observeElapsedTime()
        observeRecorderState()

        _recorderState.postValue(RecorderState.Ready)
    }

    private fun observeElapsedTime() {
        recorderService?.elapsedMillis
            ?.doOnSubscribe(disposables::add)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext {
                // Example: the first tick at 600000 ms flips the flag and posts an event with 10;
                // later ticks in the same recording fail compareAndSet and post nothing.
                if (it >= RECORD_DURATION_WARNING_LIMIT_MILLIS) {
                    if (recordDurationWarningSent.compareAndSet(false, true)) {
                        recordDurationWarning.postValue(RecordDurationWarningEvent(10))
                    }
                }
            }
            ?.subscribe(
            {
                _elapsedMillis.postValue(it)
            }, {
                Timber.e(it)
            })
    }

    private fun observeAudio() {
        audioDisposable?.dispose()

        // There is no observeOn, so processAudio runs on the io thread before each chunk is
        // posted; that is why postValue is used rather than setValue.
        audioDisposable = recorderService?.audio
            ?.subscribeOn(Schedulers.io())
            ?.doOnNext(uiSpectrogramUseCase::processAudio)
            ?.subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onNext = {
                    _audio.postValue(it)
                }
            )
    }

    private fun observeFileName() {
        recorderService?.let { service ->
            service.audioFileName
                ?.map {
                    it.displayName
                }
                ?.subscribeBy(
                    onError = {
                        Timber.e(it)
                    },
                    onNext = {
                        _fileName.postValue(it)
                    })
                ?.addTo(disposables)
        }
    }

    private fun observeUiSpectrogram() {
        uiSpectrogramDisposable?.dispose()

        // Observed on the main thread, so the value can be assigned directly, unlike the other
        // streams.
        uiSpectrogramDisposable =
            uiSpectrogramUseCase.getSpectrogram()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                    },
                    onNext = {
                        _spectrogram.value = it
                    }
                )
    }

    private fun observeRecorderState() {
        recorderService?.recorderState
            ?.doOnSubscribe(disposables::add)
            ?.doOnNext {
                // Both Recording and SilenceDetected count as recording; any other state, such as
                // Ready, clears the flag and lets startRecording() through again.
                isRecording = when (it) {
                    is RecorderState.Recording, is RecorderState.SilenceDetected -> true
                    else -> false
                }
            }
            ?.subscribe({
                // No schedulers are applied, so emissions arrive on whatever thread the service
                // uses, hence postValue.
                _recorderState.postValue(it)
            }, {
                Timber.e(it)
            })
    }

    fun startRecording() {
        Timber.v("startRecording(): isRecording = $isRecording")

        if (!isRecording) {
            onStartRecording()
        }
    }

    private fun onStartRecording() {
        Timber.v("onStartRecording()")

        // The session is opened and the warning is re-armed before the subscriptions, so the first
        // audio chunk is processed inside the new session.
        uiSpectrogramUseCase.beginSession()
        recordDurationWarningSent.set(false)

        observeFileName()
        observeUiSpectrogram()
        observeAudio()

        // If the service is not bound yet, nothing is started, but the session and subscriptions
        // set up above stay active until stop, cancel or release.
        recorderService?.startRecording()
        trackAnalytics()
    }

    private fun trackAnalytics() {
        AppTracking.setPreferredMicrophone(MicSource.VoiceRecognition.nameForAnalytics)
    }

    fun stopRecording() {
        onStopRecording()
    }

    /**
     * Unlike stopRecording(), this acts only while isRecording is true and asks the service not to
     * save the audio.
     */
    fun cancelRecording() {
        Timber.v("cancelRecording(): $isRecording")
        if (isRecording) {
            audioDisposable?.dispose()
            uiSpectrogramDisposable?.dispose()

            uiSpectrogramUseCase.endSession()

            recorderService?.stopRecording(RecorderService.StopOptions(saveAudio = false))
        }
    }

    private fun onStopRecording() {
        audioDisposable?.dispose()
        uiSpectrogramDisposable?.dispose()

        uiSpectrogramUseCase.endSession()

        recorderService?.stopRecording(RecorderService.StopOptions())
    }

    private fun bindRecorderService() {
        Timber.v("bindRecorderService()")
        if (!isServiceBound) {
            isServiceBound = true
            // Completion means the service disconnected: the reference and flag are cleared so a
            // later prepare() can bind again.
            bindDisposable = RxBoundService
                .create(getApplication(), RecorderService.getIntent(getApplication()))
                .doOnComplete {
                    Timber.v("bindServiceAndStartRecording(): disconnected")
                    recorderService = null
                    isServiceBound = false
                }
                .subscribe({ binder ->
                    recorderService = (binder as RecorderService.LocalBinder).getService()
                    onServiceBound()
                }, { exception ->
                    Timber.e(exception, "bindServiceAndStartRecording()")
                    recorderService = null
                    isServiceBound = false
                })
        }
    }

    /**
     * Runs the full teardown even when the screen never called release().
     */
    override fun onCleared() {
        release()
        super.onCleared()
    }

    private fun unbindRecorderService() {
        Timber.v("unbindRecorderService")
        // Both fields are reset as well, so prepare() can bind again after this.
        bindDisposable?.dispose()
        recorderService = null
        isServiceBound = false
    }

    companion object {
        /**
         * 10 × 60 × 1000 = 600000 ms.
         */
        private const val RECORD_DURATION_WARNING_LIMIT_MILLIS = 10L * 60L * 1000L     // 10 Minutes
    }
}
