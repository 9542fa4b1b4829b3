/*
 * Provides the connection and context logic shared by the SDK's outside-API modes, leaving
 * transport details to subclasses through modeSpecificConnect, modeSpecificDisconnect, useInternal
 * and releaseInternal. baseConnect runs these gates in order: a connection-state check, a
 * synchronized in-progress flag and a permission check. It then stops and restarts
 * contextActionQueue before handing off to the subclass. Use and release requests go through
 * contextActionQueue. Each request confirms the connection and current usage, calls the subclass,
 * then waits up to five seconds for contextsInUse to reflect the change. availableContexts and
 * contextsInUse are derived from connectionState and report empty sets whenever the state is not
 * Connected. disconnect stops the queue, runs the mode-specific teardown and clears the cached
 * identifier, credentials and connection subscriptions.
 */
package com.pelberio.comm.sdk

import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.comm.BaseSOCommOutsideAPI
import com.pelberio.comm.SOCommOutsideAPI.ConnectionState.Connected
import com.pelberio.comm.SOCommOutsideAPI.ConnectionState.Connecting
import com.pelberio.comm.SOCommOutsideAPI.ConnectionState.Disconnected
import com.pelberio.comm.WifiCredentials
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.sdk.exception.ContextNotAvailableException
import com.pelberio.comm.sdk.exception.ContextNotRegisteredException
import com.pelberio.comm.sdk.util.PermissionUtil
import com.pelberio.comm.util.rxjava.resubscribingReplayingShare
import com.pelberio.exception.NotConnectedException
import com.pelberio.exception.PermissionNotGrantedException
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * T fixes which ConnectParameter subtype a concrete mode accepts, so baseConnect and
 * modeSpecificConnect share one parameter type.
 */
internal abstract class AbstractSOCommOutsideApi<T : AbstractSOCommOutsideApi.ConnectParameter>(
    protected val permissionUtil: PermissionUtil,
    val logger: SOLogger,
    val availableContextsManager: AvailableContextsManager,
    val stateManager: StateManager
) : BaseSOCommOutsideAPI {

    protected companion object {
        const val SSH_USERNAME = "test"
        const val SSH_PORT = 1122
        const val LOG_TAG = "SDK"
    }

    /**
     * Items placed on contextActionQueue; performOperation maps Use to useAfterQueue and Release
     * to releaseAfterQueue.
     */
    protected sealed class ContextOperation {
        data class Use(val context: SOContext) : ContextOperation()
        data class Release(val context: SOContext) : ContextOperation()
    }

    /**
     * Default carries only a device name, while WifiOnly carries network and broker details;
     * baseConnect writes the parameter's toString into its log lines.
     */
    sealed class ConnectParameter {
        data class Default(val deviceName: String) : ConnectParameter()
        data class WifiOnly(val wifiSSID: String, val wifiPassword: String, val brokerHost: String) : ConnectParameter() {
            // the password is masked, as parameters end up in the log
            override fun toString(): String {
                return "WifiOnly(wifiSSID=$wifiSSID, wifiPassword=***, brokerHost=$brokerHost)"
            }
        }
    }

    // shared variables
    protected var cachedClientIdentifier: ClientIdentifier? = null
    /**
     * Subclasses add subscriptions whose lifetime should match the connection; disconnect clears
     * them.
     */
    protected val connectionDisposable = CompositeDisposable()
    /**
     * Read lazily by wifiCredentials and reset to null by disconnect.
     */
    protected var cachedWifiCredentials: WifiCredentials? = null

    /**
     * Emits Unit once each time a baseConnect chain ends in an error, whatever the cause.
     */
    protected val connectMethodFailedRelay: PublishRelay<Unit> = PublishRelay.create()
    /**
     * True from the moment a connect claims the slot inside the synchronized block until it
     * succeeds, fails after claiming, or is disposed.
     */
    protected val connectInProgress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Holds the subscription of the running connect, so clearing it in disconnect disposes that
     * connect and fires its doOnDispose.
     */
    private val connectSubscription = CompositeDisposable()

    /**
     * Assigned only after a connect completes; disconnect does not reset it.
     */
    protected var connectParameterPassedAtConnect: T? = null
    /**
     * Reset to false when a connect claims the slot and set to true at its success step;
     * doOnDispose reads it to decide whether to tear the connection down.
     */
    private var connectFinishedSuccessfully: Boolean = false

    /**
     * Signal used to end a use or release chain early; onErrorComplete swallows it, so the caller
     * sees a plain completion.
     */
    protected class ActionNotPerformableButShouldComplete : RuntimeException()

    /**
     * Mapping to a boolean plus distinctUntilChanged means switchMap resubscribes only when
     * connected flips, so Connecting followed by Disconnected (both false) keeps the same
     * empty-set source.
     */
    final override val availableContexts: Observable<Set<SOContext>> by lazy {
        connectionState
            .map { connectionState -> connectionState is Connected }
            .distinctUntilChanged()
            .switchMap { isConnected ->
                when (isConnected) {
                    true -> availableContextsManager.getAvailableContextsObservable().distinctUntilChanged().doOnNext { availableContexts -> logger.d(LOG_TAG, "availableContexts: ${availableContexts.joinToString { context -> context.name }}") }
                    false -> Observable.just(emptySet())
                }
            }
            .resubscribingReplayingShare()
            .observeOn(Schedulers.io())
    }

    /**
     * Contexts whose use call is under way; useAfterQueue adds a context before useInternal and
     * removes it afterwards, on both success and failure.
     */
    private val contextsPendingToBeUsedSubject = BehaviorSubject.createDefault(emptySet<SOContext>())

    /**
     * Example: the state manager reports {A, B} and B is pending, so {A} is emitted; in any state
     * other than Connected, the empty set is emitted instead.
     */
    final override val contextsInUse: Observable<Set<SOContext>> by lazy {
        Observables.combineLatest(
                        stateManager.contextsInUseObservable,
                        contextsPendingToBeUsedSubject,
                        connectionState
                ) { contextsInUse, contextsPendingToBeUsed, connectionState ->
                    if (connectionState is Connected) {
                        contextsInUse - contextsPendingToBeUsed
                    } else {
                        emptySet()
                    }
                }
                .distinctUntilChanged()
                .doOnNext { contextsInUse -> logger.d(LOG_TAG, "contextsInUse: ${contextsInUse.joinToString { context -> context.name }}") }
                .resubscribingReplayingShare()
                .observeOn(Schedulers.io())
    }

    /**
     * Generated on first access and then reused for the life of this instance; initialize(2048)
     * sets the RSA key size.
     */
    val keyPair: KeyPair by lazy {
        KeyPairGenerator.getInstance("RSA")
                .apply { initialize(2048) }
                .generateKeyPair()
    }

    // fails with the list of missing permissions if any required permission is not granted
    @CheckReturnValue
    private fun checkPermissions(action: String): Completable {
        // requiredPermissions is read when the Completable is built, but the grants are checked
        // only on subscribe.
        val permissions = requiredPermissions
        return Completable.create { emitter ->
            if (permissions.all { permission -> permissionUtil.checkGranted(permission) }) {
                emitter.onComplete()
            } else {
                // Only the permissions not granted at that moment are listed; for example, with
                // [A, B] required and only B denied, the error carries [B].
                emitter.onError(PermissionNotGrantedException(action, permissions.filter { permission -> !permissionUtil.checkGranted(permission) }))
            }
        }
    }

    // action queue
    protected val contextActionQueue: GenericQueue<ContextOperation> = object : GenericQueue<ContextOperation>(logger) {
        // Called by the queue for each enqueued operation; the returned Completable is the work
        // done for that request.
        override fun performOperation(operation: ContextOperation): Completable {
            return when (operation) {
                is ContextOperation.Use -> useAfterQueue(operation.context)
                is ContextOperation.Release -> releaseAfterQueue(operation.context)
            }
        }
    }

    /**
     * The queue is stopped before the mode-specific teardown, and local state is cleared only
     * after that teardown completes.
     */
    final override fun disconnect(): Completable {
        return contextActionQueue
                .stop()
                .andThen(modeSpecificDisconnect())
                .andThen(Completable.fromAction {
                    connectionDisposable.clear()
                    cachedClientIdentifier = null
                    cachedWifiCredentials = null

                    // Disposes any connect still running; its doOnDispose may call disconnect once
                    // more, and the per-call givenUp flag allows that at most once.
                    connectSubscription.clear()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe {
                    logger.d(LOG_TAG, "disconnect()")
                }
                .doOnComplete {
                    logger.d(LOG_TAG, "disconnect(): completed")
                }
                .doOnError { error ->
                    logger.e(LOG_TAG, "disconnect(): error: $error")
                }
    }

    @CheckReturnValue
    abstract fun modeSpecificDisconnect(): Completable

    fun baseConnect(parameter: T): Completable {
        // One flag per connect call, so each call can trigger its dispose-time teardown only once.
        val givenUp = AtomicBoolean(false)
        return connectionState
                .firstOrError()
                .observeOn(Schedulers.io())
                .flatMapCompletable {
                    // Only Disconnected lets the connect proceed; both Connecting and Connected
                    // fail immediately without touching connectInProgress.
                    when (it) {
                        is Disconnected -> Completable.complete()
                        is Connecting -> Completable.error(IllegalStateException("Still connecting from a previous call to .connect() (BaseSOCommOutsideAPI #2)"))
                        else -> Completable.error(IllegalStateException("Already connected!"))
                    }
                }
                .andThen(Completable.create {
                    // Locking on the instance makes the check and the set of connectInProgress one
                    // atomic step, which covers the window where a connect has started but
                    // connectionState does not yet show Connecting.
                    synchronized(this) {
                        if (connectInProgress.value == true) {
                            it.onError(IllegalStateException("Still connecting from a previous call to .connect() (BaseSOCommOutsideAPI #1)"))
                        } else {
                            connectInProgress.onNext(true)
                            connectFinishedSuccessfully = false
                            it.onComplete()
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .andThen(checkPermissions("SOCommOutsideAPI.connect()")
                // stop action queue (but maintain order)
                .andThen(contextActionQueue.stop())
                // start action queue (but maintain order)
                .andThen(contextActionQueue.start())
                .observeOn(Schedulers.io())
                .andThen(modeSpecificConnect(parameter))
                .doOnError { connectInProgress.onNext(false) })
                .andThen(Completable.fromAction {
                    // Clears the flag and marks success together, so a later dispose no longer
                    // triggers a teardown.
                    connectInProgress.onNext(false)
                    connectFinishedSuccessfully = true
                })
                .doOnComplete {
                    // Stores the parameter only on completion, so a failed or disposed connect
                    // leaves the previous value in place.
                    connectParameterPassedAtConnect = parameter
                }
                .observeOn(Schedulers.io())
                .doOnSubscribe {
                    logger.d(LOG_TAG, "connect(parameter: $parameter)")
                }
                .doOnComplete {
                    logger.d(LOG_TAG, "connect(parameter: $parameter): completed")
                }
                .doOnError {
                    // Runs for every error in the chain, including the state and in-progress
                    // rejections.
                    connectMethodFailedRelay.accept(Unit)
                    logger.e(LOG_TAG, "connect(parameter: $parameter): error: $it")
                }
                .doOnDispose {
                    // Disposing a connect always clears the in-progress flag. If the connect has
                    // not reached its success step yet, the half-built connection is torn down
                    // synchronously on the disposing thread, once: that disconnect disposes this
                    // connect again.
                    logger.d(LOG_TAG, "doOnDispose()")
                    connectInProgress.onNext(false)
                    if (!connectFinishedSuccessfully && givenUp.compareAndSet(false, true)) {
                        logger.d(LOG_TAG, "disposed before success, will give up connection")
                        disconnect().blockingAwait()
                    }
                }
                .doOnSubscribe { connectSubscription.add(it) }
    }

    abstract fun modeSpecificConnect(parameter: T): Completable

    final override val clientIdentifier: Maybe<ClientIdentifier>
        get() = Maybe.fromCallable {
            cachedClientIdentifier
        }

    final override fun use(context: SOContext): Completable {
        // Returns the queue's Completable for this request, so callers observe the result of
        // useAfterQueue as run by the queue.
        return this.contextActionQueue.enqueue(ContextOperation.Use(context))
    }

    @CheckReturnValue
    private fun useAfterQueue(context: SOContext): Completable {
        // The steps are: verify Connected, verify the context is available, skip if it is already
        // in use, mark it pending, call useInternal, unmark it, and then wait until contextsInUse
        // shows it.
        return this.checkConnected()
                .subscribeOn(Schedulers.io())
                .localCheckContextAvailable(context)
                .andThen(contextsInUse.firstOrError().flatMapCompletable { inUse ->
                    if (context in inUse) {
                        // This early exit skips both the pending mark and useInternal; the error
                        // is swallowed later, the pending removal does nothing, and the final wait
                        // passes at once because the context is already in the set.
                        logger.d(LOG_TAG, "${context.name} is already in use right now, no need to use it. Completing.")
                        Completable.error(ActionNotPerformableButShouldComplete())
                    } else {
                        Completable.complete()
                    }
                })
                .doOnComplete {
                    // Marking the context pending before useInternal keeps it hidden from
                    // contextsInUse until the whole use step has finished.
                    contextsPendingToBeUsedSubject.onNext((contextsPendingToBeUsedSubject.value ?: emptySet())
                            .toMutableSet()
                            .apply { add(context) }
                    )
                }
                .observeOn(Schedulers.io())
                .andThen(Completable.defer {
                    // Deferred so useInternal builds its Completable only when this point of the
                    // chain is reached, after the checks have passed.
                    useInternal(context)
                })
                .onErrorComplete { error -> error is ActionNotPerformableButShouldComplete }
                .observeOn(Schedulers.io())
                .onErrorResumeNext { error -> Completable
                        .fromAction {
                            // On any real failure the pending mark is removed before the error is
                            // passed on, so a failed context is not left hidden from
                            // contextsInUse.
                            contextsPendingToBeUsedSubject.onNext((contextsPendingToBeUsedSubject.value ?: emptySet())
                                    .toMutableSet()
                                    .apply { remove(context) }
                            )
                        }
                        .andThen(Completable.error(error))
                }
                .andThen(Completable.fromAction {
                    // Removing the mark lets contextsInUse include the context; the following wait
                    // fails with IllegalStateException if that has not happened within five
                    // seconds.
                    contextsPendingToBeUsedSubject.onNext((contextsPendingToBeUsedSubject.value ?: emptySet())
                            .toMutableSet()
                            .apply { remove(context) }
                    )
                })
                .andThen(contextsInUse
                        .filter { set -> context in set }
                        .firstOrError()
                        .ignoreElement()
                        .timeout(
                                5,
                                TimeUnit.SECONDS,
                                Completable.error(IllegalStateException("Use responded OK, but did not find the context in 'contextsInUse' in time."))
                        )
                )
                .observeOn(Schedulers.io())
                .doOnSubscribe {
                    logger.d(LOG_TAG, "use(context: ${context.name})")
                }
                .doOnComplete {
                    logger.d(LOG_TAG, "use(context: ${context.name}): completed")
                }
                .doOnError { error ->
                    logger.e(LOG_TAG, "use(context: ${context.name}): error: $error")
                }
    }

    abstract fun useInternal(context: SOContext): Completable

    final override fun release(context: SOContext): Completable {
        // Queued like use, so requests are handed to releaseAfterQueue through the same queue.
        return contextActionQueue
                .enqueue(ContextOperation.Release(context))
    }

    @CheckReturnValue
    private fun releaseAfterQueue(context: SOContext): Completable {
        // Checks Connected, skips if the context is not in use, calls releaseInternal, then waits
        // up to five seconds for the context to leave contextsInUse; when that wait expires, the
        // error is the timeout operator's default exception.
        return this.checkConnected()
                .subscribeOn(Schedulers.io())
                .andThen(contextsInUse.firstOrError().flatMapCompletable { inUse ->
                    if (context in inUse) {
                        Completable.complete()
                    } else {
                        logger.d(LOG_TAG, "${context.name} is not in use right now, no need to release it. Completing.")
                        // onErrorComplete sits after the wait, so this early exit skips both
                        // releaseInternal and the wait, and then completes.
                        Completable.error(ActionNotPerformableButShouldComplete())
                    }
                })
                .andThen(Completable.defer {
                    releaseInternal(context)
                })
                .observeOn(Schedulers.io())
                .andThen(
                        contextsInUse
                                .filter { set -> context !in set }
                                .firstOrError()
                                .ignoreElement()
                                .timeout(5, TimeUnit.SECONDS)
                )
                .onErrorComplete { error -> error is ActionNotPerformableButShouldComplete }
                .doOnSubscribe {
                    logger.d(LOG_TAG, "release(context: $context)")
                }
                .doOnComplete {
                    logger.d(LOG_TAG, "release(context: $context): completed")
                }
                .doOnError { error ->
                    logger.e(LOG_TAG, "release(context: $context): error: $error")
                }
    }

    abstract fun releaseInternal(context: SOContext): Completable

    final override fun registerDynamicContext(dynamicContext: SOContext): Completable {
        // Delegates the registration to availableContextsManager and only adds logging around it.
        return availableContextsManager.registerDynamicContext(dynamicContext)
                .doOnSubscribe {
                    logger.d(LOG_TAG, "registerDynamicContext(dynamicContext: $dynamicContext)")
                }
                .doOnComplete {
                    logger.d(LOG_TAG, "registerDynamicContext(dynamicContext: $dynamicContext): completed")
                }
    }

    @CheckReturnValue
    protected fun checkConnected(): Completable {
        return connectionState
                .firstOrError()
                .flatMapCompletable {
                    if (it is Connected) {
                        Completable.complete()
                    } else {
                        Completable.error(NotConnectedException())
                    }
                }
    }

    @CheckReturnValue
    protected fun Completable.localCheckContextAvailable(context: SOContext): Completable {
        return this.andThen(
                availableContextsManager.getAvailableContextsObservable()
                        .firstOrError()
                        .timeout(5, TimeUnit.SECONDS)
                        .flatMapCompletable { availableContexts ->
                            if (context in availableContexts) {
                                Completable.complete()
                            } else {
                                availableContextsManager.checkContextIsRegistered(context)
                                        .flatMapCompletable { contextIsRegistered ->
                                            if (contextIsRegistered) {
                                                Completable.error(ContextNotAvailableException(context))
                                            } else {
                                                Completable.error(ContextNotRegisteredException(context))
                                            }
                                        }
                            }
                        }
        )
    }

    /**
     * Read by checkPermissions on every connect, so a subclass may return a different list per
     * call.
     */
    abstract val requiredPermissions: List<String>

    override val wifiCredentials: Maybe<WifiCredentials>
        get() = Maybe.fromCallable {
            this.cachedWifiCredentials
        }

    /**
     * Lets subclasses store or clear the credentials that wifiCredentials exposes.
     */
    protected fun setWifiCredentials(wifiCredentials: WifiCredentials?) {
        cachedWifiCredentials = wifiCredentials
    }
}
