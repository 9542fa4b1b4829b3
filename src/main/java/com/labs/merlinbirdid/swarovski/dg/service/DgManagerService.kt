/*
 * Keeps the app connected over MQTT to a finder device on a Wi-Fi network, downloads the pictures
 * the device offers, and reports connection status to bound clients. Clients send commands through
 * a Messenger whose IncomingHandler forwards them to connectToDevice, disconnectFromDevice and the
 * client list. Status flows back through publishFinderConnectionStatus, which caches the value,
 * broadcasts its ordinal, updates the notification and updates tracking. A Wi-Fi callback binds
 * the process to each new Wi-Fi network and connects if the finder is enabled. After the broker
 * connects, four picture and shutdown streams are subscribed, and they share one download queue.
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
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.CONNECTED
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.CONNECTING
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.DISCONNECTED
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.FAILED
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.FAILED_NO_FINDER_WIFI
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.FAILED_UNSUPPORTED_SO_DEVICE
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.FAILED_WIFI_OFF
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.FINDER_DISABLED_BY_USER
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus.UNKNOWN
import com.pelberio.api.gettingstarted.mqtt.DgImage
import com.pelberio.api.gettingstarted.mqtt.MqttApi
import com.pelberio.api.gettingstarted.mqtt.model.publish.PictureRequest
import com.pelberio.api.gettingstarted.mqtt.model.publish.ReceivedPicture
import com.pelberio.api.gettingstarted.util.DgNotificationsManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.Pair
import kotlin.properties.Delegates
import net.grandcentrix.tray.AppPreferences
import timber.log.Timber

/**
 * The service starts itself from onCreate, so it stays started after clients unbind; only stop()
 * or the system ends it.
 */
class DgManagerService : Service() {

    // -------------------------------------------------------------------------------------
    // For bound service clients.
    // Message codes: 1 connect, 2 disconnect, 3 register client, 4 unregister client,
    // 5 finder connection status, 6 query status, 7 disable finder, 8 stop service.
    // -------------------------------------------------------------------------------------

    class IncomingHandler(outerClass: DgManagerService) : Handler() {
        /**
         * A weak reference keeps a queued message from holding a destroyed service in memory;
         * every handler method does nothing once get() returns null.
         */
        private val outer: WeakReference<DgManagerService> = WeakReference(outerClass)

        override fun handleMessage(msg: Message) {
            // Dispatches on the DgMessengerContract codes and ignores any other value; commands
            // that reply use msg.replyTo, and a null replyTo means nothing is registered or sent.
            when (msg.what) {
                DgMessengerContract.WHAT_CONNECT_FINDER -> {
                    connect()
                }
                DgMessengerContract.WHAT_DISCONNECT_FINDER -> {
                    disconnect()
                }
                DgMessengerContract.WHAT_REGISTER_CLIENT -> {
                    registerClient(msg.replyTo)
                }
                DgMessengerContract.WHAT_UNREGISTER_CLIENT -> {
                    unregisterClient(msg.replyTo)
                }
                DgMessengerContract.WHAT_QUERY_FINDER_CONNECTION_STATUS -> {
                    queryFinderConnectionStatus(msg.replyTo)
                }
                DgMessengerContract.WHAT_DISABLE -> {
                    disableFinder()
                }
                DgMessengerContract.WHAT_STOP_SERVICE -> {
                    stopService()
                }
            }
        }

        private fun stopService() {
            Timber.v("stopService()")
            outer.get()?.stop()
        }

        /**
         * Persists the disabled flag before disconnecting, so later Wi-Fi callbacks and the
         * finderConnectionState filter drop their work; passing finderDisabled = true makes the
         * disconnect publish FINDER_DISABLED_BY_USER.
         */
        private fun disableFinder() {
            Timber.v("disableFinder(): received command to disable finder")
            val service = outer.get()
            service?.finderEnabled = false
            service?.disconnectFromDevice(finderDisabled = true)
        }

        private fun queryFinderConnectionStatus(client: Messenger?) {
            Timber.v("queryFinderConnectionStatus()")
            client?.let {
                outer.get()?.sendCurrentFinderConnectionStatus(it)
            }
        }

        private fun unregisterClient(client: Messenger?) {
            Timber.v("unregisterClient()")
            client?.let {
                outer.get()?.removeClient(it)
            }
        }

        private fun registerClient(client: Messenger?) {
            Timber.v("registerClient()")
            client?.let {
                outer.get()?.addClient(it)
                // Sends the cached status right away so a new client need not wait for the next
                // change; if nothing has been published yet, the client gets no reply here.
                outer.get()?.mostRecentFinderConnStatus?.let {
                    try {
                        Timber.v("registerClient(): sending response")
                        // The status travels as its enum ordinal in arg1 with arg2 = 0, so the
                        // receiving side must decode with the same FinderConnectionStatus order.
                        client.send(Message.obtain(null, DgMessengerContract.WHAT_FINDER_CONNECTION_STATUS, it.ordinal, 0))
                    }
                    catch (e : RemoteException) {
                        Timber.i("registerClient(): $e")
                    }
                }
            }
        }

        private fun connect() {
            Timber.v("connect()")
            outer.get()?.connectToDevice()
        }

        private fun disconnect() {
            Timber.v("disconnect()")
            outer.get()?.disconnectFromDevice()
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first touches
     * this lazy property, and every command and posted connect runs on that thread.
     */
    private val handler: IncomingHandler by lazy { IncomingHandler(this) }

    private val messenger: Messenger by lazy { Messenger(handler) }


    /**
     * Guarded by synchronizing on the list itself in addClient, removeClient and
     * broadcastResponse; add does not check for duplicates, so a Messenger registered twice
     * receives each broadcast twice.
     */
    val clients: MutableList<Messenger> = ArrayList()



    private fun addClient(client: Messenger) {
        synchronized(clients) {
            clients.add(client)
        }
    }

    private fun removeClient(client: Messenger) {
        synchronized(clients) {
            clients.remove(client)
        }
    }

    /**
     * Null until the first publishFinderConnectionStatus call, which overwrites it on every status
     * change.
     */
    private var mostRecentFinderConnStatus : FinderConnectionStatus? = null

    private fun sendCurrentFinderConnectionStatus(client: Messenger?) {
        mostRecentFinderConnStatus?.let {
            try {
                Timber.v("sendCurrentFinderConnectionStatus(): sending response")
                client?.send(Message.obtain(null, DgMessengerContract.WHAT_FINDER_CONNECTION_STATUS, it.ordinal, 0))
            }
            catch (e: RemoteException) {
                Timber.i("sendCurrentFinderConnectionStatus(): $e")
            }
        }
    }

    // -------------------------------------------------------------------------------------

    private val bindWifiDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Contains all disposables created when subscribing to topics.
     */
    private val topicDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Contains the disposable for [connectToDevice].
     */
    private var connectDisposable: Disposable? = null

    /**
     * Contains the disposable for [disconnectFromDevice].
     */
    private var disconnectDisposable: Disposable? = null

    /**
     * Blocks a second connect while one is in flight; connectToDevice sets it, and it is cleared
     * when the connect completes or fails, or when disconnectFromDevice runs.
     */
    private var connecting: Boolean = false

    // -------------------------------------------------------------------------------------

    private val connectivityManager: ConnectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * MqttApi is referenced as a single shared object, so connection state such as
     * mqttApi.connected is the same for every caller.
     */
    private val mqttApi: MqttApi by lazy { MqttApi }

    /**
     * Holds Network.toString() of the network the process is bound to, or null after a failed bind
     * or onUnavailable; onLost compares against it.
     */
    private var boundNetId : String? = null

    private val appPreferences: AppPreferences by lazy {
        AppPreferences(BaseApplication.context)
    }

    /**
     * Read from and written to preferences on every access, with false as the default, so the
     * enabled state survives service restarts.
     */
    private var finderEnabled : Boolean
        get() = appPreferences.getBoolean("finderEnabled", false)
        set(value) = appPreferences.put("finderEnabled", value)

    // -------------------------------------------------------------------------------------

    private val picListDownloadQueue: ConcurrentLinkedQueue<PictureRequest> = ConcurrentLinkedQueue()

    /**
     * Each pushed image is saved and acknowledged. On any error the stream ends by completing
     * rather than failing, so no further pushed images are handled until subscribeTopics
     * subscribes again.
     */
    private val newPicturesFlowable: Completable =
        mqttApi.newPictureStream
            .doOnNext { image -> Timber.v("newPicturesFlowable -> setting ${image.fileName} as newest") }
            .flatMapCompletable { image ->
                saveImageAndPublishReceived(image)
            }
            .onErrorResumeNext { exception ->
                restartOnMqttException(exception)
                // Completing here stops the error from reaching the subscriber's error callback in
                // subscribeTopics.
                Completable.complete()
            }

    /**
     * Counts images saved from the requested-picture stream since the latest list arrived, and is
     * reset to 0 for each new list.
     */
    internal var picListDownloadCount = 0

    /**
     * A list with ids a, b and c, where b is already on disk, yields requests for a and c. Both
     * are queued, a is requested now, and c is requested after a is saved. A list whose ids are
     * all stored is dropped by the isNotEmpty filter. The queue is cleared on subscribe and on
     * every list, so a new list replaces leftover requests.
     */
    private val listPicturesFlowable: Completable =
        mqttApi.pictureListStream
            .doOnSubscribe { picListDownloadQueue.clear() }
            .doOnNext { Timber.v("listPicturesFlowable -> $it");picListDownloadCount=0;picListDownloadQueue.clear() }
            // Extract picture ids from list
            .map { pictureList -> pictureList.pictures.map { it.id } }
            // Skip pictures already downloaded
            .map { pictureList -> pictureList.filter { !ImageFileManager.contained(it) } }
            // Map pictureId to PictureRequest object
            .map { pictureList -> pictureList.map { PictureRequest(it) }.toSet() }
            .filter { it.isNotEmpty() }
            // Add all pending request to queue
            .doOnNext { picListDownloadQueue.addAll(it) }
            .flatMapCompletable {
                // Request first picture in queue
                Timber.v("listPicturesFlowable -> going to process queue $picListDownloadQueue")
                // Starts only the first request; the rest are requested one by one from
                // saveImageAndPublishReceived as each image is saved.
                requestNextPictureInQueue()
            }
            .doOnError {
                // If there was an error consuming the downloads queue, we clear it
                picListDownloadQueue.clear()
                // Unlike the new-picture stream, the error still terminates this stream and
                // reaches the subscriber's error callback.
                restartOnMqttException(it)
            }

    /**
     * Images whose file name is already stored are skipped. Each saved image then posts a
     * notification with the running count, so three images from one list produce notifications for
     * 1, 2 and 3.
     */
    private val pictureStreamFlowable: Completable =
        mqttApi.requestedPictureStream()
            .filter { !ImageFileManager.contained(it.fileName) }
            .flatMapCompletable { image ->
                saveImageAndPublishReceived(image)
                    .doOnEvent {
                        // doOnEvent runs on completion and on error alike, so the count rises
                        // whether the save chain succeeds or fails.
                        picListDownloadCount++
                    }
                    .andThen(notifyImageDownloaded())
            }
            .doOnError { restartOnMqttException(it) }

    /**
     * When the device sends shutdown information, the MQTT client is disconnected; doOnComplete
     * logs only when the shutdown stream itself completes.
     */
    private val shutdownFlowable: Completable =
        mqttApi.shutdownInfo
            .doOnError { restartOnMqttException(it) }
            .doOnComplete {
                Timber.d("MqttBackgroundService: Received Shutdown")
            }
            .flatMapCompletable { mqttApi.disconnectClient() }
            .doOnError { Timber.i(it) }

    // -------------------------------------------------------------------------------------

    private var wakeLock: PowerManager.WakeLock? = null
 
    // -------------------------------------------------------------------------------------

    override fun onCreate() {
        Timber.d("onCreate()")
        super.onCreate()

        // Starts itself so its lifetime is no longer tied to bound clients; on Android O and later
        // this requires startForeground in onStartCommand, which follows.
        moveToStartedState()

        // Reports Wi-Fi off immediately so clients and the notification show it before any network
        // callback fires.
        if (!NetworkUtil.isWifiOn()) {
            Timber.v("onCreate(): wifi is OFF")
            publishFinderConnectionStatus(FAILED_WIFI_OFF)
        }

        observeWifi()

        observeFinderConnectionState()

        GpsLocationProvider.startWatchingLocation()

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off. It is acquired without a
        // timeout and released in onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FinderManagerService::lock").apply {
            acquire()
        }
    }

    private fun moveToStartedState() {
        Timber.v("moveToStartedState()")

        val startIntent = Intent(this, DgManagerService::class.java)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Call startForegroundService() to start the service as a foreground service,
            // which displays a notification so that the user knows your app is performing
            // a task in the background.
            startForegroundService(startIntent)
        }
        else {
            // In older versions of Android, to transition your service to the started state,
            // you simply call StartService()
            startService(startIntent)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Using sticky here indicates that the Android system should keep the service running
        // unless someone stops it explicitly. This is useful as long as the service isn't tied to
        // an application activity, but instead runs independently in the background.
        startForeground(DgNotificationsManager.mqttNotification())
        return START_STICKY
    }

    // -------------------------------------------------------------------------------------

    private fun subscribeTopics() {
        Timber.v("subscribeTopics(): let's unsubscribe first")
        // Each successful broker connect calls this, so dropping old subscriptions first keeps
        // them from stacking, which would otherwise save and acknowledge each image more than
        // once.
        unsubscribeTopics()
        Timber.v("subscribeTopics(): now subscribing")
        // clear() in unsubscribeTopics disposes these but leaves the composite reusable, which
        // dispose() would not.
        topicDisposables.addAll(
            newPicturesFlowable.subscribe({}, { Timber.w(it, "subscribeTopics()") }),
            listPicturesFlowable.subscribe({}, { Timber.w(it, "subscribeTopics()") }),
            pictureStreamFlowable.subscribe({}, { Timber.w(it, "subscribeTopics()") }),
            shutdownFlowable.subscribe({}, { Timber.w(it, "subscribeTopics()") })
        )
        Timber.v("subscribeTopics(): subscribed")
    }

    private fun unsubscribeTopics() {
        Timber.v("unsubscribeTopics()")
        topicDisposables.clear()
    }

    /**
     * poll removes the head of the queue; an empty queue yields a completed Completable, which
     * ends the request chain.
     */
    private fun requestNextPictureInQueue(): Completable =
        picListDownloadQueue.poll()
            ?.let { Timber.v("requestNextPictureInQueue(): requesting ${it.id}"); mqttApi.requestPicture(it) }
            ?: Completable.complete()

    /**
     * Steps run strictly in order: save file, request the next queued picture, acknowledge receipt
     * to the device, record in the content provider, then track. Defer makes the queue poll happen
     * only after the save completes, not when the chain is built. If the save fails, nothing after
     * it runs and the rest of the queue is not requested.
     */
    internal fun saveImageAndPublishReceived(image: DgImage) : Completable =
            ImageFileManager.save(image)
                    .andThen(Completable.defer { requestNextPictureInQueue() })
                    .andThen(mqttApi.setImageReceived(ReceivedPicture(image.fileName)))
                    .andThen(markSaved(image))
                    .andThen(trackImageSaved())

    /**
     * The count is read when this is subscribed, after the increment in pictureStreamFlowable's
     * doOnEvent.
     */
    private fun notifyImageDownloaded() : Completable =
            Completable.create { emitter ->
                Timber.d("notifyImageDownloaded(): $picListDownloadCount IMAGES DOWNLOADED")
                DgNotificationsManager.notifyListPicturesDownloaded(picListDownloadCount)
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }

    private fun markSaved(image: DgImage) : Completable =
            Completable.create { emitter ->
                Timber.v("markSaved()")
                // Builds the entity from the image file name and the current time and inserts it
                // through the content provider.
                registerImage(ReceivedImageEntity(null, image.fileName, Date(),
                        image.fileName, true))

                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }.subscribeOn(Schedulers.io())

    private fun trackImageSaved() : Completable =
            Completable.fromAction { AppTracking.onDgImageSaved() }

    private fun registerImage(image: ReceivedImageEntity) {
        // The returned Uri is only logged; a null result does not make the Completable fail.
        val uri = BaseApplication.context.contentResolver.insert(ReceivedImagesContentProvider.Contract.CONTENT_URI, image.toContentValues())
        Timber.v("registerImage(): registered $image at $uri")
    }

    internal fun restartOnMqttException(t: Throwable) {
        // Only logs the throwable; each stream chooses separately whether it then completes or
        // fails.
        Timber.w("restartOnMqttException(): ignoring $t")
    }

    // -------------------------------------------------------------------------------------

    private fun observeFinderConnectionState() {
        Timber.v("observeFinderConnectionState()")
        // retry() resubscribes after every error, so the observation runs until onDestroy disposes
        // it; the subscriber callbacks are empty because the work happens in doOnNext.
        finderConnectionStateDisposable =
            finderConnectionState
                .doOnError { Timber.i(it) }
                .retry()
                .subscribe({}, {
                    Timber.e(it, "finderConnectionState: there was an error")
                })
    }

    private fun stopObservingFinderConnectionState() {
        Timber.v("stopObservingFinderConnectionState()")
        finderConnectionStateDisposable?.dispose()
    }

    private fun observeWifi() {
        Timber.v("observeWifi()")
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        // The callback fires onAvailable for every matching Wi-Fi network, including one already
        // connected when this is registered.
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    private fun stopObservingWifi() {
        Timber.v("stopObservingWifi()")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    // -------------------------------------------------------------------------------------

    override fun onDestroy() {
        Timber.d("onDestroy()")
        // Pending bind work is dropped first, so no connect is posted while tearing down; the wake
        // lock is released last so the CPU stays awake through disconnect.
        bindWifiDisposable.clear()
        GpsLocationProvider.stopWatchingLocation()
        DgNotificationsManager.dismissNotification()
        disconnectFromDevice()
        stopObservingFinderConnectionState()
        stopObservingWifi()
        wakeLock?.release()
        super.onDestroy()
    }

    // -------------------------------------------------------------------------------------
    // Service bindings
    // -------------------------------------------------------------------------------------

    override fun onBind(intent: Intent): IBinder {
        Timber.d("onBind()")

        // Every client binds to the same Messenger, so all commands are queued on one handler in
        // arrival order.
        return messenger.binder
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(wifiNetwork: Network) {
            Timber.v("onAvailable(): $wifiNetwork")
            onWifiNetwork(wifiNetwork)
        }

        override fun onUnavailable() {
            Timber.v("onUnavailable()")
            boundNetId = null
        }

        override fun onLost(network: Network) {
            Timber.v("onLost(): $network")
            // Only loss of the network the process is bound to reports DISCONNECTED; this calls
            // publishFinderConnectionState directly, so it is published even when the finder is
            // disabled.
            if (boundNetId == network.toString()) {
                publishFinderConnectionState(FinderConnectionState(disconnected = true))
            }
        }
    }

    private fun onWifiNetwork(wifiNetwork: Network) {
        Timber.v("onWifiNetwork(): wifiNetwork = $wifiNetwork")
        // Binds first, then, if enabled, posts connectToDevice to the handler so it runs on the
        // same thread as client commands that also read and write the connecting flag.
        bindProcess(wifiNetwork)
            .andThen(Completable.fromAction {
                if (finderEnabled) {
                    Timber.v("onWifiNetwork(): bound to new wifi network, let's connect again to MQTT")
                    handler.post { connectToDevice() }
                }
                else {
                    Timber.v("onWifiNetwork(): finder is disabled - nothing to do")
                }
            })
            .subscribe({}
                , { e -> Timber.w(e, "onWifiNetwork()")})
            .let(bindWifiDisposable::add)
    }

    /**
     * bindProcessToNetwork routes the whole process's new sockets over this network. The bind runs
     * synchronously on subscribe, and false becomes a WifiNotAvailableException with boundNetId
     * cleared.
     */
    private fun bindProcess(wifiNetwork: Network) : Completable =
        Completable.create { emitter ->
            Timber.d("bindProcessToWifi(): wifiNetwork = $wifiNetwork")
            val result = connectivityManager.bindProcessToNetwork(wifiNetwork)
            boundNetId = if (result) wifiNetwork.toString() else null
            Timber.d("bindProcessToWifi(): $result")
            if (!emitter.isDisposed) {
                when (result) {
                    true -> emitter.onComplete()
                    false -> emitter.onError(WifiNotAvailableException())
                }
            }
        }

    /**
     * Opens the system write-settings screen for this package after the user confirms.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context.
     */
    private fun explainAndRequestWriteSettingsPermission() {
        val message = getString(R.string.finder_write_settings_permission_explanation)
        val onClickListener = DialogInterface.OnClickListener { _, _ ->
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        DialogUtils.alert(this, message, onClickListener)
    }

    private fun Service.startForeground(notification: Pair<Int, Notification>) {
        // The pair's first value is the notification id and the second the Notification.
        startForeground(notification.first, notification.second)
    }

    // -------------------------------------------------------------------------------------

    private fun connectToDevice() {
        Timber.v("connectToDevice(): mqttApi.connected=${mqttApi.connected}, connecting=$connecting")
        // Skips if the broker is already connected or an attempt is in flight. The Completable
        // passed to connect subscribes the topics once the broker connection is made.
        if (!mqttApi.connected && !connecting) {
            connecting = true
            connectDisposable =
                mqttApi.connect(Completable.fromAction {
                    Timber.v("executing onAfterConnectedToBroker")
                    subscribeTopics()
                })
                    .doOnEvent {
                        Timber.v("connectToDevice(): setting connecting to false")
                        // Runs on success and failure alike, so a later Wi-Fi callback or client
                        // command can try again.
                        connecting = false
                    }
                    .subscribe({
                        Timber.v("connectToDevice.onComplete")
                    }, {
                        Timber.w("connectToDevice.doOnError -> error connecting to finder: $it")
                    })
        }
        else {
            Timber.d("connectToDevice(): already connected or connecting - skipping")
        }
    }

    /**
     * Clears the in-flight flag, cancels any pending connect, drops topic subscriptions, then
     * disconnects the client. Only the disable command passes true; other callers rely on
     * finderConnectionState to report the disconnection.
     */
    private fun disconnectFromDevice(finderDisabled: Boolean = false) {
        Timber.d("disconnectFromDevice(): finderDisabled = $finderDisabled")
        connecting = false
        connectDisposable?.dispose()
        Timber.v("disconnectFromDevice(): unsubscribing topics")
        unsubscribeTopics()
        val disconnectClientCompletable = mqttApi.disconnectClient()
        disconnectDisposable =
            disconnectClientCompletable.
                subscribe({}, {
                    Timber.w("disconnectFromDevice.doOnError -> $it")
                })

        if (finderDisabled) {
            // the user is disabling the finder, so we should update the status
            Timber.v("disconnectFromDevice(): the finder is being disabled, so let's publish the FINDER_DISABLED_BY_USER status")
            publishFinderConnectionStatus(FINDER_DISABLED_BY_USER)
        }
    }

    // -------------------------------------------------------------------------------------

    /**
     * Notify all clients what [what], [arg1], [arg2] values.
     */

    private fun broadcastResponse(what: Int, arg1: Int, arg2: Int) {
        synchronized(clients) {
            try {
                // going backwards on the list because removing from a list while
                // forward iterating it causes ConcurrentModificationExceptions
                for (i in clients.size - 1 downTo 0) {
                    val client = clients[i]
                    try {
                        Timber.v("broadcastResponse(): sending response")
                        client.send(Message.obtain(null, what, arg1, arg2))
                    }
                    catch (e: RemoteException) {
                        Timber.i("broadcastResponse(): removing dead client")
                        // remove(client) drops the first equal entry; walking backwards means
                        // removing index i never shifts entries not yet visited.
                        clients.remove(client)
                    }
                }
            }
            catch (e: Exception) {
                Timber.w(e, "broadcastResponse()")
            }
        }
    }

    // -------------------------------------------------------------------------------------
    // finder connection
    // -------------------------------------------------------------------------------------

    private var finderConnectionStateDisposable: Disposable? = null

    /**
     * Reports to tracking only when the value changes, so repeated CONNECTED statuses are tracked
     * once.
     */
    private var appTrackingConnected: Boolean by Delegates.observable(false) {
        p, old, new ->
        if (new != old) {
            when {
                new -> AppTracking.onDgConnected()
                !new -> AppTracking.onDgDisconnected()
            }
        }
    }
    private val finderConnectionState: Observable<FinderConnectionState> =
        mqttApi.finderConnectionState
                .filter { finderEnabled }
                .doOnNext {
                    Timber.v("finderConnectionState.doOnNext => $it")
                    publishFinderConnectionState(it)
                }

    private fun publishFinderConnectionState(state: FinderConnectionState) {
        Timber.v("publishFinderConnectionState(): state = $state")
        val finderConnectionStatus = mapState(state)
        publishFinderConnectionStatus(finderConnectionStatus)
    }

    private fun mapState(state: FinderConnectionState): FinderConnectionStatus {
        // The first matching flag wins. A timed-out state maps to FAILED_NO_FINDER_WIFI with Wi-Fi
        // on and FAILED_WIFI_OFF with it off, and a state with both connected and error set maps
        // to CONNECTED.
        return when {
            state.connected -> CONNECTED
            state.isConnecting -> CONNECTING
            state.accessDenied -> FAILED_UNSUPPORTED_SO_DEVICE
            state.timedOut -> if (NetworkUtil.isWifiOn()) FAILED_NO_FINDER_WIFI else FAILED_WIFI_OFF
            state.error != null -> if (NetworkUtil.isWifiOn()) FAILED else FAILED_WIFI_OFF
            state.disconnected -> DISCONNECTED
            else -> UNKNOWN
        }
    }


    private fun publishFinderConnectionStatus(finderConnectionStatus: FinderConnectionStatus) {
        Timber.v("publishFinderConnectionStatus(): $finderConnectionStatus")
        // The cache is updated before broadcasting, so a client registering afterwards receives
        // this value.
        mostRecentFinderConnStatus = finderConnectionStatus
        broadcastResponse(DgMessengerContract.WHAT_FINDER_CONNECTION_STATUS, finderConnectionStatus.ordinal, 0)

        DgNotificationsManager.notifyFinderConnectionStatus(finderConnectionStatus)

        trackFinderConnectionStatus(finderConnectionStatus)
    }

    private fun trackFinderConnectionStatus(finderConnectionStatus: FinderConnectionStatus) {
        // CONNECTING and UNKNOWN leave the tracked state as it is; every other status counts as
        // disconnected.
        when (finderConnectionStatus) {
            CONNECTED -> appTrackingConnected = true
            UNKNOWN, CONNECTING -> {}
            else -> appTrackingConnected = false
        }
    }

    fun stop() {
        Timber.v("stop()")
        // stopForeground(true) also removes the notification. After stopSelf, Android destroys the
        // service once no clients remain bound.
        stopForeground(true)
        stopSelf()
    }

    companion object {
        /**
         * Builds the explicit intent that callers use to start or bind to this service.
         */
        fun getIntent(context: Context) = Intent(context, DgManagerService::class.java)
    }
}
