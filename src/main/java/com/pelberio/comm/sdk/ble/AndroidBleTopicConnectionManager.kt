/*
 * Manages one BLE link to a device and tunnels a small command protocol over it. connect runs a
 * fixed handshake: connect to the welcome service, request the largest MTU, discover services,
 * write "welcome", then read a UUID client identifier. After the handshake it starts the command
 * queue worker and a background poll loop. Every command goes through
 * commandManager.enqueueCommand, and each method maps the reply onto its own result type.
 * connectionDisposable owns the interruption listener and the poller, and it is cleared on
 * connect, disconnect and interruption. Two flags, isPollingEnabled and
 * isCurrentlyPollingInProgress, coordinate setPollingEnabled with the poll loop.
 */
package com.pelberio.comm.sdk.ble

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.sdk.AvailableContextsManager
import com.pelberio.comm.sdk.ConnectionInterruptionManager
import com.pelberio.comm.sdk.ConnectionManager
import com.pelberio.comm.sdk.UseContextResponse
import com.pelberio.comm.sdk.ble.native_.SdkBleManager
import com.pelberio.comm.sdk.exception.ErrorRespondedException
import com.pelberio.comm.sdk.util.RetryWithDelayWhen
import com.pelberio.comm.sdk.util.SubscriptionCombinationManager
import com.pelberio.comm.shared.command.Command
import com.pelberio.comm.shared.uuidhandler.UUIDConstants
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
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.KotlinNullPointerException
import kotlin.NoWhenBranchMatchedException

/**
 * The connect, command and disconnect methods only build Rx chains, so nothing reaches the device
 * until the caller subscribes. The command methods take the ClientIdentifier that connect emits.
 */
internal class AndroidBleTopicConnectionManager(
    private val nativeBleManager: SdkBleManager,
    private val uuidConstants: UUIDConstants,
    private val subscriptionCombinationManager: SubscriptionCombinationManager,
    private val availableContextsManager: AvailableContextsManager,
    private val commandManager: BleCommandManager,
    private val connectionInterruptionManager: ConnectionInterruptionManager,
    private val logger: SOLogger
) : BleConnectionManager {

    private companion object {
        private const val LOG_TAG = "BleConnectionManager"
        /**
         * The poller waits 2 seconds before its first tick and then ticks once every this many
         * seconds.
         */
        private const val SUBSCRIPTION_POLL_INTERVAL_IN_SECONDS = 1L
    }

    /**
     * Each access builds a new chain. A native Connected is passed on only after setup has
     * finished; before that it maps to null, and Maybe.fromCallable turns the null into an empty
     * result, so nothing is emitted. NotConnected always maps to Disconnected. The transitional
     * states come from internalConnectionStateRelay, and distinctUntilChanged collapses repeats
     * for each subscriber. For example, the sequence Connecting (relay), Connected (relay),
     * Connected (native) reaches the subscriber as Connecting, Connected.
     */
    override val connectionStateObservable: Observable<ConnectionManager.ConnectionState>
        get() = nativeBleManager
            .getConnectionStatus()
            .withLatestFrom(hasConnectionSetupBeenDone)
            .flatMapMaybe { (connectionStatus, hasConnectionSetupBeenDone) ->
                Maybe.fromCallable<ConnectionManager.ConnectionState> {
                    when (connectionStatus) {
                        is SdkBleManager.ConnectionStatus.Connected -> {
                            if (hasConnectionSetupBeenDone) {
                                ConnectionManager.ConnectionState.Connected
                            } else {
                                null
                            }
                        }
                        is SdkBleManager.ConnectionStatus.NotConnected -> {
                            ConnectionManager.ConnectionState.Disconnected
                        }
                    }
                }
            }
            .mergeWith(internalConnectionStateRelay)
            .distinctUntilChanged() // only inform about the changes

    /**
     * Holds the background subscriptions of the current connection. clear() disposes them but
     * leaves the container usable for the next connect, which dispose() would not.
     */
    private val connectionDisposable = CompositeDisposable()

    /**
     * Has a default of false, so withLatestFrom always has a value, and native status events are
     * never dropped just because this relay has not emitted yet.
     */
    private var hasConnectionSetupBeenDone: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * A PublishRelay keeps no last value, so a subscriber sees only the transitional states
     * emitted after it subscribes.
     */
    private val internalConnectionStateRelay = PublishRelay.create<ConnectionManager.ConnectionState>()

    @Volatile
    private var isPollingEnabled: Boolean = true
    /**
     * Set to true at the start of each poll attempt and reset in doFinally.
     * setPollingEnabled(false) waits on it so that it can return only when no poll is running.
     */
    private val isCurrentlyPollingInProgress = AtomicBoolean(false)

    override fun connect(
        parameter: BleConnectionManager.ConnectParameter
    ): Single<BleConnectionManager.ConnectResult> {
        return Completable.fromAction {
            // Disposes any listener and poller left from an earlier connection, and resets the
            // setup flag so that a native Connected during the handshake is suppressed.
            connectionDisposable.clear()
            hasConnectionSetupBeenDone.accept(false)
        }
            .andThen(startConnectionInterruptionObservable())
            .doOnComplete {
                logger.d(LOG_TAG, "BLE: connect()")
            }
            .andThen(nativeBleManager.connect(uuidConstants.welcomeService().service, parameter.deviceName))
            .doOnSubscribe {
                // doOnSubscribe fires when the composed chain is subscribed, so Connecting is
                // emitted at the start of the attempt, not after the earlier steps. Because it
                // sits before retryWhen, it fires again on every retried attempt.
                internalConnectionStateRelay.accept(ConnectionManager.ConnectionState.Connecting)
            }
            .doOnComplete {
                logger.d(LOG_TAG, "BLE: connect() finished, now requesting max MTU")
            }
            .andThen(nativeBleManager.requestMaxPossibleMtu())
            .doOnComplete {
                logger.d(LOG_TAG, "requestMaxPossibleMtu finished, now discovering services")
            }
            .andThen(nativeBleManager.discoverServices().doOnComplete {
                logger.d(LOG_TAG, "nativeBleManager.discoverServices() doOnComplete")
            })
            .retryWhen(
                RetryWithDelayWhen(
                    maxRetries = 3,
                    retryDelay = 250,
                    retryDelayUnit = TimeUnit.MILLISECONDS
                ) { throwable -> true }
            )
            .andThen(
                nativeBleManager.writeCharacteristics(
                    uuidConstants.welcomeService().service,
                    uuidConstants.welcomeService().writeCharacteristic,
                    "welcome".toByteArray()
                )
                    .ignoreElement()
                    .doOnComplete {
                        logger.d(LOG_TAG, "write welcome characteristic succeeded")
                    }
            )
            .andThen(
                nativeBleManager.readCharacteristics(uuidConstants.welcomeService().service, uuidConstants.welcomeService().readCharacteristic)
                    .doOnSubscribe {
                        logger.d(LOG_TAG, "trying to read clientIdentifier now.")
                    }
                    .doOnSuccess {
                        logger.d(LOG_TAG, "read for clientIdentifier: ${String(it)}")
                    }
                    .map {
                        // Kotlin's String(ByteArray) decodes as UTF-8.
                        String(it)
                    }
                    .flatMap { clientIdentifierString ->
                        val clientIdentifier: ClientIdentifier? = try {
                            // UUID.fromString throws on text that is not in UUID form, for example
                            // "abc". The catch turns that into null, and ?.let then skips wrapping
                            // it.
                            UUID.fromString(clientIdentifierString)
                        } catch (throwable: Throwable) {
                            logger.e(LOG_TAG, "Could not parse received ClientIdentifier, value was (UTF-8): '$clientIdentifierString'")
                            null
                        }?.let {
                                id ->
                            ClientIdentifier(id)
                        }
                        if (clientIdentifier != null) {
                            logger.d(LOG_TAG, "received clientIdentifier: $clientIdentifier")
                            Single.just(clientIdentifier)
                        } else {
                            // Reporting a missing identifier as KotlinNullPointerException is what
                            // lets the retry below tell it apart from other failures. That retry
                            // resubscribes the read at once, with no delay or limit, for as long
                            // as the value stays unparseable. A failed read raises another
                            // exception type and passes straight through.
                            Single.error(KotlinNullPointerException("clientIdentifier not yet set. (payload as UTF-8 string was $clientIdentifierString)"))
                        }
                    }
                    .retry { throwable: Throwable ->
                        // retry in case the clientIdentifier has not yet been set
                        throwable is KotlinNullPointerException
                    }
            )
            .flatMap { clientIdentifier ->
                nativeBleManager
                    .discoverServices()
                    .andThen(commandManager.startCommandQueueWorker())
                    .andThen(setPollingEnabled(clientIdentifier, false))
                    .andThen(startPeriodicSubscriptionEventFetcher(clientIdentifier))
                    .andThen(Completable.fromAction {
                        // The steps before this run in order: services are discovered again, the
                        // queue worker starts, polling is disabled (nothing is polling yet, so
                        // this completes at once), and the idle poller is started. The flag is set
                        // first so that later native Connected events are passed on. The relay
                        // then emits Connected itself, because any native Connected seen during
                        // setup was swallowed.
                        hasConnectionSetupBeenDone.accept(true)
                        internalConnectionStateRelay.accept(ConnectionManager.ConnectionState.Connected)
                    })
                    .andThen(
                        Single.just(BleConnectionManager.ConnectResult(clientIdentifier))
                    )
            }
            .doOnError {
                // This runs before the native disconnect below, so subscribers see Disconnected
                // while sdkDisconnect is still pending. If sdkDisconnect fails, its error is
                // delivered instead of the original one, because the andThen never runs.
                internalConnectionStateRelay.accept(ConnectionManager.ConnectionState.Disconnected)
            }
            .onErrorResumeNext { throwable ->
                // in case that something goes wrong - call sdkDisconnect() - sdkDisconnect might fail itself as well, but at least we tried to disconnect
                nativeBleManager.sdkDisconnect().andThen(Single.error(throwable))
            }
    }

    /**
     * The returned Completable completes immediately after subscribing the listener on a new
     * thread. Each interruption clears connectionDisposable, and this subscription is stored there
     * too, so the listener disposes itself after the first interruption it handles. It is added
     * after connect's clear step, so that reset does not remove it.
     */
    private fun startConnectionInterruptionObservable(): Completable {
        return Completable.fromAction {
            connectionInterruptionManager
                .connectionInterruptedObservable
                .flatMapCompletable {
                    Completable.fromAction {
                        onConnectionLost()
                    }
                }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
                .addTo(connectionDisposable)
        }
    }

    /**
     * Enabling just sets the flag. Disabling completes only once no poll is running, so when the
     * Completable completes, the caller knows no PollSubscriptionItems command is in flight from
     * this class.
     */
    override fun setPollingEnabled(clientIdentifier: ClientIdentifier, enable: Boolean): Completable {
        return if (enable) {
            // enabling does not need to wait for a running poll
            Completable.fromAction {
                logger.d(LOG_TAG, "enabling polling")
                isPollingEnabled = true
            }
        } else {
            Completable.create { completableEmitter ->
                // in case that a poll is in progress at the moment we need to wait until it has finished.
                logger.d(LOG_TAG, "disabling polling")
                // The flag is cleared before the in-progress check, while the poller sets
                // in-progress before it re-reads the flag. Either this side sees a running poll
                // and waits for it, or the poller sees the flag cleared and skips its poll, so the
                // two can never both go ahead.
                isPollingEnabled = false
                logger.d(LOG_TAG, "Is polling currently in progress? ${isCurrentlyPollingInProgress.get()}")
                // check periodically until the running poll has finished
                if (isCurrentlyPollingInProgress.get()) {
                    // The first check runs at once and then every 250 ms. For example, a poll that
                    // ends after 600 ms is noticed at the 750 ms check.
                    val checkInterval = 250L
                    val disposable = Flowable
                        .interval(0, checkInterval, TimeUnit.MILLISECONDS)
                        .concatMapCompletable {
                            Completable.fromAction {
                                if (isCurrentlyPollingInProgress.get()) {
                                    logger.d(
                                        LOG_TAG,
                                        "Polling still in progress, waiting for $checkInterval ms and then checking again"
                                    )
                                } else {
                                    // Completing the emitter also runs the cancellable set below,
                                    // which stops the interval.
                                    completableEmitter.onComplete()
                                }
                            }
                        }
                        .subscribe(
                            {},
                            {
                                completableEmitter.onError(it)
                            }
                        )

                    // Disposing the returned Completable, or its completion, stops the check loop.
                    completableEmitter.setCancellable {
                        disposable.dispose()
                    }
                } else {
                    // there is no poll currently in progress - complete right away
                    completableEmitter.onComplete()
                }
            }
        }
    }

    /**
     * Running the returned Completable starts the loop and completes at once, and the loop lives
     * in connectionDisposable. concatMapCompletable runs one poll at a time, and
     * onBackpressureDrop discards ticks that arrive while the concat cannot accept them, so slow
     * polls never build up a queue. Any error that reaches concatMapCompletable ends the loop for
     * this connection.
     */
    @CheckReturnValue
    private fun startPeriodicSubscriptionEventFetcher(
        clientIdentifier: ClientIdentifier
    ): Completable {
        return Completable
            .fromAction {
                logger.d(LOG_TAG, "startPeriodicSubscriptionEventFetcher()")
                Flowable
                    .interval(
                        2, // initial delay in seconds
                        SUBSCRIPTION_POLL_INTERVAL_IN_SECONDS,
                        TimeUnit.SECONDS
                    )
                    .onBackpressureDrop()
                    .concatMapCompletable {
                        // While polling is disabled, a tick completes at once and leaves the
                        // in-progress flag untouched.
                        if (isPollingEnabled) {
                            Maybe
                                .fromCallable<Command.Request> {
                                    // Returning null makes the Maybe empty. flatMapCompletable
                                    // then sends nothing and completes, and doFinally still resets
                                    // the flag.
                                    isCurrentlyPollingInProgress.set(true)
                                    // The enabled flag is read again after marking the poll as
                                    // in progress, so a poll disabled in between is skipped.
                                    if (isPollingEnabled) Command.Request.PollSubscriptionItems else null
                                }
                                .flatMapCompletable { pollCommandRequest ->
                                    executeCommandWithResponse(
                                        clientIdentifier = clientIdentifier,
                                        command = pollCommandRequest
                                    )
                                        .flatMapCompletable { commandResponse ->
                                            when (commandResponse) {
                                                is Command.Response.Ok -> {
                                                    // Ok means there was nothing to deliver on this
                                                    // tick.
                                                    Completable.complete()
                                                }
                                                is Command.Response.PollResult -> {
                                                    Completable
                                                        .fromAction {
                                                            // The topic events are handed to
                                                            // subscriptionCombinationManager first, and the
                                                            // context availability changes follow only if that
                                                            // step succeeds.
                                                            subscriptionCombinationManager.onSubscriptionEventsReceived(commandResponse.items)
                                                        }
                                                        .andThen(
                                                            availableContextsManager.onPolledContextChanges(
                                                                commandResponse.contextAvailabilityChanges
                                                            )
                                                        )
                                                }
                                                is Command.Response.Error -> {
                                                    // An Error reply becomes a failure, which the
                                                    // onErrorResumeNext below handles.
                                                    Completable.error(
                                                        ErrorRespondedException(
                                                            commandResponse.message
                                                        )
                                                    )
                                                }
                                                else -> {
                                                    // Any other reply type is treated as a protocol
                                                    // failure and goes through the same error handling.
                                                    Completable.error(
                                                        NoWhenBranchMatchedException("commandResponse $commandResponse in subscription fetcher")
                                                    )
                                                }
                                            }
                                        }
                                        .onErrorResumeNext { throwable ->
                                            logger.e(LOG_TAG, "Error in periodic subscription fetcher: $throwable")
                                            // Takes the first state from a fresh
                                            // connectionStateObservable. If it is Connected,
                                            // disconnect() runs; its clear then disposes this
                                            // loop, and if it completes, this poll completes
                                            // normally. Any other state raises
                                            // IllegalStateException. The final onErrorResumeNext
                                            // swaps that exception, or a failed disconnect, for
                                            // the original error, which then ends the loop.
                                            connectionStateObservable
                                                .firstOrError()
                                                .flatMapCompletable { connectionState: ConnectionManager.ConnectionState ->
                                                    if (connectionState == ConnectionManager.ConnectionState.Connected) {
                                                        // lost connection has apparently not shown up yet - trigger the shutdown of our connection
                                                        disconnect()
                                                    } else {
                                                        logger.d(
                                                            LOG_TAG,
                                                            "periodic subscription fetcher is now shutting down, as there has been an error and apparently we are currently not connected. Error: ${throwable.localizedMessage}, connectionState: $connectionState"
                                                        )
                                                        Completable.error(
                                                            IllegalStateException(
                                                                "Lost connection, connectionState is $connectionState"
                                                            )
                                                        )
                                                    }
                                                }
                                                .onErrorResumeNext {
                                                    // pass on the original error
                                                    Completable.error(throwable)
                                                }
                                        }
                                }
                                .doFinally {
                                    // doFinally runs on completion, on error and on disposal, so
                                    // the flag cannot stay true and block setPollingEnabled(false)
                                    // forever.
                                    isCurrentlyPollingInProgress.set(false)
                                }
                        } else {
                            Completable.complete()
                        }
                    }
                    .subscribe()
                    .addTo(connectionDisposable)
            }
    }

    /**
     * Disconnects and clears the subscriptions of the current connection.
     */
    override fun disconnect(): Completable {
        // Emits Disconnecting when subscribed, then clears the background subscriptions, but only
        // if sdkDisconnect succeeds. This method emits no Disconnected itself; that state arrives
        // through the native status mapping.
        return nativeBleManager
            .sdkDisconnect()
            .doOnComplete {
                logger.d(LOG_TAG, "nativeBleManager.sdkDisconnect() completed")
            }
            .doOnSubscribe {
                logger.d(LOG_TAG, "disconnect() called, calling nativeBleManager.sdkDisconnect()")
                internalConnectionStateRelay.accept(ConnectionManager.ConnectionState.Disconnecting)
            }
            .andThen(
                Completable.fromAction {
                    onConnectionLost()
                }
            )
    }

    /**
     * Only disposes the listener and the poller. It emits no state and leaves
     * hasConnectionSetupBeenDone unchanged; the next connect resets that flag.
     */
    private fun onConnectionLost() {
        connectionDisposable.clear()
    }

    /**
     * The reply is discarded, so the call fails only when the Single itself fails, whatever reply
     * type comes back.
     */
    override fun publishTopic(clientIdentifier: ClientIdentifier, topic: String, value: ByteArray): Completable {
        return executeCommandWithResponse(
            clientIdentifier = clientIdentifier,
            command = Command.Request.PublishTopic(topic = topic, payload = value)
        )
            .ignoreElement()
    }

    /**
     * Only an AvailableContexts reply yields a list; any other reply is thrown inside map and
     * arrives as an error on the Single.
     */
    override fun getAvailableContexts(clientIdentifier: ClientIdentifier): Single<List<String>> {
        return executeCommandWithResponse(
            clientIdentifier = clientIdentifier,
            command = Command.Request.GetAvailableContexts
        )
            .map { commandResponse ->
                when (commandResponse) {
                    is Command.Response.AvailableContexts -> commandResponse.contexts
                    else -> throw IllegalArgumentException("Error retrieving command response from getAvailableContexts: $commandResponse")
                }
            }
    }

    /**
     * No command is sent to the device. The method filters the shared event stream by exact topic
     * name. In this class that stream is fed by the poller, so events arrive only while polling is
     * enabled. BUFFER keeps every event and puts no limit on the buffer.
     */
    override fun subscribeTopic(clientIdentifier: ClientIdentifier, topic: String): Flowable<ByteArray> {
        return subscriptionCombinationManager
            .getSubscriptionEventObservable()
            // buffer all events so that none are dropped
            .toFlowable(BackpressureStrategy.BUFFER)
            .doOnNext {
                logger.d(LOG_TAG, "subscribeTopic: onSubscriptionEvent: $it")
            }
            .filter { (topicName, _) ->
                topicName.value == topic
            }
            .map { (_, payload) ->
                payload
            }
    }

    /**
     * Every command goes through this call into the command manager's queue, whose worker connect
     * starts.
     */
    @CheckReturnValue
    private fun executeCommandWithResponse(
        clientIdentifier: ClientIdentifier,
        command: Command.Request
    ): Single<Command.Response> {
        return commandManager
            .enqueueCommand(
                clientIdentifier = clientIdentifier,
                command = command
            )
    }

    /**
     * fromCallable delays building the request until subscription. Ok maps to Ok, and SwitchToWifi
     * maps to a result carrying the SSID, password and broker IP. Every other reply, including
     * Error, ends in an IllegalArgumentException.
     */
    override fun useContext(clientIdentifier: ClientIdentifier, context: SOContext): Single<UseContextResponse> {
        return Single
            .fromCallable {
                Command.Request.UseContext(context)
            }
            .flatMap { useContextCommand ->
                executeCommandWithResponse(
                    clientIdentifier = clientIdentifier,
                    command = useContextCommand
                )
                    .doOnSubscribe {
                        logger.d(LOG_TAG, "useContext(context: ${context.name})")
                    }
                    .map { commandResponse ->
                        logger.d(LOG_TAG, "commandResponse for useContext is $commandResponse")
                        when (commandResponse) {
                            is Command.Response.Ok -> UseContextResponse.Ok
                            is Command.Response.SwitchToWifi -> {
                                UseContextResponse.SwitchToWifiAndConnectToBroker(
                                    ssid = commandResponse.ssid,
                                    password = commandResponse.wifiPassword,
                                    brokerIp = commandResponse.brokerIpAddress
                                )
                            }
                            else -> {
                                throw IllegalArgumentException("Error retrieving command response from useContext: $commandResponse")
                            }
                        }
                    }
            }
    }

    /**
     * Both Ok and SwitchToBLE count as a successful release. An Error reply becomes
     * ErrorRespondedException with the device's message, and every other reply becomes an
     * IllegalArgumentException.
     */
    override fun releaseContext(
        clientIdentifier: ClientIdentifier,
        context: SOContext
    ): Single<ConnectionManager.ReleaseContextResponse> {
        return Single
            .fromCallable {
                Command.Request.ReleaseContext(context)
            }
            .doOnSubscribe {
                logger.d(LOG_TAG, "releaseContext(context: ${context.name})")
            }
            .flatMap { releaseContextCommand ->
                executeCommandWithResponse(
                    clientIdentifier = clientIdentifier,
                    command = releaseContextCommand
                )
                    .map {
                        when (it) {
                            is Command.Response.Ok -> ConnectionManager.ReleaseContextResponse.Ok
                            is Command.Response.SwitchToBLE -> ConnectionManager.ReleaseContextResponse.Ok
                            is Command.Response.AvailableContexts -> {
                                throw IllegalArgumentException("release command over BLE responded with $it")
                            }
                            is Command.Response.SwitchToWifi -> {
                                throw IllegalArgumentException("release command over BLE responded with $it")
                            }
                            is Command.Response.Error -> {
                                throw ErrorRespondedException(it.message)
                            }
                            else -> {
                                throw IllegalArgumentException("release command over BLE responded with $it")
                            }
                        }
                    }
            }
    }

    /**
     * Sends the API key in an Authenticate command. Ok completes, Error becomes
     * ErrorRespondedException with the device's message, and any other reply becomes an
     * IllegalStateException.
     */
    override fun authenticate(clientIdentifier: ClientIdentifier, apiKey: String): Completable {
        return executeCommandWithResponse(clientIdentifier, Command.Request.Authenticate(apiKey))
            .flatMapCompletable { response ->
                logger.d(LOG_TAG, "response from command: $response")
                when (response) {
                    is Command.Response.Ok -> {
                        Completable.complete()
                    }
                    is Command.Response.Error -> {
                        Completable.error(
                            ErrorRespondedException(
                                response.message
                            )
                        )
                    }
                    else -> {
                        Completable.error(IllegalStateException("response for authentication was $response"))
                    }
                }
            }
    }

    /**
     * Uses the same reply mapping as authenticate: Ok completes, Error carries the device's
     * message, and any other reply fails with IllegalStateException.
     */
    override fun sendForceBleConnectionCommand(clientIdentifier: ClientIdentifier): Completable {

        return executeCommandWithResponse(clientIdentifier, Command.Request.ForceBleConnection)
            .flatMapCompletable { response ->
                when (response) {
                    is Command.Response.Ok -> {
                        Completable.complete()
                    }
                    is Command.Response.Error -> {
                        Completable.error(
                            ErrorRespondedException(
                                response.message
                            )
                        )
                    }
                    else -> {
                        Completable.error(IllegalStateException("response for forceBleConnection was $response"))
                    }
                }
            }
    }


}
