/*
 * Connects an MQTT client over Wi-Fi and runs the outside SDK API's context, topic and file
 * operations over it. The inherited connect flow reaches modeSpecificConnect, which runs these
 * steps in order: clear the authentication flag, connect MQTT, store the Wi-Fi credentials, cache
 * the client id, optionally authenticate, set the flag, start the context-availability listener
 * and fetch the initial contexts. executeCommand does request/response over per-client MQTT topics
 * and matches each reply to its request by command id. connectionState combines the MQTT state,
 * connectInProgress and the authentication flag, while stateManager holds the contexts in use and
 * the topic subscriptions. Publish, subscribe and file calls first check the connection and then
 * check that the topic belongs to a context in use.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.util.DeviceHost
import android.Manifest
import android.content.ContentResolver
import android.net.Uri

import com.jakewharton.rxrelay2.BehaviorRelay
import com.pelberio.comm.SOCommFileApi
import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.SOCommOutsideWifiOnlyAPI
import com.pelberio.comm.WifiCredentials
import com.pelberio.comm.WifiMqttApi
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.TopicOut
import com.pelberio.comm.sdk.AbstractSOCommOutsideApi
import com.pelberio.comm.sdk.AbstractSOCommOutsideApi.ConnectParameter
import com.pelberio.comm.sdk.AvailableContextsManager
import com.pelberio.comm.sdk.CommandIdProvider
import com.pelberio.comm.sdk.StateManager
import com.pelberio.comm.sdk.exception.ErrorRespondedException
import com.pelberio.comm.sdk.util.PermissionUtil
import com.pelberio.comm.shared.batching.TransmissionBatch
import com.pelberio.comm.shared.command.Command
import com.pelberio.comm.shared.wifionly.WifiOnly
import com.pelberio.comm.util.filetransfer.FileSource
import com.pelberio.comm.util.filetransfer.FileTransferManager
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * When apiKey is null, the authentication command is skipped during connect, but the
 * authentication flag is still set to true.
 */
internal class WifiOnlySOCommOutsideAPI(
    permissionUtil: PermissionUtil,
    logger: SOLogger,
    internal val wifiMqttApi: WifiMqttApi,
    private val apiKey: String?,
    private val commandIdProvider: CommandIdProvider,
    private val contentResolver: ContentResolver,
    internal val fileTransferManager: FileTransferManager,
    availableContextsManager: AvailableContextsManager,
    stateManager: StateManager
) : AbstractSOCommOutsideApi<ConnectParameter.WifiOnly>(
    permissionUtil,
    logger,
    availableContextsManager,
    stateManager
), SOCommOutsideWifiOnlyAPI {


    /**
     * Permissions this mode declares as required: location, Wi-Fi and network state, changing
     * Wi-Fi state, and internet access.
     */
    override val requiredPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.INTERNET
    )

    /**
     * Starts false, is reset to false at the start of every modeSpecificConnect and is set to true
     * only after the authentication step, so connectionState cannot report a finished connection
     * while authentication is still pending.
     */
    private val connectAuthenticationDone = BehaviorRelay.createDefault(false)

    /**
     * Each change of the three combined sources is mapped through ConnectionStateMapper, and any
     * emission of connectMethodFailedRelay forces Disconnected. distinctUntilChanged drops a state
     * equal to the previous one, so for example two Disconnected values in a row reach subscribers
     * only once.
     */
    override val connectionState: Observable<SOCommOutsideAPI.ConnectionState> =
        Observables.combineLatest(
            wifiMqttApi.connectionState,
            connectInProgress,
            connectAuthenticationDone
        ).observeOn(Schedulers.io())
            // the connection is only reported as established once connecting and authentication are finished
            .map(ConnectionStateMapper)
            .mergeWith(connectMethodFailedRelay.map { SOCommOutsideAPI.ConnectionState.Disconnected })
            .distinctUntilChanged()
            .doOnNext { logger.d("SDK", "connectionState: $it") }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())

    /**
     * Ten seconds, used in executeCommand as the longest wait for a matching response after a
     * request is published.
     */
    private val TIMEOUT_EXECUTE_COMMAND_RESPONSE = 10L to TimeUnit.SECONDS

    @Deprecated(
        message = "Declaring the broker host address manually is discouraged. You can safely " +
                "ignore/suppress this deprecation warning if you are intending to use a custom " +
                "port, though.",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("connect(wifiSSID, wifiPassword)")
    )
    /**
     * Wraps the SSID, password and explicit broker host into a ConnectParameter.WifiOnly and hands
     * it to the inherited baseConnect.
     */
    override fun connect(wifiSSID: String, wifiPassword: String, brokerHost: String): Completable {
        return baseConnect(ConnectParameter.WifiOnly(wifiSSID, wifiPassword, brokerHost))
    }

    /**
     * Resolves the broker host by passing FALKE_BROKER_HOST through DeviceHost.host, then
     * delegates to the three-argument overload.
     */
    override fun connect(wifiSSID: String, wifiPassword: String): Completable {
        return connect(wifiSSID, wifiPassword, DeviceHost.host(FALKE_BROKER_HOST))
    }

    /**
     * Each step is chained with andThen, so a failing step ends the chain and the later steps
     * never run. Credentials are stored only after the MQTT connect succeeds, the client id is
     * cached before any command is sent, and contexts are fetched only after authentication.
     */
    override fun modeSpecificConnect(parameter: ConnectParameter.WifiOnly) = Completable
        .fromAction { connectAuthenticationDone.accept(false) }
        .andThen(wifiMqttApi.connect(
            parameter.wifiSSID,
            parameter.wifiPassword,
            parameter.brokerHost,
            DeviceHost.mqttPort
        ))
        .andThen(Completable.fromAction {
            // Stored credentials are later read by fileApi.sendFile, which fails with "No wifi
            // credentials available" when none are present.
            setWifiCredentials(
                WifiCredentials(
                    parameter.wifiSSID,
                    parameter.wifiPassword,
                    parameter.brokerHost
                )
            )
        })
        .andThen(wifiMqttApi.mqttClientId())
        .flatMapCompletable {
            Completable.fromAction {
                // UUID.fromString throws IllegalArgumentException when the MQTT client id is not a
                // UUID string, and that error fails the whole connect.
                cachedClientIdentifier = ClientIdentifier(UUID.fromString(it))
            }
        }
        .andThen(Completable.defer {
            // Deferred, so apiKey is checked and the command is built at subscription time. Only
            // an Ok response lets the connect continue; an Error becomes ErrorRespondedException,
            // and any other response type becomes IllegalStateException.
            if (apiKey != null) executeCommand(Command.Request.Authenticate(apiKey)).flatMapCompletable { response ->
                when (response) {
                    is Command.Response.Ok -> Completable.complete()
                    is Command.Response.Error -> Completable.error(ErrorRespondedException(response.message))
                    else -> Completable.error(
                        IllegalStateException("Received response '$response' for authentication request")
                    )
                }
            } else Completable.complete()
        })
        .andThen(Completable.fromAction { connectAuthenticationDone.accept(true) })
        .andThen(startContextAvailabilityChangedListener())
        .andThen(executeCommand(Command.Request.GetAvailableContexts)
            .flatMapCompletable { result ->
                when (result) {
                    is Command.Response.AvailableContexts -> availableContextsManager.onInitiallyFetchedAvailableContexts(
                        result.contexts
                    )
                    is Command.Response.Error -> Completable.error(
                        ErrorRespondedException(
                            result.message
                        )
                    )
                    else -> Completable.error(
                        IllegalStateException(
                            "Received response '$result' for request ${Command.Request.GetAvailableContexts}"
                        )
                    )


                }
            })

    /**
     * Sends one request and resolves with the first response carrying the same command id, or
     * fails after the timeout.
     */
    @CheckReturnValue
    private fun executeCommand(command: Command.Request): Single<Command.Response> {
        // The client id is fetched again on every subscription, and it picks both the request
        // topic and the response topic.
        return Single
            .defer { wifiMqttApi.mqttClientId() }
            .flatMap { mqttClientId ->
                Single.create<Command.Response> { emitter ->
                    val commandId = commandIdProvider.get()
                    // Holds both the response listener and the publish, so cancelling the returned
                    // Single clears both.
                    val disposable = CompositeDisposable()
                    emitter.setCancellable {
                        disposable.clear()
                    }
                    // The listener is set up before the request is published, so a reply that
                    // comes right after publishing can still be matched. Messages whose request id
                    // differs from commandId are filtered out. A timeout or any other error is
                    // wrapped in IllegalStateException naming the command.
                    wifiMqttApi.subscribeTopic(WifiOnly.getCommandOutTopic(mqttClientId))
                        .map(TransmissionBatchDeserializer)
                        .filter(RequestIdMatcher(commandId))
                        .map(ResponseParser)
                        .timeout(
                            TIMEOUT_EXECUTE_COMMAND_RESPONSE.first,
                            TIMEOUT_EXECUTE_COMMAND_RESPONSE.second
                        )
                        .firstOrError()
                        .onErrorResumeNext { throwable: Throwable ->
                            Single.error<Command.Response>(
                                IllegalStateException("No response received for request $command", throwable)
                            )
                        }
                        .subscribe(emitter::onSuccess, emitter::onError)
                        .addTo(disposable)
                    // The request is serialized into a TransmissionBatch with the same commandId
                    // the listener filters on, and it is sent with QoS 2, MQTT's exactly-once
                    // level. A publish error fails the Single, while a successful publish emits
                    // nothing by itself.
                    wifiMqttApi.publishTopic(
                        topic = WifiOnly.getCommandInTopic(mqttClientId),
                        value = TransmissionBatch(command.serialize(), commandId, 0, 1).serialize(),
                        retained = false,
                        qos = 2
                    ).subscribe({ }, emitter::onError)
                        .addTo(disposable)
                }
            }
    }

    /**
     * Completes as soon as the listener is subscribed; it does not wait for any availability
     * message.
     */
    @CheckReturnValue
    private fun startContextAvailabilityChangedListener(): Completable {
        return Single.defer { wifiMqttApi.mqttClientId() }
            .flatMapCompletable { mqttClientId ->
                Completable.fromAction {
                    // retry() resubscribes after any error without limit, so one bad payload does
                    // not end the listener. The subscription lives until connectionDisposable is
                    // cleared.
                    wifiMqttApi
                        .subscribeTopic(WifiOnly.getContextAvailabilityChangedOutTopic(mqttClientId))
                        .flatMapCompletable(ContextAvailabilityPayloadHandler(this))
                        .retry()
                        .subscribe({}, { it.printStackTrace() })
                        .addTo(connectionDisposable)
                }
            }
    }

    override fun modeSpecificDisconnect(): Completable {
        // MQTT disconnect errors are swallowed, so this step always completes.
        return wifiMqttApi.disconnect().onErrorComplete()
    }

    /**
     * Registers the context before subscribing to its topics and before sending UseContext. Any
     * error along the way, and any non-Ok response, undoes the registration with
     * onContextReleased, and the caller still gets an error.
     */
    override fun useInternal(context: SOContext): Completable {
        // The context is registered with an already-disposed Disposable, so no live resource is
        // attached to it.
        return stateManager.addContextInUse(context, Disposables.disposed())
            .andThen(subscribeToTopics(context.outTopics))
            .andThen(executeCommand(Command.Request.UseContext(context)))
            .onErrorResumeNext { throwable: Throwable ->
                stateManager.onContextReleased(context).andThen(Single.error(throwable))
            }
            .flatMapCompletable { result ->
                if (result is Command.Response.Ok) Completable.complete() else {
                    // Logged before the rollback so the failure is recorded even if the release
                    // fails too.
                    logger.e("SDK", "Response from use(${context.name}) was not Ok, but $result")
                    stateManager.onContextReleased(context).andThen(
                        Completable.error(
                            IllegalStateException(
                                "Response from use(${context.name}) was not Ok, but $result"
                            )
                        )
                    )
                }
            }
    }

    /**
     * Subscribes only to topics stateManager does not already mark as subscribed on Wi-Fi. Any
     * value from that Maybe means the topic is already subscribed, and an empty Maybe means it
     * needs a subscription. For topics A (already subscribed) and B (not), only B is subscribed.
     * The topics are handled concurrently, and the Completable finishes once all of them do.
     */
    @CheckReturnValue
    private fun subscribeToTopics(outTopics: Iterable<TopicOut<*>>): Completable {
        return Observable.fromIterable(outTopics)
            .flatMapSingle { topic ->
                stateManager.isTopicAlreadySubscribedOnWifi(topic)
                    .map { false }
                    .toSingle(true)
                    .map { needsSubscription -> topic to needsSubscription }
            }
            .filter { (_, needsSubscription) -> needsSubscription }
            .flatMapCompletable { (topic, _) ->
                Completable.create { emitter ->
                    logger.d("SDK", "enabling subscription for topic ${topic.path}")
                    // Ensures the emitter completes only once, on the first item.
                    var verifiedSubscriptionCompletely = false
                    // startWith makes the first onNext fire right at subscription, which completes
                    // the Completable without waiting for a real message. skip(1) then drops that
                    // empty placeholder so handlers see only real payloads. The MQTT subscription
                    // keeps running after the Completable completes, and doOnSubscribe hands its
                    // Disposable to TopicDisposableBlocker.
                    wifiMqttApi
                        .subscribeTopic(topic.path)
                        // add initial empty ByteArray as first value to be able to subscribe
                        // before the incoming message is received
                        .startWith(ByteArray(0))
                        .doOnNext {
                            // verify that the registration was successful
                            if (!verifiedSubscriptionCompletely) {
                                verifiedSubscriptionCompletely = true
                                // Completing here lets setTopicSubscribedOn record the topic as
                                // subscribed on Wi-Fi.
                                emitter.onComplete()
                            }

                        }
                        .skip(1)
                        .flatMapCompletable { message ->
                            Completable.defer {
                                // only for logging ByteArray message correctly
                                val msgString = try {
                                    // The payload is decoded only for the log line; if decoding
                                    // throws, the log shows just the byte count.
                                    String(message)
                                } catch (e: Exception) {
                                    "ByteArray(size=${message.size})"
                                }
                                logger.d(
                                    "SDK",
                                    "wifi: Received message: $msgString on topic '${topic.path}'"
                                )
                                // Each payload goes to a TopicPayloadHandler built for this topic.
                                // Because flatMapCompletable is used, handlers for successive
                                // messages can run at the same time.
                                TopicPayloadHandler(this@WifiOnlySOCommOutsideAPI, topic)(message)
                            }
                        }
                        .doOnSubscribe {
                            logger.d(
                                "SDK",
                                "Received subscription-request, now subscribing on topic '${topic.path}' (${topic})"
                            )
                        }
                        .doOnSubscribe(TopicDisposableBlocker(this@WifiOnlySOCommOutsideAPI, topic))
                        .subscribe()
                }
                    .observeOn(Schedulers.computation())
                    .andThen(
                        stateManager.setTopicSubscribedOn(topic, ConnectionType.WIFI)
                    )
            }
    }

    /**
     * The context is released locally only on an Ok reply. Any other reply fails with an error
     * and leaves the context registered.
     */
    override fun releaseInternal(context: SOContext): Completable {
        return executeCommand(Command.Request.ReleaseContext(context))
            .flatMapCompletable { result ->
                if (result is Command.Response.Ok) {
                    stateManager.onContextReleased(context)
                } else if (result is Command.Response.Error) {
                    // An Error response carries its message into ErrorRespondedException.
                    Completable.error(ErrorRespondedException(result.message))
                } else {
                    Completable.error(
                        IllegalStateException(
                            "Response from release(${context.name}) was not Ok, but $result"
                        )
                    )
                }
            }
    }

    /**
     * Publishes a message to a MQTT topic on the SO connection
     * @param topic A valid MQTT topic that was published by the SO beforehand
     * @param value The value to publish
     */
    override fun <T> publishTopic(topic: TopicIn<T>, value: T): Completable {
        // The connection check and the topic check both run before anything is sent, so a topic
        // outside every context in use fails with IllegalArgumentException and nothing is
        // published. The message is sent with QoS 1, MQTT's at-least-once level, and is not
        // retained.
        return checkConnected()
            .andThen(stateManager.containsTopicForPublish(topic))
            .flatMapCompletable { containsTopic ->
                if (containsTopic) {
                    Completable.complete()
                } else {
                    Completable.error(
                        IllegalArgumentException("Topic '${topic.path}' is not part of a context in use")
                    )
                }
            }
            .andThen(wifiMqttApi.publishTopic(
                topic = topic.path,
                value = topic.serialize(value),
                retained = false,
                qos = 1
            ))
    }

    /**
     * Subscribes to a MQTT topic on the SO connection
     * @param topic A valid MQTT topic that was published by the SO beforehand
     */
    override fun <T> subscribeTopic(topic: TopicOut<T>): Observable<T> {
        // Opens no MQTT subscription itself; it reads the stream stateManager keeps for the topic,
        // whose MQTT side was set up by subscribeToTopics in useInternal. Errors from that stream
        // are wrapped with the topic path, and payloads are deserialized on the io scheduler.
        return checkConnected()
            .andThen(stateManager.containsContextToSubscribe(topic))
            .flatMapCompletable { containsContext ->
                if (containsContext) {
                    Completable.complete()
                } else {
                    Completable.error(
                        IllegalArgumentException("Topic '${topic.path}' is not part of a context in use")
                    )
                }
            }
            .andThen(
                stateManager.getTopicSubscription(topic)
                    .onErrorResumeNext { throwable: Throwable ->
                        Observable.error(
                            IllegalStateException("Subscription for topic '${topic.path}' failed", throwable)
                        )
                    }
            )
            .observeOn(Schedulers.io())
            .map(topic::deserialize)
    }

    /**
     * Both public sendFile overloads wrap their input in a FileSource and share the private
     * sendFile, so both follow the same checks.
     */
    override val fileApi: SOCommFileApi = object : SOCommFileApi {
        override fun sendFile(topic: FileTopic, file: File): Flowable<Int> {
            return sendFile(topic, FileSource.File(file))
        }

        override fun sendFile(topic: FileTopic, uri: Uri): Flowable<Int> {
            // The content resolver goes with the Uri so the source can be opened later.
            return sendFile(topic, FileSource.Uri(uri, contentResolver))
        }

        private fun sendFile(topic: FileTopic, fileSource: FileSource): Flowable<Int> {
            // Checks run in this order: connected, topic belongs to a context in use, source
            // readable. Then the client id is zipped with the stored credentials. A missing
            // credential set becomes IllegalStateException, and the resulting pair is handed to
            // SendFileFlow, whose Flowable of Int is returned.
            return checkConnected()
                .observeOn(Schedulers.io())
                .andThen(stateManager.containsTopicForFile(topic)
                    .flatMapCompletable { containsTopic ->
                        if (containsTopic) {
                            Completable.complete()
                        } else {
                            Completable.error(
                                IllegalArgumentException("File topic '${topic.outPath}' is not part of a context in use")
                            )
                        }
                    })
                .andThen(Completable.defer {
                    // Deferred, so readability is checked at subscription time rather than when
                    // the chain is built.
                    if (fileSource.isReadable) {
                        Completable.complete()
                    } else {
                        Completable.error(
                            IllegalArgumentException(
                                "The given source ($fileSource) is not accessible / readable"
                            )
                        )
                    }
                })
                .andThen(wifiMqttApi.mqttClientId())
                .zipWith(
                    wifiCredentials
                        .toSingle()
                        .onErrorResumeNext { throwable: Throwable ->
                            Single.error<WifiCredentials>(
                                IllegalStateException("No wifi credentials available", throwable)
                            )
                        }
                )
                .flatMapPublisher(SendFileFlow(fileSource, this@WifiOnlySOCommOutsideAPI, topic, logger))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        }

        // Uses the same connection and topic checks as sendFile, then listens on topic.outPath. At
        // most 2 * 1024 = 2048 raw messages are buffered when downstream is slow; once that buffer
        // overflows, onBackpressureBuffer signals an error. Each message is parsed into zero or
        // one item and turned into a ReceivedFile by FileDownloadRequester. Because flatMapMaybe
        // and flatMapSingle run concurrently, files can come out in a different order from their
        // messages.
        override fun subscribeToFiles(topic: FileTopic): Flowable<SOCommFileApi.ReceivedFile> {
            return checkConnected()
                .andThen(stateManager.containsTopicForFile(topic)
                    .flatMapCompletable { containsTopic ->
                        if (containsTopic) {
                            Completable.complete()
                        } else {
                            Completable.error(
                                IllegalArgumentException("File topic '${topic.outPath}' is not part of a context in use")
                            )
                        }
                    })
                .andThen(wifiMqttApi.subscribeTopic(
                    topic.outPath
                ).onBackpressureBuffer(2 * 1024))
                .flatMapMaybe(MqttFileMessageParser(logger, topic, this@WifiOnlySOCommOutsideAPI))
                .flatMapSingle(FileDownloadRequester(logger, this@WifiOnlySOCommOutsideAPI, topic))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        }
    }

    private companion object {
        /**
         * Passed through DeviceHost.host by the two-argument connect to pick the broker host.
         */
        private const val FALKE_BROKER_HOST = "192.168.43.111"
    }

}
