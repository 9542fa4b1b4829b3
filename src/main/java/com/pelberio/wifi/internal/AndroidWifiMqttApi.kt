/*
 * Combines a Wi-Fi connection manager and an MQTT connection manager behind one reactive API that
 * joins a network, connects to a broker, and then publishes and subscribes. The shared
 * connectionState stream maps MQTT states to API states and merges in a relay that forces
 * Disconnected whenever connect fails. Connect runs a fixed chain: reserve the in-progress flag,
 * check permissions and arguments, require Disconnected, join Wi-Fi and the broker, then wait up
 * to 5 seconds for Connected. Publish and subscribe proceed only while connectionState reads
 * Connected. Disconnect tears down MQTT before Wi-Fi.
 */
package com.pelberio.wifi.internal

import android.Manifest
import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.wifi.NotConnectedException
import com.pelberio.wifi.PermissionNotGrantedException
import com.pelberio.wifi.WifiMqttApi
import com.pelberio.wifi.internal.logger.SOLogger
import com.pelberio.wifi.internal.mqtt.MQTTConnectionManager
import com.pelberio.wifi.internal.util.PermissionUtil
import com.pelberio.wifi.internal.wifi.WifiConnectionManager

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.eclipse.paho.client.mqttv3.MqttConnectOptions

internal class AndroidWifiMqttApi(
    private val mqttConnectionManager: MQTTConnectionManager,
    private val wifiConnectionManager: WifiConnectionManager,
    private val permissionUtil: PermissionUtil,
    private val logger: SOLogger
) : WifiMqttApi {
    /**
     * Merges mapped MQTT states with forced Disconnected values from failed connects, then shares
     * the result through resubscribingReplayingShare so every caller reads the same stream.
     */
    override val connectionState: Observable<WifiMqttApi.ConnectionState>
    /**
     * Set when a connect subscription starts and cleared on success, error or dispose. A second
     * connect made while this is true fails immediately with the "#1" error.
     */
    private var connectInProgress = false
    /**
     * Read by connect's dispose handler to tell whether disposal came after success, which keeps
     * the connection, or before it, which tears the connection down.
     */
    private var connectFinishedSuccessfully = false
    /**
     * Cleared as the first step of every disconnect.
     */
    private val connectionDisposable = CompositeDisposable()
    /**
     * Fires once per failed connect that got past the state check. It is mapped to Disconnected so subscribers see the failure
     * even when the MQTT manager itself reported no change, for example after a timeout while MQTT
     * was still Connecting.
     */
    private val connectMethodFailedRelay = PublishRelay.create<Unit>()

    init {
        // Each MQTT state maps to exactly one API state, so fromCallable always yields a value and
        // the Maybe never completes empty.
        val wifiMqttStates: Observable<WifiMqttApi.ConnectionState> = mqttConnectionManager.connectionStateObservable
            .observeOn(Schedulers.io())
            .flatMapMaybe { mqttConnectionState ->
                logger.d("WifiMqttApi", "mqttConnectionState changed to: $mqttConnectionState")
                Maybe.fromCallable {
                    // Map the MQTT connection states to the API states; Disconnecting counts as Disconnected.
                    when (mqttConnectionState) {
                        MQTTConnectionManager.ConnectionState.Disconnected ->
                            WifiMqttApi.ConnectionState.Disconnected
                        MQTTConnectionManager.ConnectionState.Connecting ->
                            WifiMqttApi.ConnectionState.Connecting
                        MQTTConnectionManager.ConnectionState.Connected ->
                            WifiMqttApi.ConnectionState.Connected
                        // Because Disconnecting reads as Disconnected, connect's first check lets
                        // a new connection start while a teardown is still running.
                        MQTTConnectionManager.ConnectionState.Disconnecting ->
                            WifiMqttApi.ConnectionState.Disconnected
                    }
                }
            }

        // distinctUntilChanged sits after the merge, so a relay Disconnected is dropped when the
        // last value was already Disconnected. For example, Disconnected, Connecting, relay
        // Disconnected emits all three, but a relay Disconnected after Disconnected emits nothing.
        connectionState = wifiMqttStates
            .mergeWith(connectMethodFailedRelay.map { WifiMqttApi.ConnectionState.Disconnected })
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext { connectionState -> logger.d("WifiMqttApi", "connectionState: $connectionState") }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())
    }

    @CheckReturnValue
    private fun checkPermissions(action: String): Completable {
        // The list is checked at subscription time, not when the Completable is built, so
        // permissions granted later are seen by later subscriptions.
        val requiredPermissions = listOf(
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.CHANGE_NETWORK_STATE
        )
        return Completable.create { emitter ->
            for (permission in requiredPermissions) {
                if (!permissionUtil.checkGranted(permission)) {
                    // The loop stops at the first missing permission, but the exception lists
                    // every missing one. If INTERNET and CHANGE_NETWORK_STATE are both denied,
                    // both are reported.
                    emitter.onError(PermissionNotGrantedException(
                        action,
                        requiredPermissions.filterNot(permissionUtil::checkGranted)
                    ))
                    // Leaves the create block so onComplete is not called after onError.
                    return@create
                }
            }

            emitter.onComplete()
        }
    }

    /**
     * Nothing runs until the returned Completable is subscribed. Each subscription runs the full
     * chain and holds the in-progress flag until it finishes or is disposed.
     */
    override fun connect(
        wifiSSID: String,
        wifiPassword: String,
        brokerHost: String,
        brokerPort: Int,
        brokerScheme: String,
        mqttClientId: UUID,
        mqttConnectOptions: MqttConnectOptions?
    ): Completable {
        var ownsConnect = false
        var attemptStarted = false
        return Completable.create { emitter ->
            synchronized(this) {
                if (connectInProgress) {
                    emitter.onError(IllegalStateException("Still connecting from a previous call to .connect() (AndroidWifiMqttApi #1)"))
                } else {
                    connectInProgress = true
                    connectFinishedSuccessfully = false
                    ownsConnect = true
                    attemptStarted = false
                    emitter.onComplete()
                }
            }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .andThen(checkPermissions("SOCommWifiAPI.connect()"))
        .andThen(Completable.fromAction {
            // Only the SSID and host must be non-blank. The password is never checked, and the
            // error message reports only its length.
            if (wifiSSID.isBlank() || brokerHost.isBlank()) {
                throw IllegalArgumentException(
                    "At least parameters wifiSSID and brokerHost need to be set when calling connect(). Found: " +
                        "connect(wifiSSID: \"$wifiSSID\", wifiPassword: <redacted, ${wifiPassword.length} characters>, brokerHost: \"$brokerHost\", brokerPort: $brokerPort)"
                )
            }
        })
            // 1) Make sure we're not still connecting to a WIFI
        .andThen(connectionState.firstOrError())
        .flatMapCompletable { connectionState ->
                logger.d("WifiMqttApi", "connectionState: $connectionState")
                // Only the current first value of connectionState is read here. Connecting means
                // another connect is still running, and Connected means there is nothing to do.
                when (connectionState) {
                    WifiMqttApi.ConnectionState.Disconnected -> Completable.fromAction { attemptStarted = true }
                    WifiMqttApi.ConnectionState.Connecting -> Completable.error(
                        IllegalStateException("Still connecting from a previous call to .connect() (AndroidWifiMqttApi #2)")
                    )
                    else -> Completable.error(IllegalStateException("Already connected to Wifi!"))
                }
            }
            .observeOn(Schedulers.io())
            // 2) Connect Wifi and Mqtt
            .andThen(
                connectToWifi(
                    wifiSSID,
                    wifiPassword,
                    brokerHost,
                    brokerPort,
                    brokerScheme,
                    mqttClientId,
                    mqttConnectOptions
                )
            )
            // 3) Wait for connectionState to emit Connected to signal complete
            .andThen(
                connectionState
                    .filter { it == WifiMqttApi.ConnectionState.Connected }
                    .firstOrError()
                    .ignoreElement()
                    .timeout(
                        5000,
                        TimeUnit.MILLISECONDS,
                        Completable.error(IllegalStateException("WifiMqttApi: connectionState did not emit 'Connected' after 5 seconds"))
                    )
            )
            .andThen(Completable.fromAction {
                // Reached only after connectionState has emitted Connected. Marking success here
                // keeps the dispose handler from disconnecting afterwards.
                connectInProgress = false
                connectFinishedSuccessfully = true
            })
            .observeOn(Schedulers.io())
                .doOnSubscribe { logger.d("WifiMqttApi", "connect(wifi: ($wifiSSID, <redacted>), broker: ($brokerHost:$brokerPort))") }
                .doOnComplete { logger.d("WifiMqttApi", "connect(wifi: ($wifiSSID, <redacted>), broker: ($brokerHost:$brokerPort)): completed") }
                .doOnError {
                    // A failure in a subscription that holds the in-progress flag resets both
                    // flags; Disconnected is pushed through the relay only once the state check passed.
                    if (ownsConnect) {
                        ownsConnect = false
                        connectInProgress = false
                        connectFinishedSuccessfully = false
                        if (attemptStarted) connectMethodFailedRelay.accept(Unit)
                    }
                    logger.d("WifiMqttApi", "connect(wifi: ($wifiSSID, <redacted>), broker: ($brokerHost:$brokerPort)): error: $it")
                }
                .doOnDispose {
                    // Disposing before success counts as giving up, so the partly built connection
                    // is torn down.
                    connectInProgress = false
                    if (!connectFinishedSuccessfully) {
                        logger.d("WifiMqttApi", "disposed before success, will give up connection")
                        // The MQTT and Wi-Fi teardown runs in the background; a failure is logged
                        // by disconnect.
                        disconnect().subscribe({}, {})
                    }
                }


    }

    override fun disconnect(): Completable {
        return internalDisconnect(null)
    }

    override fun disconnectWithWifiGracePeriod(wifiGracePeriod: Int): Completable {
        return internalDisconnect(wifiGracePeriod)
    }

    /**
     * Steps run strictly in order: clear disposables, disconnect MQTT, then tear down Wi-Fi. A
     * null grace period tears Wi-Fi down at once; a number delays it through the Wi-Fi manager.
     */
    private fun internalDisconnect(wifiTearDownGracePeriod: Int?): Completable {
        return Completable.concat(listOf(
            Completable.fromAction {
                connectionDisposable.clear()
            },
            mqttConnectionManager.disconnect(),
            if (wifiTearDownGracePeriod != null)
                wifiConnectionManager.teardownWifiConnectionAfterGracePeriod(wifiTearDownGracePeriod)
            else
                wifiConnectionManager.teardownWifiConnection()
        ))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
                .doOnSubscribe {
                    logger.d("WifiMqttApi", "disconnect(teardownGracePeriod: $wifiTearDownGracePeriod)")

                }
                .doOnComplete { logger.d("WifiMqttApi", "disconnect(teardownGracePeriod: $wifiTearDownGracePeriod): completed") }
                .doOnError { logger.e("WifiMqttApi", "disconnect(teardownGracePeriod: $wifiTearDownGracePeriod): error: $it") }
    }

    /**
     * Joins the Wi-Fi network only when not already on it, then reads the MQTT manager's current
     * state once to decide whether a broker connect is still needed.
     */
    private fun connectToWifi(
        ssid: String,
        password: String,
        brokerIp: String,
        brokerPort: Int,
        brokerScheme: String,
        mqttClientId: UUID,
        mqttConnectOptions: MqttConnectOptions?
    ): Completable = wifiConnectionManager
        .connectToWifiIfNotAlreadyConnected(ssid, password)
            .doOnSubscribe { logger.d("WifiMqttApi", "switchToWifi($ssid)") }
            .doOnComplete { logger.d("WifiMqttApi", "connected to WIFI, now connecting to the broker") }
        .andThen(mqttConnectionManager.connectionStateObservable.firstOrError())
        .flatMapCompletable { mqttConnectionState ->
            // Only connect to the broker if not already connected to it.
            if (mqttConnectionState == MQTTConnectionManager.ConnectionState.Connected) {
                logger.d("WifiMqttApi", "Already connected to the broker")
                Completable.complete()
            } else {
                logger.d("WifiMqttApi", "mqttConnectionManager.connect()")
                mqttConnectionManager.connect(
                    brokerIp,
                    brokerPort,
                    brokerScheme,
                    mqttClientId,
                    mqttConnectOptions
                )
            }
        }

    /**
     * The connection check runs at subscription time. If connectionState is not Connected, the
     * Flowable fails with NotConnectedException and the topic is never subscribed.
     */
    override fun subscribeTopic(topic: String): Flowable<ByteArray> =
        checkConnected("subscribeTopic($topic)")
            .subscribeOn(Schedulers.io())
            .andThen(mqttConnectionManager.subscribeTopic(topic))
            .observeOn(Schedulers.io())
                .doOnSubscribe { logger.d("WifiMqttApi", "subscribeTopic(topic: $topic)") }
                .doOnNext { logger.d("WifiMqttApi", "subscribeTopic(topic: $topic): emitted ByteArray(${it.size} bytes)") }
                .doOnComplete { logger.d("WifiMqttApi", "subscribeTopic(topic: $topic): completed") }
                .doOnError { logger.e("WifiMqttApi", "subscribeTopic(topic: $topic): error: $it") }

    /**
     * Uses the same gate as subscribeTopic: the publish starts only after connectionState reads
     * Connected, and it fails with NotConnectedException otherwise.
     */
    override fun publishTopic(
        topic: String,
        value: ByteArray,
        retained: Boolean,
        qos: Int
    ): Completable = checkConnected("publishTopic($topic)")
        .subscribeOn(Schedulers.io())
        .andThen(
            mqttConnectionManager
                .publishTopic(topic, value, retained, qos)
        )
        .observeOn(Schedulers.io())
            .doOnSubscribe { logger.d("WifiMqttApi", "publishTopic(topic: $topic, value: ByteArray(${value.size} bytes))") }
            .doOnComplete { logger.d("WifiMqttApi", "publishTopic(topic: $topic, value: ByteArray(${value.size} bytes)): completed") }
            .doOnError { logger.e("WifiMqttApi", "publishTopic(topic: $topic, value: ByteArray(${value.size} bytes)): error: $it") }

    /**
     * Delegated directly, with no connection check or scheduler change.
     */
    override fun mqttClientId(): Single<String> =
        mqttConnectionManager.clientId()

    /**
     * Reads only the current first value of connectionState and does not wait for a later
     * Connected. A caller still in Connecting fails at once.
     */
    @CheckReturnValue
    private fun checkConnected(action: String) =
        connectionState.firstOrError().flatMapCompletable { state ->
            if (state == WifiMqttApi.ConnectionState.Connected) {
                Completable.complete()
            } else {
                Completable.error(NotConnectedException(action))
            }
        }

}
