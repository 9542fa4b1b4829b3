package com.pelberio.api.gettingstarted.mqtt

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.dg.FinderConnectionState
import com.labs.merlinbirdid.swarovski.dg.exceptions.FinderAccessNotReceivedException
import com.labs.merlinbirdid.swarovski.dg.exceptions.InvalidFinderAccessException
import com.labs.merlinbirdid.util.BaseApplication
import com.pelberio.api.gettingstarted.mqtt.model.publish.ClientConnect
import com.pelberio.api.gettingstarted.mqtt.model.publish.ClientDisconnect
import com.pelberio.api.gettingstarted.mqtt.model.publish.PictureRequest
import com.pelberio.api.gettingstarted.mqtt.model.publish.ReceivedPicture
import com.pelberio.api.gettingstarted.mqtt.model.publish.Time
import com.pelberio.api.gettingstarted.mqtt.model.subscribe.Access
import com.pelberio.api.gettingstarted.mqtt.model.subscribe.PictureList
import com.pelberio.api.gettingstarted.mqtt.model.subscribe.ShutdownInfo
import com.pelberio.api.gettingstarted.util.CrtSocketFactory
import com.pelberio.api.gettingstarted.util.ZonedDateTimeGsonTypeAdapter
import com.pelberio.comm.util.DeviceHost

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.threeten.bp.ZonedDateTime

import timber.log.Timber

/**
 * This class is a wrapper class for MQTT communication to dG based on reactive programming (RxJava).
 *
 * It takes care of connection/disconnection, sending and receiving of messages.
 */
object MqttApi {
    private const val CONNECTION_TIMEOUT_SECONDS = 10
    private const val KEEP_ALIVE_TIMEOUT_SECONDS = 5

    // TIMEOUT SETTINGS
    private const val VALIDATE_ACCESS_TIMEOUT_SECONDS = 10L


    internal val client by lazy { MqttClient("ssl://${DeviceHost.host("10.0.0.1")}:${DeviceHost.port("dg", 8883)}", getUserUUID(), MemoryPersistence()) }

    internal val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(
            ZonedDateTime::class.java, ZonedDateTimeGsonTypeAdapter()
        ).create()
    }

    private val prefs: SharedPreferences by lazy {
        BaseApplication.context.getSharedPreferences("com.pelberio.api.gettingstarted.prefs", Context.MODE_PRIVATE)
    }

    internal fun getUserUUID(): String {
        // get user uuid's from app preferences
        prefs.getString("userUUID", null)?.let { return it }

        // if null, generate new random uuid and store in prefs
        val newUserUUID = UUID.randomUUID().toString()
        prefs.edit().putString("userUUID", newUserUUID).apply()
        return newUserUUID
    }

    private var connectionState = FinderConnectionState()
    val finderConnectionState = BehaviorSubject.create<FinderConnectionState>()

    internal fun setConnectionState(state: FinderConnectionState) {
        Timber.v("updating connectionState to $state")

        connectionState = state
        finderConnectionState.onNext(connectionState)
    }

    // region MQTT Connection
    /**
     * Connect the MQTT client to the dG MQTT eco system
     * 1.  connect to broker
     * 2.  subscribe systemAccess
     * 3.  run onAfterConnectedToBroker
     * 4.  connect on dG
     * 5.  validate systemAccess
     * 6.  set time on dG
     */
    fun connect(onAfterConnectedToBroker: Completable): Completable = Single.just(mqttOptions)
        .flatMapCompletable { client.rxClientConnect(it) }
        .doOnEvent {
            if (client.isConnected) {
                Timber.v("connect(): connected to broker")

                // as soon as we're connected to the broker start reading the systemAccess data
                run {
                    systemAccessDisposable = getSystemAccess().subscribe()
                }
            }
        }
        .andThen(onAfterConnectedToBroker)
        .andThen(
            client.rxPublish(
                Topics.Publish.CONNECT_CLIENT,
                ClientConnect(getUserUUID()).toMqttMsg(gson)
            )
        )
        .andThen(validateAccess())
        .doOnEvent {
            Timber.v("connect(): disposing systemAccessDisposable")

            // the systemAccess reading is not needed anymore once access validation has finished
            systemAccessDisposable?.dispose()
        }
        .andThen(setTime(ZonedDateTime.now()))
        .doOnSubscribe {
            Timber.v("connect(): doOnSubscribe")

            setConnectionState(FinderConnectionState(isConnecting = true))
        }
        .doOnError {
            Timber.w("connect(): $it")

            publishConnected = false
            setConnectionState(
                FinderConnectionState(
                    error = it,

                    timedOut = (it is MqttException && (it.cause is SocketTimeoutException || it.cause is SocketException))
                            || it is TimeoutException,

                    accessDenied = (it is InvalidFinderAccessException || it is FinderAccessNotReceivedException)
                )
            )
        }
        .doOnComplete {
            publishConnected = true
            setConnectionState(FinderConnectionState(connected = publishConnected))
        }
        .subscribeOn(Schedulers.io())

    val connected: Boolean get() = client.isConnected && publishConnected

    /**
     * Disconnect MQTT client from dG MQTT eco system
     */
    fun disconnectClient() = Timber.v("disconnectClient(): client.isConnected=${client.isConnected}")
        .let {
            return@let Single.just(
                ClientDisconnect(
                    getUserUUID(),
                    ClientDisconnect.Type.gracefully
                ).toMqttMsg(gson)
            ).flatMapCompletable {
                if (client.isConnected) {
                    client.rxPublish(Topics.Publish.DISCONNECT_CLIENT, it)
                } else {
                    Completable.complete()
                }
            }.doOnEvent {
                Timber.v("disconnectClient(): doOnEvent, setting publishConnected to false")

                // reset connected flag here explicitly
                publishConnected = false

                setConnectionState(
                    FinderConnectionState(
                        disconnected = true,
                        error = it
                    )
                )
            }.andThen(Completable.defer{
                when (client.isConnected) {
                    true -> client.rxClientDisconnect()
                    false -> Completable.complete()
                }
            }).subscribeOn(Schedulers.io())
        }

    private val mqttOptions = MqttConnectOptions().apply {
        connectionTimeout = CONNECTION_TIMEOUT_SECONDS
        keepAliveInterval = KEEP_ALIVE_TIMEOUT_SECONDS

        isCleanSession = true // we force fresh connections right now
        mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1_1 // the app is supposed to support MQTT v3.1.1

        isHttpsHostnameVerificationEnabled = false

        isAutomaticReconnect = true

        userName = "api.user.open"
        password = "MQTT_PASSWORD_PLACEHOLDER".toCharArray()

        socketFactory = CrtSocketFactory(BaseApplication.context.resources.openRawResource(R.raw.swarovski_dg_ca))

        // last will: tells dG that this client went away with an error
        val clientDisconnect = ClientDisconnect(getUserUUID(), ClientDisconnect.Type.error)
        val message = clientDisconnect.toMqttMsg()
        setWill(Topics.Publish.DISCONNECT_CLIENT.toString(), message.payload, message.qos, message.isRetained)
    }

    /**
     * some local flag/variable being set after broker connection resp. app diconnection.
     */
    private var publishConnected = false
    internal var systemAccessDisposable: Disposable? = null

    //endregion

    private fun setTime(time: ZonedDateTime): Completable {
        return Single.create<ZonedDateTime> { it.onSuccess(time) }
            .flatMapCompletable {
                client.rxPublish(Topics.Publish.SET_TIME, Time(it).toMqttMsg(gson))
            }
            .doOnError { Timber.w("setTime() -> $it") }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Tells dG that a picture was received
     */
    fun setImageReceived(receivedPicture: ReceivedPicture): Completable {
        return client.rxPublish(Topics.Publish.RECEIVED_PICTURE, receivedPicture.toMqttMsg(gson))
            .doOnError { Timber.w("setImageReceived() -> $it") }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Request a picture with specific settings
     */
    fun requestPicture(pictureRequest: PictureRequest): Completable {
        return client.rxPublish(Topics.Publish.REQ_PICTURE, pictureRequest.toMqttMsg(gson))
            .doOnError { Timber.w("requestPicture() -> $it") }
            .subscribeOn(Schedulers.io())
    }

    //region Subscriptions

    /**
     * Reads the current systemAccess data from eco system
     *
     * @return Flowable of type Access providing the current dG/API access state
     */
    fun getSystemAccess(): Flowable<Access> = client.rxSubscribe(
        Topics.Subscribe.SYSTEM_ACCESS,
        2
    )
        .map { gson.fromJson(String(it.payload, Charsets.UTF_8).also { Timber.i("getSystemAccess(): $it") }, Access::class.java) }
        .doOnError { Timber.w("getSystemAccess() -> $it") }
        .subscribeOn(Schedulers.io())


    /**
     * Reads the current new picture from the stream and provides it via a Flowable
     */
    val newPictureStream: Flowable<DgImage> get() = client.rxSubscribe(
        Topics.Subscribe.CAMERA_NEW_PICTURE,
        2,
        logWithBody = false
    )
        .map { it.payload }
        .flatMapMaybe { DgImage.fromByteArray(it)?.let { image -> Maybe.just(image) } ?: Maybe.empty() }
        .doOnError { Timber.w("getNewPictureStream() -> $it") }
        .subscribeOn(Schedulers.io())


    /**
     * get the list of pictures stored in the flash of the dG camera
     */
    val pictureListStream: Flowable<PictureList> get() = client.rxSubscribe(
        Topics.Subscribe.LIST_PICTURES,
        1
    )
        .map { gson.fromJson(String(it.payload), PictureList::class.java) }
        .doOnError { Timber.w("getPictureListStream() -> $it") }
        .subscribeOn(Schedulers.io())

    /**
     * Reads the current requested pictures from the stream and provides it via a Flowable
     */
    fun requestedPictureStream(): Flowable<DgImage> = client.rxSubscribe(
        Topics.Subscribe.GET_PICTURE,
        2,
        false
    )
        .map { it.payload }
        .flatMapMaybe { DgImage.fromByteArray(it)?.let { image -> Maybe.just(image) } ?: Maybe.empty() }
        .doOnError { Timber.w("requestedPictureStream() -> $it") }
        .subscribeOn(Schedulers.io())


    /**
     * get shutdown info about a pending shutdown event of dG.
     */
    val shutdownInfo: Flowable<ShutdownInfo> get() = client.rxSubscribe(
        Topics.Subscribe.SHUTDOWN_INFO,
        1
    )
        .map { gson.fromJson(String(it.payload), ShutdownInfo::class.java) }
        .doOnError { Timber.w("getShutdownInfo() -> $it") }
        .subscribeOn(Schedulers.io())


    /**
     * Validates the systemAccess - o.k. if the device type and the api version are matching and efficient access was granted
     */
    private fun validateAccess(): Completable = getSystemAccess()
        .firstElement()
        .timeout(VALIDATE_ACCESS_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .onErrorResumeNext { error: Throwable ->
            Timber.w("validateAccess() -> $error")

            Maybe.error<Access>(
                if (error is TimeoutException) FinderAccessNotReceivedException() else error
            )
        }
        .flatMapCompletable {
            Timber.d("validateAccess(): validating access $it")

            if (isAccessValid(it)) {
                Completable.complete()
            } else {
                Completable.error(InvalidFinderAccessException())
            }
        }
        .subscribeOn(Schedulers.io())


    internal fun isAccessValid(accs: Access): Boolean {
        Timber.i("isAccessValid(): $accs")
        Timber.i("isAccessValid(): SUPPORTED_API_DEVICE=dG 8x25, SUPPORTED_API_VERSION=1.")

        return (accs.api_device == "dG 8x25")
                && accs.api_version.startsWith("1.")
                && accs.access == Access.Type.granted
    }
    //endregion
}
