/*
 * Adapts a Wi-Fi MQTT API into the SDK's MQTT connection manager by mapping its connection states,
 * publishing and subscribing topics, and running request/response commands over a pair of
 * administrative topics. connect() clears earlier listeners, connects, reads one state and then
 * starts a background listener on the context-availability topic. That listener's subscription
 * lives in connectionDisposable until the next connect or a completed disconnect. Each command is
 * wrapped in a TransmissionBatch tagged with a fresh request id, and its reply is matched by that
 * id on the out topic. Items returned by polling go into a relay that every subscribeTopic stream
 * merges and filters by topic name.
 */
package com.pelberio.comm.sdk.mqtt

import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.comm.WifiMqttApi
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.sdk.AvailableContextsManager
import com.pelberio.comm.sdk.CommandIdProvider
import com.pelberio.comm.sdk.ConnectionManager
import com.pelberio.comm.sdk.UseContextResponse
import com.pelberio.comm.sdk.exception.ErrorRespondedException
import com.pelberio.comm.shared.InternalSdkTopic
import com.pelberio.comm.shared.batching.TransmissionBatch
import com.pelberio.comm.shared.command.Command
import com.pelberio.comm.shared.uuidhandler.TopicName
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.logging.SOLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * commandIdProvider supplies the ids that pair commands with replies, and availableContextsManager
 * receives context availability changes from both the background listener and
 * pollSubscriptionItems.
 */
internal class WifiSDKMQTTConnectionManager(
    private val commandIdProvider: CommandIdProvider,
    private val availableContextsManager: AvailableContextsManager,
    private val wifiMqttApi: WifiMqttApi,
    private val logger: SOLogger
) : MQTTConnectionManager {
    companion object {
        private const val LOG_TAG = "MQTTConnectionManager"
    }

    /**
     * Amount and unit for the timeout in executeCommandWithResponse. The timeout sits after the
     * request-id filter, so replies to other requests do not restart the clock; with no matching
     * reply within ten seconds, the command fails.
     */
    private val TIMEOUT_EXECUTE_COMMAND_RESPONSE = 10L to TimeUnit.SECONDS

    /**
     * Maps the API's three states one to one and drops repeats, so Connecting, Connecting,
     * Connected reaches subscribers as Connecting then Connected. checkConnectedOrError reads its
     * state from this shared stream.
     */
    override val connectionStateObservable: Observable<ConnectionManager.ConnectionState> =
        wifiMqttApi.connectionState
            .observeOn(Schedulers.io())
            .map { wifiSdkConnectionState ->
                when (wifiSdkConnectionState) {
                    WifiMqttApi.ConnectionState.Connected -> {
                        ConnectionManager.ConnectionState.Connected
                    }
                    WifiMqttApi.ConnectionState.Disconnected -> {
                        ConnectionManager.ConnectionState.Disconnected
                    }
                    WifiMqttApi.ConnectionState.Connecting -> {
                        ConnectionManager.ConnectionState.Connecting
                    }
                }
            }
            .distinctUntilChanged()
            .resubscribingReplayingShare()

    /**
     * Owns the context-availability listener started by connect. It is cleared at the start of
     * connect and after a successful disconnect, so repeated connects do not stack listeners.
     */
    private val connectionDisposable = CompositeDisposable()

    /**
     * Carries each polled batch of topic and payload pairs from pollSubscriptionItems to every
     * open subscribeTopic stream. A PublishRelay keeps nothing, so a batch accepted while no
     * stream is subscribed is not delivered later.
     */
    private val polledSubscriptionItemRelay = PublishRelay.create<List<Pair<TopicName, ByteArray>>>()

    /**
     * The steps run in order: clear the old listener, connect with the Wi-Fi and broker
     * parameters, read one state, start the listener, then emit ConnectResult. A failure in
     * connect or in the state read stops the chain before the listener starts.
     */
    override fun connect(parameter: MQTTConnectionManager.ConnectParameter): Single<MQTTConnectionManager.ConnectResult> {
        return Completable.fromAction {
            connectionDisposable.clear()
        }.andThen(
            wifiMqttApi.connect(
                parameter.wifiSSID,
                parameter.wifiPassword,
                parameter.brokerHost,
                parameter.brokerPort
            )
        ).andThen(
            Single.defer {
                // Deferred so that the connectionState property is read only when this step is
                // subscribed, which is after connect has completed.
                wifiMqttApi.connectionState.firstOrError()
            }
        ).map { state ->
            logger.d(LOG_TAG, "mqttClient!!.connectionState = $state")
            // The mapped state is only logged and then dropped by ignoreElement, so the chain
            // continues to the listener whichever of the three states is read.
            when (state) {
                WifiMqttApi.ConnectionState.Connected -> ConnectionManager.ConnectionState.Connected
                WifiMqttApi.ConnectionState.Disconnected -> ConnectionManager.ConnectionState.Disconnected
                WifiMqttApi.ConnectionState.Connecting -> ConnectionManager.ConnectionState.Connecting
            }
        }.ignoreElement()
            .andThen(startContextAvailabilityChangedListener(parameter.clientIdentifier))
            .andThen(Single.just(MQTTConnectionManager.ConnectResult))
    }

    /**
     * fromAction starts the listener as a detached subscription and completes at once, so connect
     * does not wait for any event. retry() resubscribes after every error, including a
     * not-connected check, a failure in onPolledContextChanges or an exception from parsing. The
     * empty error handler never receives an error, because retry resubscribes on each one.
     */
    @CheckReturnValue
    private fun startContextAvailabilityChangedListener(clientIdentifier: ClientIdentifier): Completable =
        Completable.fromAction {
            subscribeTopic(
                clientIdentifier,
                InternalSdkTopic.getContextAvailabilityChangedTopic(clientIdentifier)
            ).flatMapCompletable {
                // Turns each payload into at most one PollResult. A null parse or any other
                // response type completes empty, so it is skipped without ending the listener.
                Maybe.create<Command.Response.PollResult> { emitter ->
                    val response = Command.Response.parseCommand(it)
                    if (response != null && response is Command.Response.PollResult) {
                        emitter.onSuccess(response)
                    } else {
                        emitter.onComplete()
                    }
                }.flatMapCompletable { commandResponse ->
                    logger.d(
                        LOG_TAG,
                        "contextAvailabilityChanges over WIFI received: ${commandResponse.contextAvailabilityChanges}"
                    )
                    // Passes only the availability changes on to the manager; the listener never
                    // hands PollResult items to the relay.
                    availableContextsManager.onPolledContextChanges(commandResponse.contextAvailabilityChanges)
                }
            }.retry()
                .subscribe({}, {})
                .addTo(connectionDisposable)
        }

    override fun disconnect(): Completable {
        return this.internalDisconnect(null)
    }

    override fun disconnectWithWifiGracePeriod(gracePeriod: Int): Completable {
        return this.internalDisconnect(gracePeriod)
    }

    /**
     * A null timeoutSeconds selects a plain disconnect, and any value selects the grace-period
     * variant with that many seconds.
     */
    private fun internalDisconnect(timeoutSeconds: Int?): Completable {
        val disconnect = if (timeoutSeconds != null) {
            wifiMqttApi.disconnectWithWifiGracePeriod(timeoutSeconds)
        } else {
            wifiMqttApi.disconnect()
        }

        // concat clears the listener only after the disconnect completes. If the disconnect
        // errors, the clear is skipped and the listener stays in connectionDisposable until the
        // next connect.
        return Completable.concat(
            listOf(
                disconnect,
                Completable.fromAction {
                    connectionDisposable.clear()
                }
            )
        )
    }

    /**
     * Takes the first state the shared observable gives a new subscriber and completes only for
     * Connected. Any other state errors with the action name, for example "Currently not connected
     * when trying to perform 'publishTopic(a/b)'".
     */
    @CheckReturnValue
    private fun checkConnectedOrError(actionName: String): Completable {
        return connectionStateObservable.firstOrError()
            .flatMapCompletable { connectionState ->
                Completable.create { emitter ->
                    if (connectionState == ConnectionManager.ConnectionState.Connected) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(
                            IllegalStateException(
                                "Currently not connected " +
                                    "when trying to perform '$actionName'. " +
                                    "ConnectionState: $connectionState"
                            )
                        )
                    }
                }
            }
    }

    /**
     * Publishes only after the connection check passes, always with QoS 1 and never retained.
     */
    override fun publishTopic(
        clientIdentifier: ClientIdentifier,
        topic: String,
        value: ByteArray
    ): Completable {
        return checkConnectedOrError("publishTopic($topic)")
            .doOnComplete {
                logger.d(LOG_TAG, "publishTopic(topic: $topic)")
            }.andThen(
                wifiMqttApi.publishTopic(
                    topic = topic,
                    value = value,
                    retained = false,
                    qos = 1
                )
            )
    }

    /**
     * Emits live MQTT messages for the topic merged with relay items whose TopicName value equals
     * the topic exactly. For example, a subscriber to "t1" that receives a polled batch [("t1",
     * A), ("t2", B)] gets only A. A failed connection check errors the merged stream, which ends
     * the relay part too.
     */
    override fun subscribeTopic(
        clientIdentifier: ClientIdentifier,
        topic: String
    ): Flowable<ByteArray> {
        return checkConnectedOrError("subscribeTopic($topic)")
            .doOnComplete {
                logger.d(LOG_TAG, "subscribeTopic($topic)")
            }
            .andThen(wifiMqttApi.subscribeTopic(topic))
            .mergeWith(
                polledSubscriptionItemRelay
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .flatMap {
                        Flowable.fromIterable(it)
                            // Buffer it so it has backpressure
                            .onBackpressureBuffer(2048)
                            .filter { (_topic, _) -> topic == _topic.value }
                            .map { (_, byteArray) -> byteArray }
                    }
            )
    }

    /**
     * Only an AvailableContexts reply succeeds, yielding its context list. An Error reply becomes
     * ErrorRespondedException with the remote message, and every other type becomes
     * IllegalArgumentException.
     */
    override fun getAvailableContexts(clientIdentifier: ClientIdentifier): Single<List<String>> {
        return executeCommandWithResponse(
            clientIdentifier,
            Command.Request.GetAvailableContexts
        )
            .map {
                when (it) {
                    is Command.Response.AvailableContexts -> it.contexts
                    is Command.Response.Ok -> throw IllegalArgumentException("Received a Ok response for command GetAvailableContexts: $it")
                    is Command.Response.PollResult -> throw IllegalArgumentException("Received a SubscriptionEvent response for command GetAvailableContexts: $it")
                    is Command.Response.SwitchToWifi -> throw IllegalArgumentException("Received a SwitchToWifi response for command GetAvailableContexts: $it")
                    is Command.Response.SwitchToBLE -> throw IllegalArgumentException("Received a SwitchToBLE response for command GetAvailableContexts: $it")
                    is Command.Response.Error -> throw ErrorRespondedException(remoteErrorMessage = it.message)
                }
            }
    }

    /**
     * Emits the first reply on the administrative out topic that carries this call's request id.
     * The listener is subscribed before the request is published on the in topic, so a fast reply
     * is not missed. Errors come from the connection check, from deserializing, from a null parse
     * of a matching payload through !!, from the timeout or from publishing.
     */
    @CheckReturnValue
    private fun executeCommandWithResponse(
        clientIdentifier: ClientIdentifier,
        request: Command.Request
    ): Single<Command.Response> =
        Single.create<Command.Response> { emitter ->
            val disposable = CompositeDisposable()

            // Disposing the returned Single disposes both the reply listener and the pending
            // publish.
            emitter.setCancellable {
                disposable.dispose()
            }

            // Replies for other commands share the out topic, so each call takes its own id and
            // filters by it. This keeps concurrent commands from taking each other's replies, as
            // long as the provider returns distinct ids.
            val requestId = commandIdProvider.get()

            logger.d(
                LOG_TAG,
                "executeCommandWithResponse(requestId: $requestId, request: $request)"
            )

            // Each payload on the out topic is decoded as a TransmissionBatch before the id
            // filter. A payload that cannot be decoded errors this command even if it belonged to
            // another request.
            val disposableListener = subscribeTopic(
                clientIdentifier,
                InternalSdkTopic.getAdministrativeTopicOut(clientIdentifier)
            )
                .map { TransmissionBatch.deserialize(it) }
                .filter { it.requestId == requestId }
                .map { Command.Response.parseCommand(it.payload)!! }
                .timeout(
                    TIMEOUT_EXECUTE_COMMAND_RESPONSE.first,
                    TIMEOUT_EXECUTE_COMMAND_RESPONSE.second
                )
                .onErrorResumeNext { throwable: Throwable ->
                    if (throwable is TimeoutException) {
                        // A timeout is replaced by a RuntimeException that names the request and
                        // keeps the TimeoutException as its cause.
                        Flowable.error(
                            RuntimeException(
                                "Response for request $request not found in time.",
                                throwable
                            )
                        )
                    } else {
                        // Other errors, such as the not-connected IllegalStateException, pass
                        // through unchanged.
                        Flowable.error(throwable)
                    }
                }
                .firstOrError()
                .doOnSuccess { response ->
                    logger.d(
                        LOG_TAG,
                        "executeCommandWithResponse(request: $request) responded: $response"
                    )
                }
                .subscribe(emitter::onSuccess, emitter::onError)

            // Tied to the emitter's cancellation so the listener stops when the caller disposes
            // the Single.
            disposableListener.addTo(disposable)

            // after subscribed, executing a command
            val sendDisposable = publishTopic(
                clientIdentifier,
                InternalSdkTopic.getAdministrativeTopicIn(clientIdentifier),
                TransmissionBatch(
                    request.serialize(),
                    requestId,
                    0,
                    1
                ).serialize()
            ).subscribe({}, emitter::onError)

            // A successful publish emits nothing; only the reply completes the Single, while a
            // publish error fails it at once.
            sendDisposable.addTo(disposable)
        }

    /**
     * Ok maps to UseContextResponse.Ok, and SwitchToWifi maps to a response that carries its SSID,
     * password and broker IP. Error becomes ErrorRespondedException, and the other reply types
     * become IllegalArgumentException.
     */
    override fun useContext(
        clientIdentifier: ClientIdentifier,
        context: SOContext
    ): Single<UseContextResponse> {
        return executeCommandWithResponse(
            clientIdentifier,
            Command.Request.UseContext(context)
        ).map {
            when (it) {
                is Command.Response.Ok -> {
                    UseContextResponse.Ok
                }
                is Command.Response.SwitchToWifi -> {
                    UseContextResponse.SwitchToWifiAndConnectToBroker(
                        ssid = it.ssid,
                        password = it.wifiPassword,
                        brokerIp = it.brokerIpAddress
                    )
                }
                is Command.Response.AvailableContexts -> {
                    throw IllegalArgumentException("Received a AvailableContexts response for command UseContext: $it")
                }
                is Command.Response.PollResult -> {
                    throw IllegalArgumentException("Received a SubscriptionEvent response for command UseContext: $it")
                }
                is Command.Response.Error -> {
                    throw ErrorRespondedException(remoteErrorMessage = it.message)
                }
                is Command.Response.SwitchToBLE -> {
                    throw IllegalArgumentException("Received a SwitchToBLE response for command UseContext: $it")
                }
            }
        }
    }

    /**
     * SwitchToBLE maps to SwitchBackToBLE and Ok maps to Ok. Error becomes
     * ErrorRespondedException, and SwitchToWifi, AvailableContexts and PollResult become
     * IllegalArgumentException.
     */
    override fun releaseContext(
        clientIdentifier: ClientIdentifier,
        context: SOContext
    ): Single<ConnectionManager.ReleaseContextResponse> {
        return executeCommandWithResponse(
            clientIdentifier,
            Command.Request.ReleaseContext(context = context)
        ).map { commandResponse ->
            logger.d(LOG_TAG, "Release command response: $commandResponse")
            when (commandResponse) {
                is Command.Response.SwitchToBLE -> ConnectionManager.ReleaseContextResponse.SwitchBackToBLE
                is Command.Response.Ok -> ConnectionManager.ReleaseContextResponse.Ok
                is Command.Response.SwitchToWifi,
                is Command.Response.AvailableContexts,
                is Command.Response.PollResult,
                -> throw IllegalArgumentException("Unexpected command response from releaseContext: $commandResponse")
                is Command.Response.Error -> {
                    throw ErrorRespondedException(remoteErrorMessage = commandResponse.message)
                }
            }
        }
    }

    /**
     * Sends the API key in an Authenticate request and completes only on an Ok reply. Other
     * replies are returned as Completable errors instead of being thrown.
     */
    override fun authenticate(clientIdentifier: ClientIdentifier, apiKey: String): Completable {
        return executeCommandWithResponse(
            clientIdentifier,
            Command.Request.Authenticate(apiKey)
        ).flatMapCompletable { commandResponse ->
            when (commandResponse) {
                is Command.Response.Ok -> {
                    Completable.complete()
                }
                is Command.Response.PollResult -> {
                    Completable.error(IllegalArgumentException("Command.Response.PulledItems"))
                }
                is Command.Response.SwitchToWifi -> {
                    Completable.error(IllegalArgumentException("Command.Response.SwitchToWifi"))
                }
                is Command.Response.SwitchToBLE -> {
                    Completable.error(IllegalArgumentException("Command.Response.SwitchToBLE"))
                }
                is Command.Response.AvailableContexts -> {
                    Completable.error(IllegalArgumentException(("Command.Response.AvailableContexts")))
                }
                is Command.Response.Error -> {
                    Completable.error(ErrorRespondedException(remoteErrorMessage = commandResponse.message))
                }
            }
        }
    }

    /**
     * An Ok reply completes without pushing anything. A PollResult first pushes its items into the
     * relay for subscribeTopic streams and then forwards its context changes to the manager. An
     * Error reply becomes ErrorRespondedException, and any other type becomes NotImplementedError.
     */
    override fun pollSubscriptionItems(clientIdentifier: ClientIdentifier): Completable {
        return executeCommandWithResponse(
            clientIdentifier,
            Command.Request.PollSubscriptionItems
        ).doOnSubscribe {
            // Logged when the command is subscribed, before the connection check and the request
            // id are taken.
            logger.d(LOG_TAG, "executing Command (polling over MQTT)")
        }
            .flatMapCompletable { commandResponse ->
                logger.d(LOG_TAG, "executed Command with response: $commandResponse")

                when (commandResponse) {
                    is Command.Response.Ok -> {
                        Completable.complete()
                    }
                    is Command.Response.PollResult -> {
                        Completable.fromAction {
                            // This runs before the availability changes are handed on, so if
                            // onPolledContextChanges fails, the items have still been delivered.
                            polledSubscriptionItemRelay.accept(commandResponse.items)
                        }.andThen(
                            availableContextsManager.onPolledContextChanges(commandResponse.contextAvailabilityChanges)
                        )
                    }
                    is Command.Response.SwitchToWifi -> {
                        Completable.error(NotImplementedError("commandResponse SwitchToWifi when polling items after switching to WIFI"))
                    }
                    is Command.Response.SwitchToBLE -> {
                        Completable.error(NotImplementedError("commandResponse SwitchToBLE when polling items after switching to WIFI"))
                    }
                    is Command.Response.AvailableContexts -> {
                        Completable.error(NotImplementedError("commandResponse AvailableContexts when polling items after switching to WIFI"))
                    }
                    is Command.Response.Error -> {
                        Completable.error(ErrorRespondedException(remoteErrorMessage = commandResponse.message))
                    }
                }
            }
    }
}
