/*
 * Joins a Wifi connection manager and an MQTT connection manager behind one reactive API.
 * connectionState maps the MQTT manager's four states onto three, merges in a Disconnected signal
 * fired by failed connect calls, drops repeats and shares the result through
 * resubscribingReplayingShare. connect() runs a chain in order: a gate on the shared in-progress
 * flag, the permission check, the argument check, the current-state check, the Wifi join and
 * broker connect, and then a 5 second wait for Connected. subscribeTopic and publishTopic first
 * require the current state to be Connected. Disconnecting clears connectionDisposable, closes
 * MQTT and then tears down Wifi.
 */
package com.pelberio.comm.wifi

import android.Manifest
import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.comm.WifiMqttApi
import com.pelberio.comm.WifiMqttApi.ConnectionState
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.comm.wifi.mqtt.MQTTConnectionManager
import com.pelberio.comm.wifi.util.PermissionUtil
import com.pelberio.comm.wifi.wifi.WifiConnectionManager
import com.pelberio.exception.NotConnectedException
import com.pelberio.exception.PermissionNotGrantedException
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class AndroidWifiMqttApi(
    private val mqttConnectionManager: MQTTConnectionManager,
    private val wifiConnectionManager: WifiConnectionManager,
    private val permissionUtil: PermissionUtil,
    private val logger: SOLogger
) : WifiMqttApi {

    companion object {
        private const val LOG_TAG = "WifiMqttApi"
    }

    /**
     * Set only inside the synchronized gate in connect(). It is cleared on success, on error (only
     * if that call passed the gate) and on every dispose.
     */
    private var connectInProgress = false
    /**
     * Becomes true only after Connected was seen within the timeout. doOnDispose reads it to
     * decide whether a disposed connect must tear the connection down.
     */
    private var connectFinishedSuccessfully = false

    private val connectionDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Fired from connect() failures that happen after the state check. It is mapped to
     * Disconnected in connectionState so observers do not keep seeing Connecting when the MQTT
     * manager never moved on.
     */
    private val connectMethodFailedRelay = PublishRelay.create<Unit>()

    /**
     * Because Disconnecting maps to Disconnected and repeats are dropped, the MQTT sequence
     * Connected, Disconnecting, Disconnected reaches observers as just Connected, Disconnected.
     */
    override val connectionState = mqttConnectionManager.connectionStateObservable
        .observeOn(Schedulers.io())
        .flatMapMaybe { mqttConnectionState ->
            logger.d(LOG_TAG, "mqttConnectionState changed to: $mqttConnectionState")
            Maybe.fromCallable {
                when (mqttConnectionState) {
                    MQTTConnectionManager.ConnectionState.Disconnected -> ConnectionState.Disconnected
                    MQTTConnectionManager.ConnectionState.Connecting -> ConnectionState.Connecting
                    MQTTConnectionManager.ConnectionState.Connected -> ConnectionState.Connected
                    MQTTConnectionManager.ConnectionState.Disconnecting -> ConnectionState.Disconnected
                }
            }
        }
        .mergeWith(connectMethodFailedRelay.map { ConnectionState.Disconnected })
        .observeOn(Schedulers.io())
        .distinctUntilChanged()
        .doOnNext { state -> logger.d(LOG_TAG, "connectionState: $state") }
        .resubscribingReplayingShare()
        .observeOn(Schedulers.io())

    @CheckReturnValue
    private fun checkPermissions(action: String) = run {
        // All five permissions are checked before any Wifi or broker work starts.
        val requiredMqttPermissions: List<String> = listOf(
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.CHANGE_NETWORK_STATE
        )

        Completable.create { emitter ->
            for (permission in requiredMqttPermissions) {
                // At the first missing permission the whole list is re-filtered, so the error
                // names every missing one. If INTERNET and CHANGE_NETWORK_STATE are both missing,
                // the loop stops at INTERNET but the exception lists both.
                if (!permissionUtil.checkGranted(permission)) {
                    val missingPermissions = requiredMqttPermissions
                        .filter { permission -> !permissionUtil.checkGranted(permission) }
                    emitter.onError(PermissionNotGrantedException(action, missingPermissions))
                    return@create
                }
            }
            emitter.onComplete()
        }
    }

    override fun connect(wifiSSID: String, wifiPassword: String, brokerHost: String, brokerPort: Int): Completable {
        // These locals belong to one call of connect() and are captured by the chain. passedGate
        // tells doOnError whether this call owns the shared flags. reachedConnect tells it whether
        // a failure should push Disconnected.
        var passedGate = false
        var reachedConnect = false
        return Completable.create { emitter ->
            synchronized(this) {
                // A rejected call leaves the flags alone, and passedGate stays false, so its error
                // cannot reset the flags of the call still running.
                if (connectInProgress) {
                    emitter.onError(IllegalStateException("Still connecting from a previous call to .connect() (AndroidWifiMqttApi #1)"))
                } else {
                    connectInProgress = true
                    passedGate = true
                    connectFinishedSuccessfully = false
                    emitter.onComplete()
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .andThen(checkPermissions("SOCommWifiAPI.connect()"))
            .andThen(
                Completable.fromAction {
                    // The password is not validated. Messages and logs show only its length, never
                    // its value.
                    if (wifiSSID.isBlank() || brokerHost.isBlank()) {
                        throw IllegalArgumentException("At least parameters wifiSSID and brokerHost need to be set when calling connect(). " +
                            "Found: connect(" +
                            "wifiSSID: \"$wifiSSID\", " +
                            "wifiPassword: <redacted, ${wifiPassword.length} characters>, " +
                            "brokerHost: \"$brokerHost\", " +
                            "brokerPort: $brokerPort" +
                            ")")
                    }
                }
            )
            .andThen(
                connectionState.firstOrError().flatMapCompletable { state ->
                    logger.d(LOG_TAG, "connectionState: $state")
                    // Only Disconnected lets the chain go on, and only then is reachedConnect set.
                    // So failures in the state check itself, such as a call made while already
                    // Connected, do not emit a Disconnected signal.
                    when (state) {
                        ConnectionState.Disconnected -> Completable.fromAction { reachedConnect = true }
                        ConnectionState.Connecting -> Completable.error(IllegalStateException("Still connecting from a previous call to .connect() (AndroidWifiMqttApi #2)"))
                        else -> Completable.error(IllegalStateException("Already connected to Wifi!"))
                    }
                }
            )
            .observeOn(Schedulers.io())
            .andThen(connectToWifi(wifiSSID, wifiPassword, brokerHost, brokerPort))
            .andThen(connectionState.filter { state -> state == ConnectionState.Connected }
                .firstOrError()
                .ignoreElement()
                .timeout(
                    5,
                    TimeUnit.SECONDS,
                    Completable.error(IllegalStateException("WifiMqttApi: connectionState did not emit 'Connected' after 5 seconds"))
                )
            )
            .andThen(
                Completable.fromAction {
                    // Reached only after connectionState emitted Connected within 5 seconds of the
                    // Wifi and broker steps completing.
                    connectInProgress = false
                    connectFinishedSuccessfully = true
                }
            )
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                logger.d(LOG_TAG, "connect(wifi: ($wifiSSID, <redacted, ${wifiPassword.length} characters>), broker: ($brokerHost:$brokerPort))")
            }
            .doOnComplete {
                logger.d(LOG_TAG, "connect(wifi: ($wifiSSID, <redacted, ${wifiPassword.length} characters>), broker: ($brokerHost:$brokerPort)): completed")
            }
            .doOnError { e ->
                if (passedGate) {
                    connectInProgress = false
                    connectFinishedSuccessfully = false
                }
                // Every failure after the state check, including a timeout, pushes Disconnected
                // into connectionState so observers do not stay on Connecting.
                if (reachedConnect) {
                    connectMethodFailedRelay.accept(Unit)
                }
                logger.d(LOG_TAG, "connect(wifi: ($wifiSSID, <redacted, ${wifiPassword.length} characters>), broker: ($brokerHost:$brokerPort)): error: $e")
            }
            .doOnDispose {
                // Cleared on every dispose, whether or not the call got past the gate.
                connectInProgress = false
                if (!connectFinishedSuccessfully) {
                    // If disposal comes before success, disconnect() is awaited with
                    // blockingAwait, so the disposing thread waits until MQTT and Wifi teardown
                    // finish.
                    logger.d(LOG_TAG, "disposed before success, will give up connection")
                    disconnect().blockingAwait()
                }
            }
    }

    override fun disconnect(): Completable =
        internalDisconnect(null)

    override fun disconnectWithWifiGracePeriod(wifiGracePeriod: Int): Completable =
        internalDisconnect(wifiGracePeriod)

    /**
     * concat runs the three steps one after another and stops at the first error. If the MQTT
     * disconnect fails, Wifi is not torn down. A null grace period selects the immediate teardown.
     */
    private fun internalDisconnect(wifiTearDownGracePeriod: Int?): Completable =
        Completable.concat(
            listOf(
                Completable.fromAction { connectionDisposable.clear() },
                mqttConnectionManager.disconnect(),
                if (wifiTearDownGracePeriod != null) {
                    // The grace period is passed through unchanged. Its unit is whatever the Wifi
                    // connection manager uses.
                    wifiConnectionManager.teardownWifiConnectionAfterGracePeriod(wifiTearDownGracePeriod)
                } else {
                    wifiConnectionManager.teardownWifiConnection()
                }
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe {
                logger.d(
                    LOG_TAG,
                    "disconnect(teardownGracePeriod: $wifiTearDownGracePeriod)"
                )
            }
            .doOnComplete {
                logger.d(
                    LOG_TAG,
                    "disconnect(teardownGracePeriod: $wifiTearDownGracePeriod): completed"
                )
            }
            .doOnError { e ->
                logger.e(
                    LOG_TAG,
                    "disconnect(teardownGracePeriod: $wifiTearDownGracePeriod): error: $e"
                )
            }

    /**
     * checkConnected runs first, so a NotConnectedException is raised before any MQTT subscription
     * is attempted.
     */
    override fun subscribeTopic(topic: String): Flowable<ByteArray> =
        checkConnected()
            .subscribeOn(Schedulers.io())
            .andThen(mqttConnectionManager.subscribeTopic(topic))
            .observeOn(Schedulers.io())
            .doOnSubscribe { logger.d(LOG_TAG, "subscribeTopic(topic: $topic)") }
            .doOnNext { it -> logger.d(LOG_TAG, "subscribeTopic(topic: $topic): emitted ByteArray(${it.size} bytes)") }
            .doOnComplete { logger.d(LOG_TAG, "subscribeTopic(topic: $topic): completed") }
            .doOnError { e -> logger.e(LOG_TAG, "subscribeTopic(topic: $topic): error: $e") }

    /**
     * Logs include only the payload size, not its bytes. retained and qos go to the MQTT manager
     * without checks.
     */
    override fun publishTopic(topic: String, value: ByteArray, retained: Boolean, qos: Int): Completable =
        checkConnected()
            .subscribeOn(Schedulers.io())
            .andThen(mqttConnectionManager.publishTopic(topic, value, retained, qos))
            .observeOn(Schedulers.io())
            .doOnSubscribe { logger.d(LOG_TAG, "publishTopic(topic: $topic, value: ByteArray(${value.size} bytes))") }
            .doOnComplete { logger.d(LOG_TAG, "publishTopic(topic: $topic, value: ByteArray(${value.size} bytes)): completed") }
            .doOnError { e -> logger.e(LOG_TAG, "publishTopic(topic: $topic, value: ByteArray(${value.size} bytes)): error: $e") }

    /**
     * Passed straight through, without the scheduler changes or logging the other methods add.
     */
    override fun mqttClientId(): Single<String> =
        mqttConnectionManager.clientId()

    @CheckReturnValue
    private fun checkConnected(): Completable =
        connectionState.firstOrError().flatMapCompletable { state ->
            if (state == ConnectionState.Connected) {
                Completable.complete()
            } else {
                Completable.error(NotConnectedException())
            }
        }

    /**
     * The Wifi join runs first. Then the first MQTT state is read, and the broker connect is
     * skipped only if that state is already Connected.
     */
    private fun connectToWifi(ssid: String, password: String, brokerIp: String, brokerPort: Int) =
        wifiConnectionManager.connectToWifiIfNotAlreadyConnected(ssid, password)
            .doOnSubscribe { logger.d(LOG_TAG, "switchToWifi($ssid)") }
            .doOnComplete {
                logger.d(LOG_TAG, "connected to WIFI, now connecting to the broker")
            }
            .andThen(
                mqttConnectionManager.connectionStateObservable
                    .firstOrError()
                    .flatMapCompletable { mqttConnectionState ->
                        if (mqttConnectionState == MQTTConnectionManager.ConnectionState.Connected) {
                            logger.d(LOG_TAG, "Already connected to the broker")
                            Completable.complete()
                        } else {
                            logger.d(LOG_TAG, "mqttConnectionManager.connect()")
                            mqttConnectionManager.connect(brokerIp, brokerPort)
                        }
                    }
            )
}
