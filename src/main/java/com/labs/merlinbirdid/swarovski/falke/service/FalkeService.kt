/*
 * Keeps a connection to a Falke device alive and gathers everything known about it into one
 * FalkeState value, which callers can observe and which is also shown in a notification. In
 * onCreate the service starts itself and subscribes to several FalkeCommManager and use-case
 * streams: connection status, settings, remote photo count, non-imported photos and context
 * availability. Each handler copies serviceData under the lock. The observable delegate on
 * serviceData then pushes the new value to falkeState and refreshes the notification. Connection
 * status changes also drive auto-reconnect, guarded by lockedForConnection. Clients bind through
 * MyBinder to call the public methods, and onDestroy disposes the subscriptions, cancels
 * notifications and releases the wake lock.
 */
package com.labs.merlinbirdid.swarovski.falke.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import com.labs.merlinbirdid.swarovski.falke.FalkeError
import com.labs.merlinbirdid.swarovski.falke.FalkeSettingsState
import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.swarovski.falke.service.notification.FalkeNotificationManager
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewAdapter
import com.labs.merlinbirdid.swarovski.settings.falke.FalkeLanguageSettings
import com.labs.merlinbirdid.swarovski.settings.falke.UpdateFalkeConnectionHistoryUseCase

import edu.nornedor.birds.falke.FalkeCommManager
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import edu.nornedor.birds.falke.photolibrary.usecase.DownloadAllPhotosUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetNonImportedPhotosUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetNumberRemoteThumbnailsUseCase
import edu.nornedor.birds.falke.settings.SettingsData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.properties.Delegates

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Runs both as a started foreground service and as a bound service; binding clients reach its
 * public methods directly.
 */
class FalkeService : Service() {

    private val binder = MyBinder()

    /**
     * True while a connect attempt started by connect() is in flight. It blocks both connect() and
     * auto-reconnect. It is cleared on a connect error, on disconnect(), on the first
     * non-Connecting status, and when the connection drops.
     */
    private var lockedForConnection: Boolean = false

    private val disposables = CompositeDisposable()

    /**
     * Holds the subscriptions to data coming from the device (settings, photo count, last photo).
     * They are kept apart from disposables but both are cleared in onDestroy.
     */
    private val falkeDataObservingDisposables = CompositeDisposable()

    private val falkeNotificationManager: FalkeNotificationManager by inject()

    private val falkeCommManager: FalkeCommManager by inject()

    private val getNumberRemoteThumbnailsUseCase: GetNumberRemoteThumbnailsUseCase by inject()

    private val getNonImportedPhotosUseCase: GetNonImportedPhotosUseCase by inject()

    private val downloadPhotosUseCase: DownloadAllPhotosUseCase by inject()

    private val updateFalkeConnHistoryUseCase: UpdateFalkeConnectionHistoryUseCase by inject()

    /**
     * Lazy so that applicationContext is only read after the service has been attached to its
     * context.
     */
    private val statusViewAdapter: FalkeStatusViewAdapter by lazy {
        FalkeStatusViewAdapter(applicationContext)
    }

    /**
     * The callback runs on every assignment, but the old != new check means only real transitions
     * act. For example, false→true calls onFalkeConnected once, and a second true does nothing.
     */
    private var isFalkeConnected: Boolean by Delegates.observable(false) { _, old, new ->
        Timber.v("isFalkeConnected -> changed from $old to $new")
        if (old != new) {
            if (new) {
                onFalkeConnected()
            } else if (!new) {
                onFalkeDisconnected()
            }
        }
    }

    /**
     * Every assignment, even of an equal value, emits to falkeState and re-posts the notification.
     * Most assignments happen inside lock, so emission happens while the lock is held.
     */
    private var serviceData: FalkeState by Delegates.observable(FalkeState()) { _, old, new ->
        Timber.v("serviceData => $new")

        _falkeState.onNext(new)

        with(statusViewAdapter) {
            state = new
            falkeNotificationManager.notify(falkeStatusViewDto)
        }
    }

    /**
     * Created without a seed, so a subscriber receives nothing until serviceData is first
     * assigned, then always gets the latest value.
     */
    private val _falkeState = BehaviorSubject.create<FalkeState>()

    val falkeState: Observable<FalkeState> = _falkeState

    /**
     * Runs on every settings push from the device. It rebuilds FalkeSettingsState positionally:
     * the first field is reset to false (observeFalkeConnection fills it with
     * connectionPerformed), the language settings are derived from the new data, and the
     * multiple-crop-box flag is copied.
     */
    private var settings: SettingsData by Delegates.observable(SettingsData()) { _, _, new ->
        val updatedSettings: FalkeSettingsState = serviceData.settings.copy(
            false,
            FalkeLanguageSettings.fromSettings(new),
            new.isShowMultipleCropBoxes
        )
        lock.withLock {
            serviceData = serviceData.copy(settings = updatedSettings)
        }
    }

    /**
     * Assigned on subscribe by downloadAllPhotos and by cancelDownloadAllPhotos, so every dispose
     * site first checks isInitialized.
     */
    private lateinit var downloadDisposable: Disposable

    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Guards the read-copy-write of serviceData, which is updated from several Rx streams that may
     * run on different threads.
     */
    private val lock = ReentrantLock()

    /**
     * The comm manager's connect() is only called when neither locked nor already connected, and
     * the lock flag is set right here at call time, not at subscription. Errors clear the flag,
     * are stored as serviceData.error and are then swallowed, so subscribers always see
     * completion.
     */
    private fun connect(): Completable {
        Timber.v("connect(): isFalkeConnected=$isFalkeConnected, lockedForConnection=$lockedForConnection, ")
        val completable = if (!lockedForConnection && !isFalkeConnected) {
            falkeCommManager.connect().also {
                lockedForConnection = true
                Timber.v("connect(): connecting...")
            }
        } else {
            Timber.v("connect(): skipped")
            Completable.complete()
        }
        return completable
            .doOnError {
                lockedForConnection = false
                Timber.e(it, "connect()")
            }
            .doOnError {
                emitError(it)
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Both flags are cleared when subscribed, before the device is told to disconnect. Setting
     * isFalkeConnected from true to false fires onFalkeDisconnected. Errors become
     * serviceData.error and are swallowed; nothing happens unless the caller subscribes.
     */
    fun disconnect(): Completable =
        falkeCommManager.disconnect()
            .doOnSubscribe {
                lockedForConnection = false
                isFalkeConnected = false
            }
            .doOnError {
                emitError(it)
            }
            .doOnError {
                Timber.e(it)
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())

    /**
     * Sends settings to the device only. The local settings field changes later, when
     * getSettingsInfo reports the device's new values.
     */
    fun updateSettings(settings: SettingsData) {
        falkeCommManager.updateSettings(settings)
            .doOnError {
                emitError(it)
            }
            .doOnError {
                Timber.e(it)
            }
            .onErrorComplete()
            .subscribeBy()
            .addTo(disposables)
    }

    fun stop() {
        Timber.v("stop()")
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * moveToStartedState runs first so the resulting onStartCommand promotes the service to
     * foreground. The data subscriptions start after the wake lock is taken.
     */
    override fun onCreate() {
        Timber.v("onCreate()")
        super.onCreate()
        lockedForConnection = false
        moveToStartedState()
        newWakeLock()

        observeFalkeConnection()
        startMediaManagement()
        observeDataFromFalke()
    }

    private fun observeSettingsInfo() {
        falkeCommManager.getSettingsInfo()
            .doOnSubscribe {
                Timber.v("observeSettingsInfo()")
            }
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onNext = {
                    Timber.v("observeSettingsInfo(): $it")
                    settings = it
                }
            ).addTo(falkeDataObservingDisposables)
    }

    /**
     * Each status updates the lock flag and serviceData, is written to connection history, and is
     * then checked for auto-reconnect. The subscription is tracked through doOnSubscribe rather
     * than the return value of subscribe().
     */
    private fun observeFalkeConnection() {
        falkeCommManager.getFalkeConnStatus()
            .doOnSubscribe {
                Timber.v("observeFalkeConnection()")
                disposables.add(it)
            }.doOnNext { connStatus ->
                Timber.v("observeFalkeConnection(): lockedForConnection=$lockedForConnection, $connStatus")
                // A connect attempt counts as finished once any status other than Connecting
                // arrives, whether success or failure.
                if (lockedForConnection) {
                    if (connStatus !is FalkeConnectionStatus.Connecting) {
                        lockedForConnection = false
                    }
                }
            }.doOnNext { connStatus ->
                Timber.v("observeFalkeConnection(): $connStatus")
                // Read from the state held before this status is applied. It is true only for the
                // step from a state with isConnecting set to Connected, and false for a repeated
                // Connected.
                val connectionPerformed = serviceData.isConnecting && connStatus is FalkeConnectionStatus.Connected
                lock.withLock {
                    // This assignment triggers onFalkeConnected or onFalkeDisconnected through the
                    // delegate when the value flips.
                    isFalkeConnected = connStatus is FalkeConnectionStatus.Connected
                    if (!isFalkeConnected) {
                        // Language settings go back to their defaults while disconnected
                        val resetSettings: FalkeSettingsState =
                            serviceData.settings.copy(connectionPerformed, FalkeLanguageSettings())
                        // The status and the reset settings are written in one copy, so observers
                        // never see one updated without the other.
                        serviceData =
                            serviceData.copy(
                                connStatus = connStatus,
                                settings = resetSettings
                            )
                    } else {
                        serviceData = serviceData.copy(
                            connStatus = connStatus,
                            settings = serviceData.settings.copy(connectionPerformed)
                        )
                    }
                }
            }.flatMap { connStatus ->
                updateFalkeConnHistoryUseCase.updateConnectionHistory(connStatus)
                    .doOnError {
                        // A failed history write is logged and turned into completion, so the
                        // status still reaches handleAutoReconnect and the stream stays alive.
                        Timber.w(it)
                    }.onErrorComplete()
                    .andThen(Observable.just(connStatus))
            }.doOnNext {
                handleAutoReconnect(it)
            }.subscribe()
    }

    /**
     * Reconnect subscriptions join disposables and are cleared with the service.
     */
    private fun handleAutoReconnect(connStatus: FalkeConnectionStatus) {
        Timber.v("handleAutoReconnect(): $connStatus")
        if (shouldAutoReconnect(connStatus)) {
            Timber.v("handleAutoReconnect(): attempting to connect...")
            connect()
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                    }
                )
                .addTo(disposables)
        }
    }

    /**
     * Reconnects on any status except BluetoothOff, Connecting or Connected, and only when no
     * attempt is already in flight.
     */
    private fun shouldAutoReconnect(connStatus: FalkeConnectionStatus) =
        !lockedForConnection && connStatus !is FalkeConnectionStatus.BluetoothOff &&
                connStatus !is FalkeConnectionStatus.Connecting && connStatus !is FalkeConnectionStatus.Connected

    /**
     * Only logs; reacting to a connection happens through serviceData.
     */
    private fun onFalkeConnected() {
        Timber.v("onFalkeConnected()")
    }

    /**
     * The first three streams go into falkeDataObservingDisposables; context availability goes
     * into disposables.
     */
    private fun observeDataFromFalke() {
        observeSettingsInfo()

        observeNumRemotePhotos()

        observeLastFalkeId()

        observeMerlinContextAvailability()
    }

    /**
     * Subscribed on the io scheduler; each boolean becomes isMerlinContextAvailabale in
     * serviceData.
     */
    private fun observeMerlinContextAvailability() =
        falkeCommManager.isMerlinContextAvailable()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onNext = {
                    onMerlinContextAvailabilityUpdated(it)
                }
            )
            .addTo(disposables)

    /**
     * Any earlier download is disposed first. Progress maps to isDownloading = progress < 100, so
     * 40 gives true and 100 gives false. Completion or error resets the state to not downloading.
     */
    fun downloadAllPhotos() {
        if (::downloadDisposable.isInitialized) {
            downloadDisposable.dispose()
        }
        downloadPhotosUseCase.download()
            .doOnSubscribe {
                Timber.v("downloadAllPhotos()")
                // Stored here so cancelDownloadAllPhotos and onDestroy can dispose the running
                // download.
                downloadDisposable = it
            }.map {
                Timber.v("downloadAllPhotos(): $it")
                DownloadState(isDownloading = it.progress < 100, downloadProgressInfo = it)
            }.subscribeBy(
                onError = {
                    emitNotDownloading()
                    Timber.e(it, "downloadAllPhotos()")
                },
                onComplete = { emitNotDownloading() },
                onNext = { onDownloadStateChanged(it) }
            )
    }

    private fun onDownloadStateChanged(ds: DownloadState) {
        lock.withLock {
            serviceData = serviceData.copy(downloadState = ds)
        }
    }

    /**
     * Stops the local download, asks the use case to cancel, then disconnects the device. That
     * disconnect uses the comm manager directly, so the flags are updated by the connection-status
     * stream, where auto-reconnect may then run.
     */
    fun cancelDownloadAllPhotos() {
        if (::downloadDisposable.isInitialized) {
            downloadDisposable.dispose()
        }
        downloadDisposable = downloadPhotosUseCase.cancelDownload()
            .andThen(restartFalkeConnection())
            .doOnSubscribe {
                Timber.v("cancelDownloadAllPhotos()")
                // The UI is marked as not downloading as soon as the cancel begins, before the
                // cancel has finished.
                emitNotDownloading()
            }.subscribeBy(
                onError = {
                    Timber.e(it)
                }
            )
    }

    private fun restartFalkeConnection() =
        falkeCommManager.disconnect().doOnSubscribe {
            Timber.v("restartFalkeConnection()")
        }

    private fun emitNotDownloading() {
        onDownloadStateChanged(DownloadState(isDownloading = false))
    }

    /**
     * The throwable is wrapped in FalkeError inside serviceData; the other copy calls keep the
     * error field as it is.
     */
    private fun emitError(error: Throwable) {
        Timber.v(error, "setError()")
        lock.withLock {
            serviceData = serviceData.copy(error = FalkeError(error))
        }
    }

    private fun onNumRemotePhotosUpdated(numRemotePhotos: Int) {
        Timber.v("onNumRemotePhotosUpdated(): $numRemotePhotos")
        lock.withLock {
            serviceData = serviceData.copy(numRemotePhotos = numRemotePhotos)
        }
    }

    private fun onMerlinContextAvailabilityUpdated(merlinContextAvailable: Boolean) {
        Timber.v("onMerlinContextAvailabilityUpdated(): $merlinContextAvailable")
        lock.withLock {
            serviceData = serviceData.copy(isMerlinContextAvailabale = merlinContextAvailable)
        }
    }

    private fun onLastFalkeIdReceived(lastFalkeId: PhotoLibraryItem) {
        Timber.v("onLastFalkeIdReceived(): $lastFalkeId")
        lock.withLock {
            serviceData = serviceData.copy(lastFalkeId = lastFalkeId)
        }
    }

    /**
     * Empty lists are dropped, so lastFalkeId keeps its previous value. Otherwise the first
     * element is taken; for a list [a, b], a is used.
     */
    private fun observeLastFalkeId() =
        getNonImportedPhotosUseCase.getNonImportedPhotos()
            .filter { list -> list.isNotEmpty() }
            .map { list -> list.first() }
            .doOnNext { item -> onLastFalkeIdReceived(item) }
            .doOnSubscribe { falkeDataObservingDisposables.add(it) }
            .subscribe()

    /**
     * Clears the flag again so auto-reconnect is not blocked by a stale attempt.
     */
    private fun onFalkeDisconnected() {
        Timber.v("onFalkeDisconnected()")
        lockedForConnection = false
    }

    private fun observeNumRemotePhotos() =
        getNumberRemoteThumbnailsUseCase.getNumberRemoteThumbnails()
            .doOnNext { it -> onNumRemotePhotosUpdated(it) }
            .doOnSubscribe { falkeDataObservingDisposables.add(it) }
            .subscribe()

    /**
     * Compares with the settings last reported by the device; an unchanged locale sends nothing.
     */
    fun updatePrimaryLanguage(locale: String) {
        Timber.v("updatePrimaryLanguage(): changing from ${settings.primaryLanguage} to $locale")
        if (settings.primaryLanguage != locale) {
            updateSettings(settings.copy(primaryLanguage = locale))
        }
    }

    fun updateSecondaryLanguage(locale: String) {
        Timber.v("updateSecondaryLanguage(): changing from ${settings.secondaryLanguage} to $locale")
        if (settings.secondaryLanguage != locale) {
            updateSettings(settings.copy(secondaryLanguage = locale))
        }
    }

    /**
     * Stops media management, disposes the download, clears both subscription sets, removes
     * notifications, then releases the wake lock.
     */
    override fun onDestroy() {
        Timber.d("onDestroy()")
        stopMediaManagement()
        if (::downloadDisposable.isInitialized) {
            downloadDisposable.dispose()
        }
        falkeDataObservingDisposables.clear()
        disposables.clear()
        falkeNotificationManager.cancelAll()
        releaseWakeLock()
    }

    private fun startMediaManagement() {
        falkeCommManager.startMediaManagement()
            .doOnSubscribe { Timber.v("startMediaManagement()") }
            .subscribeBy(
                onError = {
                    Timber.e(it)
                }
            )
            .addTo(disposables)
    }

    private fun stopMediaManagement() {
        falkeCommManager.stopMediaManagement()
            .subscribeBy(
                onError = {
                    Timber.e(it)
                }
            )
            .addTo(disposables)
    }

    /**
     * Removing the app's task stops the service instead of leaving it running.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Timber.v("onTaskRemoved()")
        stop()
    }

    /**
     * Partial wake lock with a timeout of 10 × 60 × 1000 = 600000 ms (ten minutes), after which
     * the system releases it by itself.
     */
    private fun newWakeLock() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        val wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FalkeService::lock")
        wl.acquire(10 * 60 * 1000L)
        wakeLock = wl
    }

    private fun releaseWakeLock() {
        // Checks isHeld because the timeout may already have released the lock, and releasing an
        // unheld wake lock throws.
        wakeLock?.run { if (isHeld) release() }
    }

    /**
     * Starting itself makes the service a started one, so it keeps running after clients unbind.
     * On O and later, startForegroundService requires startForeground soon after, which
     * onStartCommand provides.
     */
    private fun moveToStartedState() {
        Timber.v("moveToStartedState()")
        val i = Intent(this, FalkeService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i)
        } else {
            startService(i)
        }
    }

    /**
     * The dismiss action skips the foreground call. Any other intent, including a null one, posts
     * the default notification. START_NOT_STICKY means the system does not recreate the service
     * after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.v("onStartCommand(): $intent")
        when (intent?.action) {
            ACTION_DISMISS_THUMBNAIL -> Unit
            else -> startForeground(falkeNotificationManager.defaultNotification())
        }

        return Service.START_NOT_STICKY
    }

    /**
     * Unpacks the notification id and notification from the pair returned by
     * defaultNotification().
     */
    private fun Service.startForeground(with: Pair<Int, Notification>) {
        startForeground(with.first, with.second)
    }

    /**
     * Every client gets the same binder.
     */
    override fun onBind(intent: Intent?): IBinder? = binder

    /**
     * A plain Binder subclass, so the service reference it returns is only usable by clients in
     * the same process.
     */
    inner class MyBinder : Binder() {
        /**
         * Get Service instance to get access to this class public methods.
         */
        val service: FalkeService
            get() = this@FalkeService
    }

    companion object {
        const val ACTION_DISMISS_THUMBNAIL = "dismissThumbnail"

        /**
         * Plain intent without an action; onStartCommand treats it as a normal start and posts the
         * foreground notification.
         */
        fun getStartIntent(context: Context) = Intent(context, FalkeService::class.java)

        /**
         * Carries ACTION_DISMISS_THUMBNAIL, so onStartCommand does not call startForeground for
         * it.
         */
        fun getDismissThumbnailIntent(context: Context): Intent {
            return Intent(context, FalkeService::class.java).apply { action = ACTION_DISMISS_THUMBNAIL }
        }
    }
}
