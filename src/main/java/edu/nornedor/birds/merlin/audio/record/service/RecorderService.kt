/*
 * Runs microphone capture as a foreground Android service that clients bind to through LocalBinder
 * and observe through four PublishSubject streams. startRecording sends each raw buffer from the
 * delegated recorder to three places: resampled to the audio stream, unchanged to audioFileWriter,
 * and to a silence check. stopRecording saves or discards the file and publishes the final state.
 * A TimeCounter subscription made in onCreate drives recordedMillis, which republishes every tick
 * as elapsedMillis. onCreate also starts the service against itself so that onStartCommand can
 * promote it to the foreground, and it takes a timed partial wake lock that onDestroy releases.
 */
package edu.nornedor.birds.merlin.audio.record.service

import android.app.Service
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import com.labs.merlinbirdid.core.timer.TimeCounter

import edu.nornedor.birds.merlin.audio.record.AudioFileName
import edu.nornedor.birds.merlin.audio.record.CreateAudioFileDisplayNameUseCase
import edu.nornedor.birds.merlin.audio.record.RecorderState
import edu.nornedor.birds.merlin.audio.record.service.broadcast.AudioRecordingBroadcaster
import edu.nornedor.birds.merlin.audio.record.usecase.SoundIdRunningStateUseCase
import edu.nornedor.birds.merlin.audio_engine.AudioEngine

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.Date

import kotlin.properties.Delegates

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * startAudioRecording and stopAudioRecording come from the AudioRecorderImpl delegate, which is
 * created once for each service instance.
 */
internal class RecorderService : Service(), AudioRecorder by AudioRecorderImpl() {

    private val broadcaster: AudioRecordingBroadcaster by inject()
    private val serviceNotificationManager: RecordAudioNotificationManager by inject()
    private val createDisplayNameUseCase: CreateAudioFileDisplayNameUseCase by inject()
    private val soundIdRunningStateUseCase: SoundIdRunningStateUseCase by inject()
    internal val audioFileWriter: AudioFileWriter by inject()

    private val binder = LocalBinder()
    /**
     * Set by startRecording and cleared by stopRecording, and onDestroy treats a non-null value as
     * a recording still in progress.
     */
    private var silenceDetector: SilenceDetector? = null
    private var timerDisposable: Disposable? = null
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Only the TimeCounter subscription writes this, and each write emits on _elapsedMillis, while
     * the initial 0 is never emitted.
     */
    private var recordedMillis: Long by Delegates.observable(0) { _, _, newValue ->
        _elapsedMillis.onNext(newValue)
    }

    private val timeCounter = TimeCounter()

    private val _audio = PublishSubject.create<FloatArray>() // audio data from engine
    val audio: Observable<FloatArray> get() = _audio

    /**
     * Observers see only states emitted after they subscribe, so a client that binds after Stopped
     * never receives it.
     */
    private val _recorderState = PublishSubject.create<RecorderState>()
    val recorderState: Observable<RecorderState> get() = _recorderState

    internal val _elapsedMillis = PublishSubject.create<Long>()
    val elapsedMillis: Observable<Long> get() = _elapsedMillis

    /**
     * Each assignment hands the name to audioFileWriter before announcing it, so the writer
     * already targets the new file when observers hear of it, and the initial default name reaches
     * neither.
     */
    private var fileName: AudioFileName by Delegates.observable(AudioFileName()) { _, _, newValue ->
        audioFileWriter.audioFileName = newValue
        _audioFileName.onNext(newValue)
    }

    internal val _audioFileName = PublishSubject.create<AudioFileName>()
    val audioFileName: Observable<AudioFileName> get() = _audioFileName

    /**
     * Detector and file name are set before capture because the callback uses both, and the timer,
     * Recording state and broadcast follow only once capture has started without throwing.
     */
    fun startRecording() {
        Timber.v("startRecording()")

        silenceDetector = SilenceDetector()

        // Creates a new file name every time user starts recording
        fileName = createAudioFileName()

        try {
            startAudioRecording { rawData ->
                _audio.onNext(resample(rawData))

                audioFileWriter.write(rawData)

                try {
                    // The safe call means buffers arriving after stopRecording nulls the detector
                    // skip the check, and a detection only publishes SilenceDetected without
                    // stopping capture or writing.
                    silenceDetector?.checkSilence(rawData)
                } catch (e: SilentAudioException) {
                    Timber.w(e, "Silent audio detected!")
                    onSilenceDetected()
                }
            }
        } catch (e: IllegalStateException) {
            // A microphone that can't be opened (another app holds it) hears nothing, as in
            // silence: the screen discards the take and says to check the microphone. Nothing is
            // reported as recording and the timer doesn't start.
            onSilenceDetected()
            return
        }

        startTimeCounter()

        _recorderState.onNext(RecorderState.Recording)
        soundIdRunningStateUseCase.soundIdRunning = true
        broadcaster.onRecordingStarted()
    }

    private fun onSilenceDetected() {
        _recorderState.onNext(RecorderState.SilenceDetected)
    }

    private fun resample(audioData: FloatArray): FloatArray {
        return AudioEngine.resample(audioData)
    }

    private fun observeTimeCounter() {
        // Disposing first keeps a repeated call from leaving two subscriptions writing
        // recordedMillis, and errors are only logged.
        timerDisposable?.dispose()
        timerDisposable = timeCounter.countTime()
            .subscribe({ recordedMillis = it }, { Timber.e(it) })
    }

    private fun startTimeCounter() {
        timeCounter.start()
    }

    private fun stopTimeCounter() {
        timeCounter.stop()
    }

    /**
     * It also runs when nothing was started, as onTaskRemoved may call it, and the writer saves or
     * cancels only after capture has been stopped.
     */
    fun stopRecording(options: StopOptions) {
        Timber.v("stopRecording()")
        soundIdRunningStateUseCase.soundIdRunning = false
        silenceDetector = null
        stopTimeCounter()
        stopAudioRecording()
        // For example, StopOptions(isPermissionDenied = true, saveAudio = true) still saves the
        // file but publishes PermissionDenied, so the saved Uri is not reported.
        val uri = if (options.saveAudio) {
            audioFileWriter.save()
        } else {
            audioFileWriter.cancel()
            Uri.EMPTY
        }

        _recorderState.onNext(
            if (options.isPermissionDenied)
                RecorderState.PermissionDenied
            else
                RecorderState.Stopped(uri)
        )
        broadcaster.onRecordingStopped()
    }

    fun close() {
        Timber.v("close()")
        stopService()
    }

    private fun stopService() {
        Timber.v("stopService()")
        // STOP_FOREGROUND_REMOVE removes the recording notification along with the foreground
        // status before the service stops itself.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onCreate() {
        Timber.v("onCreate()")
        super.onCreate()
        observeTimeCounter()
        // Starting itself keeps the service alive apart from bindings and triggers onStartCommand,
        // where startForeground must follow startForegroundService on Android O and later.
        moveToStartedState()
        newWakeLock()
    }

    override fun onDestroy() {
        Timber.v("onDestroy()")
        // A recording still in progress is discarded so the microphone and capture thread are
        // released.
        if (silenceDetector != null) {
            // After onTaskRemoved has already stopped, silenceDetector is null, so this second
            // stop is skipped.
            stopRecording(StopOptions(isPermissionDenied = false, saveAudio = false))
        }
        releaseWakeLock()
        timerDisposable?.dispose()
        broadcaster.onRecorderShutdown()
        soundIdRunningStateUseCase.soundIdRunning = false
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Timber.v("onTaskRemoved()")
        stopRecording(StopOptions(isPermissionDenied = false, saveAudio = false))
    }

    @Suppress("DEPRECATION")
    private fun newWakeLock() {
        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager)
            .newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "RecorderService::lock"
            )
            .apply {
                // The timed acquire lets the lock lapse on its own after ten minutes even if
                // releaseWakeLock is never reached.
                acquire(10 * 60 * 1000L /*10 minutes*/)
            }
    }

    private fun releaseWakeLock() {
        // isHeld is checked because the timed lock may already have expired.
        wakeLock?.also { if (it.isHeld) it.release() }
    }

    private fun moveToStartedState() {
        Timber.v("moveToStartedState()")
        val intent = Intent(this, RecorderService::class.java)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.v("onStartCommand(): $intent")
        startForeground(this, serviceNotificationManager.recordingNotification)
        // START_NOT_STICKY keeps Android from recreating the service after it is killed.
        return START_NOT_STICKY
    }

    private fun startForeground(service: Service, notification: Pair<Int, Notification>) {
        service.startForeground(notification.first, notification.second)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    inner class LocalBinder : Binder() {
        // Returns this service so clients can call its public methods
        fun getService(): RecorderService = this@RecorderService
    }

    /**
     * The millisecond clock is the file name, the timestamp and the input to the display name, so
     * a time of 1234 yields internalFileName "1234.wav" and timestamp 1234.
     */
    private fun createAudioFileName(): AudioFileName {
        val timeMillis = Date().time
        val description = createDisplayNameUseCase.createDisplayName(timeMillis)
        return AudioFileName(
            internalFileName = "$timeMillis.wav",
            timestamp = timeMillis,
            displayName = description
        )
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, RecorderService::class.java)
    }

    /**
     * With the defaults, StopOptions() saves the audio and publishes Stopped carrying the saved
     * Uri.
     */
    data class StopOptions(val isPermissionDenied: Boolean = false, val saveAudio: Boolean = true)
}
