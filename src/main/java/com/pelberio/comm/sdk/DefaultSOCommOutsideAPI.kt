/*
 * Exposes a device connection that starts over BLE and can move to Wi-Fi with an MQTT broker, and
 * offers context use and release, topic subscribe and publish, and file transfer on top of it.
 * Shared state is the current connection type, an authentication-done flag and the client
 * identifier cached during connect. The public connection state is derived from these together
 * with the BLE and MQTT manager states. connect must finish before the other operations, since
 * most of them fail through requireClientIdentifier while no identifier is known. Individual steps
 * of each flow are handed to function objects, and every result is a cold Rx type that does
 * nothing until subscribed.
 */
package com.pelberio.comm.sdk

import android.content.ContentResolver
import android.net.Uri
import com.jakewharton.rxrelay2.BehaviorRelay
import com.pelberio.comm.SOCommFileApi
import com.pelberio.comm.SOCommFileApi.ReceivedFile
import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.WifiCredentials
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.shared.fileapi.FileApiInternals
import com.pelberio.comm.sdk.ble.BleConnectionManager
import com.pelberio.comm.sdk.ble.BluetoothEnabledChecker
import com.pelberio.comm.sdk.ble.native_.BleFailOverManager
import com.pelberio.comm.sdk.mqtt.MQTTConnectionManager
import com.pelberio.comm.sdk.util.PermissionUtil
import com.pelberio.comm.util.filetransfer.FileSource
import com.pelberio.comm.util.filetransfer.FileTransferManager
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/**
 * Binds both connection managers, the failover and interruption managers and the file transfer
 * manager into one API. A null apiKey makes connect skip authentication.
 * wifiConnectionGracePeriodInSeconds is passed straight to the MQTT grace-period disconnect when
 * leaving Wi-Fi.
 */
internal class DefaultSOCommOutsideAPI(
    private val contentResolver: ContentResolver,
    internal val bleConnectionManager: BleConnectionManager,
    internal val mqttConnectionManager: MQTTConnectionManager,
    availableContextsManager: AvailableContextsManager,
    private val connectionInterruptionManager: ConnectionInterruptionManager,
    private val bleFailOverManager: BleFailOverManager,
    stateManager: StateManager,
    permissionUtil: PermissionUtil,
    logger: SOLogger,
    internal val fileTransferManager: FileTransferManager,
    private val bluetoothEnabledChecker: BluetoothEnabledChecker,
    private val apiKey: String?,
    private val wifiConnectionGracePeriodInSeconds: Int
) : AbstractSOCommOutsideApi<AbstractSOCommOutsideApi.ConnectParameter.Default>(permissionUtil, logger, availableContextsManager, stateManager),
    SOCommOutsideAPI {

    /**
     * Computed once, on first access, through loadRequiredPermissions.
     */
    override val requiredPermissions by lazy { loadRequiredPermissions() }

    /**
     * Selects which manager serves contexts and topics. It starts as BLE. Only code outside this
     * class sets it to WIFI, while connect, disconnect and tasksToFinishWifiConnection set it back
     * to BLE.
     */
    internal val currentConnectionTypeBehaviorSubject: BehaviorSubject<ConnectionType> =
        BehaviorSubject.createDefault(ConnectionType.BLE)

    /**
     * Remains false from the start of each connect until every connect step up to failover
     * handling has completed, so that connectionState cannot report Connected for a link that is
     * only half set up.
     */
    private val connectAuthenticationDone = BehaviorRelay.createDefault(false)

    /**
     * Example with the flag true: MQTT Connected and BLE Disconnected gives Connected(WIFI),
     * because MQTT is checked first. With the flag false and BLE Connected, the result is
     * Connecting. distinctUntilChanged drops repeated values, and the shared replay gives late
     * subscribers the last state.
     */
    override val connectionState: Observable<SOCommOutsideAPI.ConnectionState> =
        Observables.combineLatest(
            bleConnectionManager.connectionStateObservable,
            mqttConnectionManager.connectionStateObservable,
            connectAuthenticationDone
        )
            .observeOn(Schedulers.io())
            .flatMapMaybe { (bleConnectionState, mqttConnectionState, connectAuthenticationDone) ->
                if (connectAuthenticationDone) {
                    // A Wi-Fi/MQTT link takes priority over BLE once authentication has finished.
                    if (mqttConnectionState == ConnectionManager.ConnectionState.Connected) {
                        Maybe.just(SOCommOutsideAPI.ConnectionState.Connected(ConnectionType.WIFI))
                    } else {
                        // BLE states other than Connected and Disconnected emit nothing here, so
                        // subscribers keep the last state they saw.
                        when (bleConnectionState) {
                            com.pelberio.comm.sdk.ConnectionManager.ConnectionState.Connected -> Maybe.just(
                                SOCommOutsideAPI.ConnectionState.Connected(ConnectionType.BLE)
                            )
                            com.pelberio.comm.sdk.ConnectionManager.ConnectionState.Disconnected -> Maybe.just(
                                SOCommOutsideAPI.ConnectionState.Disconnected
                            )
                            else -> Maybe.empty()
                        }
                    }
                } else {
                    // Stays Connecting even if BLE or MQTT already report Connected, because the
                    // authentication step has not completed yet; with no BLE link it is Disconnected.
                    if (bleConnectionState == ConnectionManager.ConnectionState.Disconnected) {
                        // Without a BLE link, the connect flow cannot have progressed, so no MQTT
                        // state is considered.
                        Maybe.just(SOCommOutsideAPI.ConnectionState.Disconnected)
                    } else {
                        Maybe.just(SOCommOutsideAPI.ConnectionState.Connecting)
                    }
                }
            }
            .mergeWith(connectMethodFailedRelay.map { SOCommOutsideAPI.ConnectionState.Disconnected })
            .mergeWith(connectionInterruptionManager.connectionInterruptedObservable.map {
                // A failed connect call or a reported interruption forces Disconnected, whatever
                // the combined manager states currently say.
                SOCommOutsideAPI.ConnectionState.Disconnected
            })
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext { logger.d(LOG_TAG, "connectionState: $it") }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())

    /**
     * Turns the base class's clientIdentifier Maybe into a Single. The Single fails with
     * IllegalStateException when the Maybe is empty, so every flow built on it stops early before
     * connect has supplied an identifier.
     */
    @CheckReturnValue
    internal fun requireClientIdentifier(): Single<ClientIdentifier> =
        clientIdentifier
            .switchIfEmpty(Single.error(IllegalStateException("clientIdentifier not yet set. Did you call 'connect()' before?")))

    /**
     * The subject is created with a default value, so firstOrError immediately reads whatever type
     * is current.
     */
    @CheckReturnValue
    internal fun currentConnectionType(): Single<ConnectionType> =
        currentConnectionTypeBehaviorSubject.firstOrError()

    /**
     * Puts the device name into the Default connect parameter and passes it to the base class's
     * baseConnect.
     */
    override fun connect(deviceName: String): Completable =
        baseConnect(ConnectParameter.Default(deviceName))

    /**
     * This method
     * - connects to the device via ble
     * - tries to authenticate
     * - fetches available contexts if successful
     * - activates polling
     */
    override fun modeSpecificConnect(parameter: ConnectParameter.Default): Completable {
        // The steps run strictly one after another through andThen: Bluetooth check, interruption
        // listener, BLE connect, authentication, context fetch, failover start, failover listener,
        // authentication flag, polling, and finally the context watcher. Any error stops the
        // remaining steps. The connection type is reset to BLE as soon as the chain is subscribed.
        return bluetoothEnabledChecker.verifyBluetoothEnabled()
            .doOnSubscribe {
                currentConnectionTypeBehaviorSubject.onNext(ConnectionType.BLE)
            }
            .observeOn(Schedulers.io())
            .andThen(Completable.fromAction {
                // Resetting the flag first keeps connectionState at Connecting or Disconnected for
                // the whole connect. The listener below is tied to connectionDisposable, and each
                // handling error is logged and swallowed so that one failure does not end the
                // subscription.
                connectAuthenticationDone.accept(false)
                connectionInterruptionManager.connectionInterruptedObservable
                    .flatMapCompletable {
                        onConnectionInterrupted(it)
                            .doOnError { e -> logger.e(LOG_TAG, "connection interruption handling failed: $e") }
                            .onErrorComplete()
                    }
                    .subscribe()
                    .addTo(connectionDisposable)
            })
            .andThen(
                bleConnectionManager
                    .connect(BleConnectionManager.ConnectParameter(parameter.deviceName))
                    .flatMapCompletable { result ->
                        Completable.fromAction { cachedClientIdentifier = result.clientIdentifier }
                            .andThen(Completable.defer {
                                // When no key is given, authentication is skipped but the
                                // available contexts are still fetched.
                                if (apiKey != null) {
                                    bleConnectionManager.authenticate(result.clientIdentifier, apiKey)
                                } else {
                                    logger.w(
                                        LOG_TAG,
                                        "No API KEY present, " +
                                                "skipping authentication. " +
                                                "This is fine for now, " +
                                                "but means that the connected device will not offer you much to do."
                                    )
                                    // Counts as a successful authentication step, so the chain
                                    // continues.
                                    Completable.complete()
                                }
                            })
                            .initiallyFetchAvailableContexts()
                    }
            )
            .andThen(Completable.defer {
                // Deferred so the cached identifier is read at subscription time, after the BLE
                // connect above has stored it, rather than when the chain is assembled.
                requireNotNull(cachedClientIdentifier) { "cachedClientIdentifier is null at bleFailOverManager.start" }
                bleFailOverManager.start(cachedClientIdentifier!!)
            })
            .andThen(Completable.fromAction {
                // Listens for failovers performed by the manager that was just started. Handling
                // errors are logged and swallowed, and the subscription ends together with
                // connectionDisposable.
                bleFailOverManager.bleFailOverPerformedObservable
                    .flatMapCompletable {
                        onBleFailOverPerformed(it)
                            .doOnError { e -> logger.e(LOG_TAG, "ble failover handling failed: $e") }
                            .onErrorComplete()
                    }
                    .subscribe()
                    .addTo(connectionDisposable)
            })
            .andThen(Completable.fromAction { connectAuthenticationDone.accept(true) })
            .andThen(Completable.defer {
                // Polling is enabled only after the flag is true, so it starts on a link that
                // connectionState already reports as Connected.
                requireNotNull(cachedClientIdentifier) { "cachedClientIdentifier is null at bleConnectionManager.setPollingEnabled" }
                bleConnectionManager.setPollingEnabled(cachedClientIdentifier!!, true)
            })
            .andThen(Completable.fromAction {
                // withLatestFrom passes a context set only after connectionState has emitted at
                // least once. isAvailableContextsReady decides which pairs reach
                // onContextsAvailable.
                availableContextsManager.getAvailableContextsObservable()
                    .observeOn(Schedulers.io())
                    .withLatestFrom(connectionState)
                    .filter { (availableContexts, connectionState) ->
                        isAvailableContextsReady(availableContexts, connectionState)
                    }
                    .flatMapCompletable {
                        onContextsAvailable(it)
                            .doOnError { e -> logger.e(LOG_TAG, "available contexts handling failed: $e") }
                            .onErrorComplete()
                    }
                    .subscribe()
                    .addTo(connectionDisposable)
            })
    }

    /**
     * concat runs these steps in order and stops at the first error. The failover manager is
     * stopped before the links are closed. The connection type returns to BLE before the state
     * manager is told about the disconnect.
     */
    override fun modeSpecificDisconnect(): Completable =
        Completable.concat(
            listOf(
                bleFailOverManager.stop(),
                bleConnectionManager.disconnect(),
                mqttConnectionManager.disconnect(),
                Completable.fromAction { currentConnectionTypeBehaviorSubject.onNext(ConnectionType.BLE) },
                stateManager.onDisconnected()
            )
        )

    /**
     * Maps the current connection type to its manager. Each call reads the type again, so a switch
     * made in between is taken into account.
     */
    @CheckReturnValue
    private fun getCurrentActiveConnectionManager(): Single<ConnectionManager<*, *>> {
        return currentConnectionType()
            .map { currentConnectionType ->
                when (currentConnectionType) {
                    ConnectionType.BLE -> bleConnectionManager
                    ConnectionType.WIFI -> mqttConnectionManager
                }
            }
    }

    /**
     * Runs after the receiver completes. It asks the active manager for the contexts of the
     * current client and passes the names it receives to onAvailableContexts.
     */
    @CheckReturnValue
    private fun Completable.initiallyFetchAvailableContexts(): Completable {
        return andThen(
            getCurrentActiveConnectionManager()
                .zipWith(requireClientIdentifier())
                .flatMapCompletable { (currentActiveConnectionManager, clientIdentifier) ->
                    currentActiveConnectionManager
                        .getAvailableContexts(clientIdentifier)
                        .flatMapCompletable {
                            onAvailableContexts(it)
                        }
                }
        )
    }

    /**
     * On any upstream error, it first releases the context through onWifiConnectionFailed and then
     * re-emits the original error. If the release itself fails, that release error is the one that
     * propagates.
     */
    @CheckReturnValue
    private fun Completable.handleWifiConnectionDidNotSucceedAtUseContext(context: SOContext): Completable {
        return onErrorResumeNext { throwable ->
            requireClientIdentifier()
                .flatMapCompletable { onWifiConnectionFailed(context, it) }
                .andThen(Completable.error(throwable))
        }
    }

    /**
     * Polling is turned off before the use request is sent. An Ok response yields false. A Wi-Fi
     * response stores the credentials, switches to Wi-Fi and yields true. The flag then goes to
     * completeUseContext. Afterwards, polling is turned back on only if the current type is BLE.
     * On any error, restoreAfterUseFailure runs and the original error is rethrown.
     */
    override fun useInternal(context: SOContext): Completable {
        return getCurrentActiveConnectionManager()
            .observeOn(Schedulers.io())
            .zipWith(requireClientIdentifier())
            .flatMap { (connectionManager, clientIdentifier) ->
                bleConnectionManager.setPollingEnabled(clientIdentifier, false)
                    .toSingleDefault(Pair(connectionManager, clientIdentifier))
            }
            .flatMap { requestUseContext(context, it) }
            .flatMapCompletable { useContextResponse ->
                when (useContextResponse) {
                    is UseContextResponse.Ok -> Single.just(false) // not switched to wifi
                    is UseContextResponse.SwitchToWifiAndConnectToBroker -> {
                        // Credentials are stored before the switch is attempted, and doOnError
                        // logs the switch failure before the context is released and the error
                        // passed on.
                        Completable.fromAction {
                            setWifiCredentials(
                                WifiCredentials(
                                    useContextResponse.ssid,
                                    useContextResponse.password,
                                    useContextResponse.brokerIp
                                )
                            )
                        }
                            .andThen(
                                switchToWifi(
                                    useContextResponse.ssid,
                                    useContextResponse.password,
                                    useContextResponse.brokerIp
                                )
                            )
                            .doOnComplete { logger.d(LOG_TAG, "switched to wifi") }
                            .doOnError { onSwitchToWifiError(it) }
                            .handleWifiConnectionDidNotSucceedAtUseContext(context)
                            .andThen(Single.just(true)) // switched to wifi
                    }
                }.flatMapCompletable {
                    // Receives true only if the Wi-Fi switch path above completed.
                    completeUseContext(context, it)
                }
            }
            .andThen(
                requireClientIdentifier().zipWith(currentConnectionType())
                    .flatMapCompletable { (clientIdentifier, currentConnectionType) ->
                        bleConnectionManager.setPollingEnabled(
                            clientIdentifier,
                            currentConnectionType == ConnectionType.BLE
                        )
                    }
            )
            .onErrorResumeNext { throwable ->
                requireClientIdentifier().zipWith(currentConnectionType())
                    .flatMapCompletable { (clientIdentifier, currentConnectionType) ->
                        restoreAfterUseFailure(clientIdentifier, currentConnectionType)
                    }
                    .andThen(Completable.error(throwable))
            }
    }

    /**
     * Reads the MQTT state once. If it is already Connected, nothing is done. Otherwise a broker
     * connection is made with the given credentials for the current client.
     */
    private fun switchToWifi(
        ssid: String,
        password: String,
        brokerIp: String
    ): Completable {
        return mqttConnectionManager.connectionStateObservable
            .firstOrError()
            .flatMapCompletable { mqttConnectionState ->
                logger.d(LOG_TAG, "mqttConnectionState: $mqttConnectionState")
                // This avoids a second broker connection when an earlier use already switched to
                // Wi-Fi.
                if (mqttConnectionState == ConnectionManager.ConnectionState.Connected) {
                    Completable.complete()
                } else {
                    requireClientIdentifier().flatMapCompletable { clientIdentifier ->
                        connectToBrokerWithWifi(
                            ssid,
                            password,
                            brokerIp,
                            clientIdentifier
                        )
                    }
                        .doOnComplete { logger.d(LOG_TAG, "mqttManager.connect() completed") }
                }
            }
    }

    /**
     * Fails if not connected. It then looks up the context by name among the contexts in use,
     * updates the state manager, sends the release request through the active manager and hands
     * the response to releaseContextCompleted.
     */
    override fun releaseInternal(context: SOContext): Completable =
        checkConnected()
            .subscribeOn(Schedulers.io())
            .andThen(contextsInUse.firstOrError())
            .flatMapCompletable { contextsInUse ->
                if (contextsInUse.any { it.name == context.name }) {
                    // A match by name is enough, so a different SOContext instance with the same
                    // name counts as in use.
                    Completable.complete()
                } else {
                    // The error below stops the chain before the state manager or any connection
                    // manager is touched.
                    logger.d(LOG_TAG, "${context.name} is not in use right now, no need to release it. Completing.")
                    Completable.error(ActionNotPerformableButShouldComplete())
                }
            }
            .andThen(getCurrentActiveConnectionManager())
            .zipWith(requireClientIdentifier())
            .flatMapCompletable { (connectionManager, clientIdentifier) ->
                stateManager.onContextReleased(context)
                    .andThen(connectionManager
                        .releaseContext(clientIdentifier, context)
                        .flatMapCompletable { releaseContextCompleted(it) }
                    )
            }

    /**
     * Moves topics back to BLE and enables polling first, and then sets the type to BLE. The
     * failover manager is marked as disconnecting just for the MQTT disconnect with its grace
     * period and unmarked right after it. The stored credentials are cleared last.
     */
    @CheckReturnValue
    internal fun tasksToFinishWifiConnection(): Completable =
        onReleaseContextSwitchedToBle()
            .andThen(Completable.fromAction { currentConnectionTypeBehaviorSubject.onNext(ConnectionType.BLE) })
            .andThen(Completable.concat(
                listOf(
                    bleFailOverManager.setCurrentlyDisconnecting(true),
                    mqttConnectionManager.disconnectWithWifiGracePeriod(wifiConnectionGracePeriodInSeconds),
                    bleFailOverManager.setCurrentlyDisconnecting(false),
                    Completable.fromAction { setWifiCredentials(null) }
                )
            ))
            .doOnComplete {
                // Runs only when every step above has completed.
                logger.d(LOG_TAG, "disconnected from mqtt client")
            }

    /**
     * Fails unless connected and the topic passes subscribeTopicCheck. It then streams the raw
     * payloads from the state manager's subscription. Errors there are replaced by
     * subscribeTopicFallback, and each payload is converted to T by unwrapTopicValue.
     */
    override fun <T> subscribeTopic(topic: TopicOut<T>): Observable<T> {
        return checkConnected()
            .subscribeOn(Schedulers.io())
            .andThen(stateManager.containsTopicForSubscribe(topic).flatMapCompletable {
                // TODO what if the topic is not yet known?
                subscribeTopicCheck(topic, it)
            })
            .andThen(
                stateManager
                    .getTopicSubscription(topic)
                    .onErrorResumeNext { throwable: Throwable -> subscribeTopicFallback(topic, throwable) }
            )
            .observeOn(Schedulers.io())
            .map { unwrapTopicValue(topic, it) }
            .doOnSubscribe { logger.d(LOG_TAG, "subscribeTopic(topic: $topic)") }
            .doOnNext { logger.d(LOG_TAG, "subscribeTopic(topic: $topic): emitted: $it") }
            .doOnComplete { logger.d(LOG_TAG, "subscribeTopic(topic: $topic): completed") }
            .doOnError { logger.e(LOG_TAG, "subscribeTopic(topic: $topic): error: $it") }
    }

    /**
     * Fails unless connected and the topic passes publishTopicCheck. It then sends the value
     * through whichever manager is active at subscription time, for the current client.
     */
    override fun <T> publishTopic(topic: TopicIn<T>, value: T): Completable =
        checkConnected()
            .subscribeOn(Schedulers.io())
            .andThen(
                stateManager.containsTopicForPublish(topic).flatMapCompletable {
                    // TODO what if the topic is not yet known?
                    publishTopicCheck(topic, it)
                }
                    .andThen(getCurrentActiveConnectionManager())
                    .zipWith(requireClientIdentifier())
            )
            .flatMapCompletable { (connectionManager, clientIdentifier) ->
                publishTopicSend(topic, value, connectionManager, clientIdentifier)
            }
            .observeOn(Schedulers.io())
            .doOnSubscribe { logger.d(LOG_TAG, "publishTopic(topic: $topic, value: $value)") }
            .doOnComplete { logger.d(LOG_TAG, "publishTopic(topic: $topic, value: $value): completed") }
            .doOnError { logger.e(LOG_TAG, "publishTopic(topic: $topic, value: $value): error: $it") }

    /**
     * Both public overloads wrap their input in a FileSource, and the Uri variant reads through
     * the injected ContentResolver, so the same private pipeline serves both.
     */
    override val fileApi: SOCommFileApi = object : SOCommFileApi {

        override fun sendFile(topic: FileTopic, file: File): Flowable<Int> =
            sendFile(topic, FileSource.File(file))

        override fun sendFile(topic: FileTopic, uri: Uri): Flowable<Int> =
            sendFile(topic, FileSource.Uri(uri, contentResolver))

        // Checks run in this order: connected, known file topic, readable source, client
        // identifier. The stored Wi-Fi credentials are then zipped in, with
        // wifiCredentialsFallback replacing an empty or failed lookup. The Flowable emits the
        // integers produced by sendFileTransfer.
        private fun sendFile(topic: FileTopic, fileSource: FileSource): Flowable<Int> =
            checkConnected()
                .observeOn(Schedulers.io())
                .andThen(
                    stateManager
                        .containsTopicForFile(topic)
                        .flatMapCompletable { sendFileTopicCheck(topic, it) }
                )
                .andThen(Completable.defer {
                    // Deferred so that readability is checked at subscription time, not when
                    // sendFile is called.
                    if (fileSource.isReadable) {
                        Completable.complete()
                    } else {
                        Completable.error(IllegalArgumentException("The given source ($fileSource) is not accessible / readable"))
                    }
                })
                .andThen(requireClientIdentifier())
                .zipWith(wifiCredentials
                    .toSingle()
                    .onErrorResumeNext { wifiCredentialsFallback(it) }
                )
                .flatMapPublisher { (clientIdentifier, wifiCredentials) ->
                    sendFileTransfer(fileSource, this@DefaultSOCommOutsideAPI, topic, logger, clientIdentifier, wifiCredentials)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())


        // After the connected and topic checks, raw payloads for the client go through
        // subscribeFileMaybe, which may drop a payload. Each remaining download request becomes a
        // ReceivedFile through subscribeFileSingle.
        override fun subscribeToFiles(topic: FileTopic): Flowable<ReceivedFile> =
            checkConnected()
                .andThen(stateManager
                    .containsTopicForFile(topic)
                    .flatMapCompletable { subscribeFileTopicCheck(topic, it) }
                )
                .andThen(requireClientIdentifier())
                .flatMapPublisher { subscribeFileReceive(topic, it) }
                .flatMapMaybe { fileTransferEvent ->
                    subscribeFileMaybe(topic, fileTransferEvent)
                }
                .flatMapSingle { subscribeFileSingle(topic, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

    }

    /**
     * For each topic, it decides whether a subscription is needed, enables it on the manager for
     * the given type, and records the new type in the state manager. flatMapCompletable handles
     * topics concurrently, and the first error ends the whole Completable.
     */
    @CheckReturnValue
    internal fun subscribeToTopicsOnConnectionType(
        connectionType: ConnectionType,
        outTopics: Iterable<TopicOut<*>>
    ): Completable {
        // The manager is chosen from the argument, not from the current type, so callers can
        // subscribe on a link before or after switching.
        val connectionManager: ConnectionManager<*, *> = when (connectionType) {
            ConnectionType.BLE -> bleConnectionManager
            ConnectionType.WIFI -> mqttConnectionManager
        }

        // An empty answer from isTopicAlreadySubscribedOnWifi becomes true through toSingle(true),
        // so such a topic counts as needing a subscription.
        return Observable.fromIterable(outTopics)
            .flatMapSingle { topic ->
                stateManager
                    .isTopicAlreadySubscribedOnWifi(topic)
                    .map { wifiSubscriptionRequired(connectionType, it) }
                    .toSingle(true)
                    .map { Pair(topic, it) }
            }
            .filter { (_, wifiSubscriptionRequired) -> wifiSubscriptionRequired }
            .flatMapCompletable { (topic, _) ->
                logger.d(LOG_TAG, "enabling subscription for topic ${topic.path} (using connectionType $connectionType)")
                // Topics left out by the filter above get neither a subscription call nor a state
                // update.
                requireClientIdentifier()
                    .zipWith(Single.defer {
                        // For BLE, the stored BLE subscription is checked, and its negation later
                        // becomes notYetSubscribedOnBle.
                        if (connectionType == ConnectionType.BLE) {
                            stateManager.isTopicAlreadySubscribedOnBle(topic).map {
                                mapBleAlreadySubscribed(it)
                            }
                        } else {
                            // For Wi-Fi, the value is true, so notYetSubscribedOnBle is false.
                            // enableTopicSubscription still subscribes, because it ORs in the
                            // Wi-Fi case.
                            Single.just(true)
                        }
                    })
                    .flatMapCompletable { (clientIdentifier, bleAlreadySubscribed) ->
                        connectionManager
                            .enableTopicSubscription(clientIdentifier, topic, connectionType, !bleAlreadySubscribed)
                    }
                    .observeOn(Schedulers.computation())
                    .andThen(stateManager.setTopicSubscribedOn(topic, connectionType))
            }
    }

    /**
     * BLE polling is stopped first. Then every used topic not yet on Wi-Fi is subscribed there and
     * recorded as such.
     */
    @CheckReturnValue
    internal fun onUseContextSwitchedToWifi(): Completable =
        requireClientIdentifier()
            .flatMapCompletable { clientIdentifier -> bleConnectionManager.setPollingEnabled(clientIdentifier, false) }
            .andThen(
                stateManager
                    .getAllUsedTopicsNotSubscribedOnWifi().flatMapCompletable { allTopicsNotSubscribedOnWifi ->
                        subscribeToTopicsOnConnectionType(ConnectionType.WIFI, allTopicsNotSubscribedOnWifi)
                    }
            )

    /**
     * This reverses the Wi-Fi switch. Topics return to BLE first, and polling is re-enabled only
     * after all of them are subscribed.
     */
    @CheckReturnValue
    internal fun onReleaseContextSwitchedToBle(): Completable =
        stateManager
            .getAllTopicsToSwitchBackToBLE().flatMapCompletable { allTopicsToSwitch ->
                subscribeToTopicsOnConnectionType(ConnectionType.BLE, allTopicsToSwitch)
            }
            .andThen(
                requireClientIdentifier()
                    .flatMapCompletable { clientIdentifier -> bleConnectionManager.setPollingEnabled(clientIdentifier, true) }
            )

    // The steps of the flows above, each done by its function object in this package.

    private fun loadRequiredPermissions(): List<String> = RequiredPermissions()

    /**
     * Each helper from here on wraps a function object from this package. Several of them receive
     * this instance, so they can call back into the internal members above.
     */
    private fun onConnectionInterrupted(unit: Unit): Completable =
        Completable.wrap(DisconnectAfterConnect(this)(unit))

    private fun onBleFailOverPerformed(unit: Unit): Completable = WifiLostDisconnectAndSwitchToBle(this)(unit)

    /**
     * Supplies the filter result that lets a context set and connection state pair through to
     * onContextsAvailable.
     */
    private fun isAvailableContextsReady(
        availableContexts: Set<SOContext>,
        connectionState: SOCommOutsideAPI.ConnectionState
    ): Boolean = WifiConnectedWithoutWifiContext(Pair(availableContexts, connectionState))

    private fun onContextsAvailable(
        contextsAndConnectionState: Pair<Set<SOContext>, SOCommOutsideAPI.ConnectionState>
    ): Completable = WifiContextGoneSwitch(this)(contextsAndConnectionState)

    /**
     * Receives the context names returned by the initial fetch during connect.
     */
    private fun onAvailableContexts(contextNames: List<String>): Completable =
        Completable.wrap(OnInitiallyFetchedContexts(this)(contextNames))

    /**
     * Used only when a Wi-Fi switch during use has failed, to release the context again.
     */
    private fun onWifiConnectionFailed(context: SOContext, clientIdentifier: ClientIdentifier): Completable =
        Completable.wrap(ReleaseContextAction(this, context)(clientIdentifier))

    /**
     * The active manager and the client identifier are passed as one Pair.
     */
    private fun requestUseContext(
        context: SOContext,
        connectionManagerAndClientIdentifier: Pair<ConnectionManager<*, *>, ClientIdentifier>
    ): Single<UseContextResponse> =
        Single.wrap(UseContextLambda(context)(connectionManagerAndClientIdentifier)).map { it }

    private fun onSwitchToWifiError(throwable: Throwable) = LogWifiSwitchFailureLambda(this)(throwable)

    private fun completeUseContext(context: SOContext, hasSwitchedToWifi: Boolean): Completable =
        Completable.wrap(HandleWifiSwitchLambda(this, context)(hasSwitchedToWifi))

    /**
     * Runs on the error path of useInternal with the client identifier and the connection type
     * current at that moment.
     */
    private fun restoreAfterUseFailure(clientIdentifier: ClientIdentifier, connectionType: ConnectionType): Completable =
        Completable.wrap(ResetPollingLambda(this)(Pair(clientIdentifier, connectionType)))

    private fun connectToBrokerWithWifi(
        ssid: String,
        password: String,
        brokerIp: String,
        clientIdentifier: ClientIdentifier
    ): Completable = Completable.wrap(SwitchToWifiConnectLambda(this, ssid, password, brokerIp)(clientIdentifier))

    private fun releaseContextCompleted(response: ConnectionManager.ReleaseContextResponse): Completable =
        ReleaseContextResponseHandler(this)(response)

    private fun subscribeTopicCheck(topic: TopicOut<*>, containsTopic: Boolean): Completable =
        Completable.wrap(SubscribeTopicAvailabilityLambda(topic)(containsTopic))

    /**
     * cast fails with ClassCastException if the fallback emits anything other than ByteArray.
     */
    private fun subscribeTopicFallback(topic: TopicOut<*>, throwable: Throwable): Observable<ByteArray> =
        Observable.wrap(SubscribeTopicErrorLambda(topic)(throwable)).cast(ByteArray::class.java)

    /**
     * The cast is unchecked, so a mismatch between the payload result and T appears only where the
     * caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unwrapTopicValue(topic: TopicOut<T>, payload: ByteArray): T =
        SubscribeTopicPayloadLambda(topic)(payload) as T

    /**
     * The element type is erased to Any so that one function object serves topics of every type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun publishTopicCheck(topic: TopicIn<*>, containsTopic: Boolean): Completable =
        CheckTopicInUse(topic as TopicIn<Any>)(containsTopic)

    @Suppress("UNCHECKED_CAST")
    private fun <T> publishTopicSend(
        topic: TopicIn<T>,
        value: T,
        connectionManager: ConnectionManager<*, *>,
        clientIdentifier: ClientIdentifier
    ): Completable = PublishTopicOnConnection(topic as TopicIn<Any>, value as Any)(Pair(connectionManager, clientIdentifier))

    /**
     * Receives whether the state manager knows the file topic.
     */
    private fun sendFileTopicCheck(topic: FileTopic, containsTopic: Boolean): Completable =
        Completable.wrap(SendFileTopicCheck(topic)(containsTopic))

    /**
     * Supplies credentials, or an error, when no stored credentials are available for a file send.
     */
    private fun wifiCredentialsFallback(throwable: Throwable): Single<WifiCredentials> =
        Single.wrap(SendFileErrorMapper(throwable)).map { it }

    private fun sendFileTransfer(
        fileSource: FileSource,
        api: DefaultSOCommOutsideAPI,
        topic: FileTopic,
        logger: SOLogger,
        clientIdentifier: ClientIdentifier,
        wifiCredentials: WifiCredentials
    ): Flowable<Int> = Flowable.fromPublisher(SendFileUploader(fileSource, api, topic, logger)(Pair(clientIdentifier, wifiCredentials)))

    /**
     * Performs the same known-topic check as sendFileTopicCheck, but for file subscriptions.
     */
    private fun subscribeFileTopicCheck(topic: FileTopic, containsTopic: Boolean): Completable =
        Completable.wrap(SubscribeTopicCheck(topic)(containsTopic))

    private fun subscribeFileReceive(topic: FileTopic, clientIdentifier: ClientIdentifier): Flowable<ByteArray> =
        Flowable.fromPublisher(SubscribeToFilesMapper(this, topic)(clientIdentifier))

    private fun subscribeFileMaybe(topic: FileTopic, payload: ByteArray) =
        Maybe.wrap(MqttFilePayloadParser(logger, topic, this)(payload))

    private fun subscribeFileSingle(
        topic: FileTopic,
        fileToDownload: FileApiInternals.Out.TellSdkToDownloadFile
    ): Single<ReceivedFile> = Single.wrap(FileDownloadSubscriber(logger, this, topic)(fileToDownload))

    /**
     * Given whether the topic is already subscribed on Wi-Fi, it returns whether it still needs a
     * subscription on the given connection type.
     */
    private fun wifiSubscriptionRequired(connectionType: ConnectionType, isSubscribedOnWifi: Boolean): Boolean =
        SubscribeIfNotOnWifi(connectionType)(isSubscribedOnWifi)

    /**
     * Returns its input unchanged. The negation happens only at the call to
     * enableTopicSubscription.
     */
    private fun mapBleAlreadySubscribed(isAlreadySubscribedOnBle: Boolean): Boolean = isAlreadySubscribedOnBle

    /**
     * On Wi-Fi the topic is always subscribed; on BLE only when it is not subscribed there yet.
     */
    private fun ConnectionManager<*, *>.enableTopicSubscription(
        clientIdentifier: ClientIdentifier,
        topic: TopicOut<*>,
        connectionType: ConnectionType,
        notYetSubscribedOnBle: Boolean
    ): Completable = Completable.wrap(
        SubscribeToTopicsOnConnectionTypeLambda(this, topic, this@DefaultSOCommOutsideAPI, connectionType)(
            Pair(clientIdentifier, connectionType == ConnectionType.WIFI || notYetSubscribedOnBle)
        )
    )

    /**
     * Holds the logging tag shared by every log call in this class.
     */
    private companion object {

        private const val LOG_TAG = "SDK"

    }

}
