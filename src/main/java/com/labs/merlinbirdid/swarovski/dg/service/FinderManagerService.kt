/*
 * Runs a foreground service that links this app to the finder over MQTT, using whichever Wi-Fi
 * network becomes available. Wi-Fi callbacks bind the process to each new Wi-Fi network. If the
 * persisted finderEnabled flag is true, the service then connects through MqttApi. Bound clients
 * send commands through a Messenger to IncomingHandler. They get FinderConnectionStatus back as an
 * ordinal, either broadcast to all clients or cached in mostRecentFinderConnStatus and sent on
 * request. After a broker connection, four topic streams save pushed and requested pictures. A
 * picture list fills picListDownloadQueue, which is drained one request per saved image.
 */
package com.labs.merlinbirdid.swarovski.dg.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.PowerManager
import android.os.RemoteException
import android.provider.Settings

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.dg.FinderConnectionState
import com.labs.merlinbirdid.swarovski.dg.GpsLocationProvider
import com.labs.merlinbirdid.swarovski.dg.connectivity.NetworkUtil
import com.labs.merlinbirdid.swarovski.dg.exceptions.WifiNotAvailableException
import com.labs.merlinbirdid.swarovski.dg.images.ImageFileManager
import com.labs.merlinbirdid.swarovski.dg.images.provider.ReceivedImagesContentProvider
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.BaseApplication
import com.labs.merlinbirdid.util.DialogUtils
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.*
import com.pelberio.api.gettingstarted.mqtt.DgImage
import com.pelberio.api.gettingstarted.mqtt.MqttApi
import com.pelberio.api.gettingstarted.mqtt.model.publish.PictureRequest
import com.pelberio.api.gettingstarted.mqtt.model.publish.ReceivedPicture
import com.pelberio.api.gettingstarted.util.DgNotificationsManager

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue

import net.grandcentrix.tray.AppPreferences

import timber.log.Timber
import timber.log.Timber.Forest.d
import timber.log.Timber.Forest.e
import timber.log.Timber.Forest.i
import timber.log.Timber.Forest.v
import timber.log.Timber.Forest.w

class FinderManagerService : Service() {

    /**
     * Lazy because getSystemService needs the service's base context, which is attached only after
     * construction.
     */
    private val connectivityManager by lazy { getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private val mqttApi by lazy { MqttApi }

    /**
     * Holds one bind-then-connect chain per Wi-Fi network that became available; it is cleared
     * only in onDestroy.
     */
    private val bindWifiDisposable by lazy { CompositeDisposable() }
    /**
     * Uses clear() rather than dispose() in unsubscribeTopics, so the same container can take new
     * subscriptions after a reconnect.
     */
    private val topicDisposables by lazy { CompositeDisposable() }

    private var connectDisposable: Disposable? = null
    private var finderConnectionStateDisposable: Disposable? = null
    private var disconnectDisposable: Disposable? = null
    /**
     * Set while a connect attempt is in flight, so a second connectToDevice call is skipped
     * instead of opening another connection.
     */
    private var connecting = false
    /**
     * Stays null until the first publish; while it is null, registerClient and
     * queryFinderConnectionStatus reply with nothing.
     */
    private var mostRecentFinderConnStatus: FinderConnectionStatus? = null
    /**
     * Remembers the last value reported to AppTracking, so connect and disconnect events are sent
     * only on a change.
     */
    private var appTrackingConnected = false
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Holds the toString() of the network the process is bound to; onLost compares against it to
     * react only to that network.
     */
    private var boundNetId: String? = null

    private val appPreferences by lazy { AppPreferences(BaseApplication.context) }

    /**
     * Client commands and the reconnect posted by onWifiNetwork both run on this handler, so
     * connectToDevice is reached through a single looper.
     */
    private val handler by lazy { IncomingHandler(this) }
    private val messenger by lazy { Messenger(handler) }
    /**
     * Every read and write synchronizes on the list itself, in addClient, removeClient and
     * broadcastResponse.
     */
    val clients = mutableListOf<Messenger>()

    /**
     * Holds the service only weakly, so a queued message does not keep a destroyed service alive;
     * once it is collected, each command is silently dropped.
     */
    class IncomingHandler(outerClass: FinderManagerService) : Handler() {

        private val outer: WeakReference<FinderManagerService> = WeakReference(outerClass)

        // Any message whose what value is not listed here is ignored.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MessengerContract.WHAT_CONNECT_FINDER -> connect()
                MessengerContract.WHAT_DISCONNECT_FINDER -> disconnect()
                MessengerContract.WHAT_REGISTER_CLIENT -> registerClient(msg.replyTo)
                MessengerContract.WHAT_UNREGISTER_CLIENT -> unregisterClient(msg.replyTo)
                MessengerContract.WHAT_QUERY_FINDER_CONNECTION_STATUS -> queryFinderConnectionStatus(msg.replyTo)
                MessengerContract.WHAT_DISABLE -> disableFinder()
            }
        }

        // Persists false first, so that onWifiNetwork and the finderConnectionState filter stop
        // acting. The disconnect then publishes FINDER_DISABLED_BY_USER.
        private fun disableFinder() {
            v("disableFinder(): received command to disable finder")
            with(outer.get()) {
                this?.finderEnabled = false
                this?.disconnectFromDevice(true)
            }
        }

        // Replies only to the asking client, and sends nothing while no status has been published
        // yet.
        private fun queryFinderConnectionStatus(replyTo: Messenger?) {
            v("queryFinderConnectionStatus()")
            replyTo?.let {
                outer.get()?.sendCurrentFinderConnectionStatus(replyTo)
            }
        }

        private fun unregisterClient(replyTo: Messenger?) {
            v("unregisterClient()")
            replyTo?.let {
                outer.get()?.removeClient(replyTo)
            }
        }

        // Sends the cached status at once, so a new client needs no separate query. A
        // RemoteException is only logged; the client stays listed until broadcastResponse drops
        // it.
        private fun registerClient(replyTo: Messenger?) {
            v("registerClient()")
            replyTo?.let {
                outer.get()?.addClient(replyTo)
                outer.get()?.mostRecentFinderConnStatus?.let { status ->
                    try {
                        v("registerClient(): sending response")
                        // arg1 carries the enum ordinal, so receivers depend on
                        // FinderConnectionStatus keeping the same constant order.
                        replyTo.send(Message.obtain(null, MessengerContract.WHAT_FINDER_CONNECTION_STATUS, status.ordinal, 0))
                    } catch (e: RemoteException) {
                        i("registerClient(): $e")
                    }
                }
            }
        }

        private fun connect() {
            v("connect()")
            with(outer.get()) { this?.connectToDevice() }
        }

        private fun disconnect() {
            v("disconnect()")
            with(outer.get()) { this?.disconnectFromDevice() }
        }

    }

    private fun addClient(theClient: Messenger) {
        synchronized(clients) {
            clients.add(theClient)
        }
    }

    private fun removeClient(theClient: Messenger) {
        synchronized(clients) {
            clients.remove(theClient)
        }
    }

    /**
     * return@with leaves only the lambda, so a null status sends nothing; a null client is skipped
     * by the safe call.
     */
    private fun sendCurrentFinderConnectionStatus(toClient: Messenger?) {
        with(mostRecentFinderConnStatus) {
            if (this == null) {
                return@with
            } else try {
                v("sendCurrentFinderConnectionStatus(): sending response")
                toClient?.send(Message.obtain(null, MessengerContract.WHAT_FINDER_CONNECTION_STATUS, this.ordinal, 0))
            } catch (e: RemoteException) {
                i("sendCurrentFinderConnectionStatus(): $e")
            }
        }
    }


    /**
     * Registered in observeWifi for Wi-Fi transport only, so every callback here concerns a Wi-Fi
     * network.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            v("onAvailable(): $network")
            onWifiNetwork(network)
        }

        override fun onUnavailable() {
            v("onUnavailable()")
            boundNetId = null
        }

        // Only losing the bound network matters. It publishes a timed-out state directly,
        // bypassing the finderEnabled filter, and mapState turns it into FAILED_NO_FINDER_WIFI or
        // FAILED_WIFI_OFF.
        override fun onLost(network: Network) {
            v("onLost(): $network")
            with(this@FinderManagerService) {
                if (boundNetId == network.toString()) {
                    publishFinderConnectionState(FinderConnectionState(timedOut = true))
                }
            }
        }
    }

    /**
     * Binds first, then connects only if the finder is enabled. A failed bind ends in
     * WifiNotAvailableException, which is logged, and no connect is attempted.
     */
    private fun onWifiNetwork(wifiNetwork: Network) {
        v("onWifiNetwork(): wifiNetwork = $wifiNetwork")
        bindWifiDisposable.add(
            bindProcess(wifiNetwork)
                .andThen(Completable.fromAction {
                    if (finderEnabled) {
                        v("onWifiNetwork(): bound to new wifi network, let's connect again to MQTT")
                        handler.post {
                            connectToDevice()
                        }
                    } else {
                        v("onWifiNetwork(): finder is disabled - nothing to do")
                    }
                })
                .subscribe(
                    { }, { w(it, "onWifiNetwork()") }
                )
        )
    }

    /**
     * Picks bindProcessToNetwork from API 23 and the static setProcessDefaultNetwork below it;
     * both return whether the binding took. boundNetId is updated even if the emitter was already
     * disposed.
     */
    private fun bindProcess(wifiNetwork: Network) =
        Completable.create { emitter ->
            d("bindProcessToWifi(): wifiNetwork = $wifiNetwork")
            val bound =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectivityManager.bindProcessToNetwork(wifiNetwork)
                } else {
                    @Suppress("DEPRECATION")
                    ConnectivityManager.setProcessDefaultNetwork(wifiNetwork)
                }
            boundNetId = if (bound) wifiNetwork.toString() else null
            d("bindProcessToWifi(): $bound")
            if (!emitter.isDisposed) {
                when {
                    bound -> emitter.onComplete()
                    else -> emitter.onError(WifiNotAvailableException())
                }
            }
        }

    /**
     * Built once when the service is constructed; each subscribeTopics call subscribes to this
     * same chain again. Errors are logged and turned into completion, so the subscriber's error
     * handler is not reached.
     */
    private val newPicturesFlowable: Completable =
        mqttApi.newPictureStream
            .doOnNext { v("newPicturesFlowable -> setting ${it.fileName} as newest") }
            .flatMapCompletable { saveImageAndPublishReceived(it) }
            .onErrorResumeNext { t: Throwable ->
                restartOnMqttException(t)
                Completable.complete()
            }

    /**
     * Concurrent because the list stream fills it while save chains for other images poll it.
     */
    private val picListDownloadQueue = ConcurrentLinkedQueue<PictureRequest>()
    /**
     * Reset on each list message and incremented for each requested picture handled;
     * notifyImageDownloaded shows the running value.
     */
    private var picListDownloadCount = 0

    /**
     * Example: a list of a, b and c where a is already stored queues requests for b and c. Only b
     * is requested now; c follows once b is saved. toSet drops ids repeated within one list, and a
     * list with nothing new is filtered out.
     */
    private val listPicturesFlowable: Completable =
        mqttApi.pictureListStream
            .doOnSubscribe {
                // Cleared on each subscription, so resubscribing after a reconnect starts without
                // old requests.
                picListDownloadQueue.clear()
            }
            .doOnNext {
                v("listPicturesFlowable -> $it")
                picListDownloadCount = 0
            }
            .map { it.pictures.map { it.id } }
            .map {
                it.filter { picName -> !ImageFileManager.contained(picName) }
                    .map { picName -> PictureRequest(picName) }
                    .toSet()
            }
            .filter { it.isNotEmpty() }
            .doOnNext {
                picListDownloadQueue.addAll(it)
            }
            .flatMapCompletable {
                v("listPicturesFlowable -> going to process queue $picListDownloadQueue")
                // Starts only the head request; saveImageAndPublishReceived polls the rest one at
                // a time.
                requestNextPictureInQueue()
            }
            .doOnError {
                // Drops pending requests; doOnError does not swallow the error, so the subscriber
                // in subscribeTopics still logs it.
                picListDownloadQueue.clear()
                restartOnMqttException(it)
            }

    /**
     * Pictures already stored are skipped. doOnEvent counts on both completion and error before
     * the notification; for three new pictures the notification shows 1, then 2, then 3.
     */
    private val pictureStreamFlowable: Completable =
        mqttApi.requestedPictureStream()
            .filter { picture -> !ImageFileManager.contained(picture.fileName) }
            .flatMapCompletable {
                saveImageAndPublishReceived(it)
                    .doOnEvent { picListDownloadCount++ }
                    .andThen(notifyImageDownloaded())
            }
            .doOnError(::restartOnMqttException)

    /**
     * Each shutdown message triggers a client disconnect; a shutdown stream error is logged twice,
     * once here and once after the flatMap.
     */
    private val shutdownFlowable: Completable =
        mqttApi.shutdownInfo
            .doOnError(::restartOnMqttException)
            .doOnComplete {
                Timber.d("MqttBackgroundService: Received Shutdown")
            }
            .flatMapCompletable {
                mqttApi.disconnectClient()
            }.doOnError(Timber::i)

    /**
     * While the finder is disabled, states are dropped before publishing. Publishing happens as a
     * side effect, started by observeFinderConnectionState.
     */
    private val finderConnectionState: Observable<FinderConnectionState> =
        mqttApi.finderConnectionState
        .filter { finderEnabled }
        .doOnNext {
            v("finderConnectionState.doOnNext => $it")
            publishFinderConnectionState(it)
        }


    /**
     * Read from AppPreferences on every access and defaults to false; inside this service it is
     * only ever set to false, in disableFinder.
     */
    private var finderEnabled: Boolean
    get() = appPreferences.getBoolean("finderEnabled", false)
    set(finderEnabled) {
        appPreferences.put("finderEnabled", finderEnabled)
    }

    /**
     * Example: true followed by true reports nothing; true followed by false calls
     * onDgDisconnected once.
     */
    private fun setAppTrackingConnected(value: Boolean) {
        if (value != appTrackingConnected) {
            if (value) AppTracking.onDgConnected()
            else AppTracking.onDgDisconnected()
        }
        appTrackingConnected = value
    }

    /**
     * UNKNOWN and CONNECTING leave tracking unchanged; every other status except CONNECTED,
     * FINDER_DISABLED_BY_USER included, counts as disconnected.
     */
    private fun trackFinderConnectionStatus(finderConnectionStatus: FinderConnectionStatus) {
        if (finderConnectionStatus == FinderConnectionStatus.CONNECTED) {
            setAppTrackingConnected(true)
        } else if (finderConnectionStatus != FinderConnectionStatus.UNKNOWN &&
            finderConnectionStatus != FinderConnectionStatus.CONNECTING
        ) {
            setAppTrackingConnected(false)
        }
    }


    /**
     * Skips when MqttApi reports a connection or one is in progress. subscribeTopics is handed to
     * connect as onAfterConnectedToBroker, so topic subscription happens only when MqttApi runs
     * that Completable.
     */
    private fun connectToDevice() {
        v("connectToDevice(): mqttApi.connected=${mqttApi.connected}, connecting=$connecting")

        if (!mqttApi.connected && !connecting) {
            connecting = true

            connectDisposable = mqttApi.connect(onAfterConnectedToBroker = Completable.fromAction {
                v("executing onAfterConnectedToBroker")
                subscribeTopics()
            })
                .doOnEvent {
                    v("connectToDevice(): setting connecting to false")
                    connecting = false
                }
                .subscribe(
                    {
                        v("connectToDevice.onComplete")
                    },
                    {
                        w("connectToDevice.doOnError -> error connecting to finder: $it")
                    }
                )

        } else {
            d("connectToDevice(): already connected or connecting - skipping")
        }
    }

    /**
     * Disposing connectDisposable skips its doOnEvent, so connecting is reset here by hand. Topics
     * are cleared before the client disconnects. Only a true argument publishes a status;
     * onDestroy and client disconnects rely on the state stream.
     */
    private fun disconnectFromDevice(finderDisabled: Boolean = false) {
        d("disconnectFromDevice(): finderDisabled = $finderDisabled")
        connecting = false
        connectDisposable?.dispose()

        v("disconnectFromDevice(): unsubscribing topics")
        unsubscribeTopics()

        disconnectDisposable = mqttApi.disconnectClient()
            .subscribe(
                {},
                {
                    w("disconnectFromDevice.doOnError -> $it")
                }
            )

        if (finderDisabled) {
            v("disconnectFromDevice(): the finder is being disabled, so let's publish the FINDER_DISABLED_BY_USER status")
            publishFinderConnectionStatus(FINDER_DISABLED_BY_USER)
        }
    }

    /**
     * asReversed().toList() copies the list, so removing a client inside the loop does not disturb
     * iteration; the newest client is served first. A RemoteException marks a client as dead.
     */
    private fun broadcastResponse(what: Int, arg1: Int, arg2: Int) {
        synchronized(clients) {
            try {
                // iterate over a copy so dead clients can be removed while looping
                for (theClient in clients.asReversed().toList()) {
                    try {
                        v("broadcastResponse(): sending response")
                        val response = Message.obtain(null, what, arg1, arg2)
                        theClient.send(response)
                    } catch (e: RemoteException) {
                        i("broadcastResponse(): removing dead client")
                        clients.remove(theClient)
                    }
                }
            } catch (e: Exception) {
                w(e, "broadcastResponse()")
            }
        }

    }

    /**
     * A Wi-Fi-off status published here is cached, so clients that register later still receive
     * it. The partial wake lock is held until onDestroy.
     */
    override fun onCreate() {
        d("onCreate()")
        super.onCreate()
        // The check runs only on exactly API 23, and only when the app cannot write system
        // settings.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            explainAndRequestWriteSettingsPermission()
        }
        moveToStartedState()
        if (!NetworkUtil.isWifiOn()) {
            v("onCreate(): wifi is OFF")
            publishFinderConnectionStatus(FAILED_WIFI_OFF)
        }
        observeWifi()
        observeFinderConnectionState()
        GpsLocationProvider.startWatchingLocation()
        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "FinderManagerService::lock"
        ).apply {
            acquire()
        }
    }

    /**
     * Starting itself keeps the service alive after clients unbind. On API 26 and up,
     * startForegroundService requires the startForeground call made in onStartCommand.
     */
    private fun moveToStartedState() {
        v("moveToStartedState()")
        Intent(this, FinderManagerService::class.java).also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(it)
            } else {
                startService(it)
            }
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is not
     * read, so a null restart intent is harmless.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(this, DgNotificationsManager.mqttNotification())
        return START_STICKY
    }

    /**
     * Unsubscribes first, so a repeated broker connection does not leave two subscriptions per
     * topic.
     */
    private fun subscribeTopics() {
        v("subscribeTopics(): let's unsubscribe first")
        unsubscribeTopics()
        v("subscribeTopics(): now subscribing")
        topicDisposables.addAll(
            newPicturesFlowable.subscribe({}, { w(it, "subscribeTopics()") }),
            listPicturesFlowable.subscribe({}, { w(it, "subscribeTopics()") }),
            pictureStreamFlowable.subscribe({}, { w(it, "subscribeTopics()") }),
            shutdownFlowable.subscribe({}, { w(it, "subscribeTopics()") })
        )

        v("subscribeTopics(): subscribed")
    }


    private fun unsubscribeTopics() {
        v("unsubscribeTopics()")
        topicDisposables.clear()
    }

    /**
     * Polls when called, not when subscribed, which is why saveImageAndPublishReceived wraps this
     * call in defer. An empty queue yields an immediate completion.
     */
    private fun requestNextPictureInQueue() =
        picListDownloadQueue.poll().let { pictureRequest ->
            if (pictureRequest == null) Completable.complete()
            else {
                v("requestNextPictureInQueue(): requesting ${pictureRequest.id}")
                mqttApi.requestPicture(pictureRequest)
            }
        }

    /**
     * Order per image: save the file, request the next queued picture, confirm receipt to the
     * broker, register it in the content provider, then track it. The next request goes out before
     * the current image is acknowledged.
     */
    private fun saveImageAndPublishReceived(image: DgImage) =
        ImageFileManager.save(image)
            .andThen(Completable.defer { requestNextPictureInQueue() })
            .andThen(mqttApi.setImageReceived(ReceivedPicture(image.fileName)))
            .andThen(markSaved(image))
            .andThen(trackImageSaved())


    /**
     * Reads picListDownloadCount when subscribed, so it reports the count after the preceding
     * doOnEvent.
     */
    private fun notifyImageDownloaded() =
        Completable.create { emitter ->
            d("notifyImageDownloaded(): $picListDownloadCount IMAGES DOWNLOADED")
            DgNotificationsManager.notifyListPicturesDownloaded(picListDownloadCount)
            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        }


    /**
     * subscribeOn(Schedulers.io()) moves the content provider insert off the thread that runs the
     * save chain.
     */
    private fun markSaved(image: DgImage) =
        Completable.create { emitter ->
            v("markSaved()")
            ReceivedImageEntity(null, image.fileName, Date(), image.fileName, true).also { entity ->
                registerImage(entity)
            }

            if (!emitter.isDisposed) {
                emitter.onComplete()
            }

        }.subscribeOn(Schedulers.io())

    private fun trackImageSaved() =
        Completable.fromAction { AppTracking.onDgImageSaved() }

    /**
     * The returned uri is only logged.
     */
    private fun registerImage(image: ReceivedImageEntity) {
        val values = image.toContentValues()
        val uri =
            BaseApplication.context.contentResolver.insert(ReceivedImagesContentProvider.Contract.CONTENT_URI, values)
        v("registerImage(): registered $image at $uri")
    }

    /**
     * Only logs the throwable at warning level; nothing is reconnected or resubscribed here.
     */
    private fun restartOnMqttException(t: Throwable) {
        w("restartOnMqttException(): ignoring $t")
    }

    /**
     * retry() with no argument resubscribes after every error, so each failure is logged by
     * doOnError and observation carries on.
     */
    private fun observeFinderConnectionState() {
        v("observeFinderConnectionState()")
        finderConnectionStateDisposable = finderConnectionState
            .doOnError(Timber::i)
            .retry()
            .subscribe(
                {},
                {
                    e(it,
                        "finderConnectionState: there was an error")
                }
        )
    }

    private fun stopObservingFinderConnectionState() {
        v("stopObservingFinderConnectionState()")
        finderConnectionStateDisposable?.dispose()
    }

    /**
     * onAvailable then fires for each Wi-Fi network matching the request, which drives binding and
     * reconnects.
     */
    private fun observeWifi() {
        v("observeWifi()")
        NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
            .also { request ->
                connectivityManager.registerNetworkCallback(request, networkCallback)
            }
    }



    /**
     * Must receive the same callback object that observeWifi registered.
     */
    private fun stopObservingWifi() {
        v("stopObservingWifi()")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Stops binding chains first, so no reconnect is posted during teardown. It then disconnects
     * without publishing a disabled status, stops both observers and releases the wake lock.
     */
    override fun onDestroy() {
        d("onDestroy()")
        bindWifiDisposable.clear()
        GpsLocationProvider.stopWatchingLocation()
        DgNotificationsManager.dismissNotification()
        disconnectFromDevice()
        stopObservingFinderConnectionState()
        stopObservingWifi()
        wakeLock?.let { it.release() }
        super.onDestroy()
    }

    /**
     * All bound clients share one Messenger, and so one IncomingHandler.
     */
    override fun onBind(intent: Intent): IBinder? {
        d("onBind()")
        return messenger.binder
    }

    /**
     * The settings screen is opened with FLAG_ACTIVITY_NEW_TASK because a service has no activity
     * task to start it in.
     */
    private fun explainAndRequestWriteSettingsPermission() {
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).also {
                it.data = Uri.parse("package:" + packageName)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(it)
            }
        }

        DialogUtils.alert(this,
                getString(R.string.finder_write_settings_permission_explanation),
                onClickListener)
    }

    /**
     * The Pair's first value is the notification id and its second is the notification.
     */
    private fun startForeground(service: Service, with: Pair<Int, Notification>) =
            service.startForeground(with.first, with.second)

    private fun publishFinderConnectionState(state: FinderConnectionState) {
        v("publishFinderConnectionState(): state = $state")
        publishFinderConnectionStatus(state.mapState())
    }

    /**
     * The first matching flag wins: a state with both connected and error set maps to CONNECTED.
     * Example: timedOut with Wi-Fi on gives FAILED_NO_FINDER_WIFI, and with Wi-Fi off gives
     * FAILED_WIFI_OFF.
     */
    private fun FinderConnectionState.mapState() = when {
        this.connected -> CONNECTED
        this.isConnecting -> CONNECTING
        this.accessDenied -> FAILED_UNSUPPORTED_SO_DEVICE
        this.timedOut -> when {
            NetworkUtil.isWifiOn() -> FAILED_NO_FINDER_WIFI
            else -> FAILED_WIFI_OFF
        }
        this.error != null -> when {
            NetworkUtil.isWifiOn() -> FAILED
            else -> FAILED_WIFI_OFF
        }
        this.disconnected -> DISCONNECTED
        else -> UNKNOWN
    }

    /**
     * Caches the status before broadcasting, so clients registering later see the same value. It
     * then updates the notification and app tracking.
     */
    private fun publishFinderConnectionStatus(finderConnectionStatus: FinderConnectionStatus) {
        v("publishFinderConnectionStatus(): $finderConnectionStatus")
        mostRecentFinderConnStatus = finderConnectionStatus
        // 5: finder connection status response to clients
        broadcastResponse(MessengerContract.WHAT_FINDER_CONNECTION_STATUS, finderConnectionStatus.ordinal, 0)
        DgNotificationsManager.notifyFinderConnectionStatus(finderConnectionStatus)
        trackFinderConnectionStatus(finderConnectionStatus)
    }

}
