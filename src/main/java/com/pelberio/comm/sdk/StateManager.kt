/*
 * Tracks which contexts are in use and which outgoing topics have live subscriptions, together
 * with the connection type each topic is subscribed on. Every public operation is wrapped in a
 * deferred Rx type, so nothing runs until the caller subscribes, and each body synchronizes on one
 * lock that guards both the context relay and the topic list. Contexts are added with a disposable
 * and released by name. Releasing a context clears its disposable and drops the topic
 * subscriptions that no remaining context lists among its outTopics. Incoming payloads are pushed
 * into each topic's subject, and getTopicSubscription exposes that subject. On WiFi loss, each
 * WiFi context is released in sequence.
 */
package com.pelberio.comm.sdk

import com.jakewharton.rxrelay2.BehaviorRelay
import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.FileTopic
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.TopicOut
import com.pelberio.logging.SOLogger
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Manages states of publishers and subscribers
 * Handles states related to BLE/WiFi switching
 */
internal class StateManager(private val logger: SOLogger) {
    /**
     * Shared by every method body that touches the relay or the topic list; onWifiConnectionLost
     * only reaches it through onContextReleased.
     */
    private val lock = Any()
    /**
     * Holds immutable snapshot sets: each update copies the current set, changes the copy and
     * accepts it, so observers always receive a whole set. The empty default means a snapshot
     * exists before the first add.
     */
    private val contextSubscriptionsInUseRelay: BehaviorRelay<Set<ContextSubscription>> =
        BehaviorRelay.createDefault(emptySet())
    /**
     * Lookups by topic take the first matching entry, and
     * addDisposableForTopicSubscriptionOnConnectionManager appends without checking for an
     * existing one.
     */
    private val topicSubscriptions = mutableListOf<TopicSubscription>()

    /**
     * subscribedOn is mutable so setTopicSubscribedOn can move a topic to another connection type
     * without replacing its subject, which keeps current observers attached.
     */
    sealed class TopicSubscription(val topic: TopicOut<*>, var subscribedOn: ConnectionType) {
        abstract val itemSubject: Subject<ByteArray>
        // Holds the connection-side subscription and is cleared whenever the topic is removed or
        // the connection drops.
        val disposable = CompositeDisposable()
        // Set only when the entry is created on BLE and never reset here, even if subscribedOn
        // later changes to WIFI.
        var isSubscribedToBLEPolling = false

        companion object {
            /**
             * Retained topics replay their last payload to late subscribers; other topics do not.
             */
            fun create(topic: TopicOut<*>, subscribedOn: ConnectionType): TopicSubscription =
                if (topic.isRetained) Retained(topic, subscribedOn) else NotRetained(
                    topic,
                    subscribedOn
                )
        }

        class Retained(topic: TopicOut<*>, subscribedOn: ConnectionType) :
            TopicSubscription(topic, subscribedOn) {

            // Ensure the latest payload is always repeated as soon as a subscriber subscribes
            override val itemSubject: Subject<ByteArray> = BehaviorSubject.create()
        }

        class NotRetained(topic: TopicOut<*>, subscribedOn: ConnectionType) :
            TopicSubscription(topic, subscribedOn) {
            /**
             * Late subscribers receive only payloads pushed after they subscribe.
             */
            override val itemSubject: Subject<ByteArray> = PublishSubject.create()
        }
    }

    /**
     * Uses reference equality, so adding the same context twice yields two set members; release
     * removes only the first one whose name matches.
     */
    private class ContextSubscription(val context: SOContext) {
        val disposable = CompositeDisposable()
    }

    /**
     * Because the relay replays its current set, each new observer immediately receives the
     * contexts in use.
     */
    val contextsInUseObservable: Observable<Set<SOContext>>
        get() = contextSubscriptionsInUseRelay.map { subscriptions ->
            subscriptions.map { it.context }.toSet()
        }

    @CheckReturnValue
    fun onDisconnected(): Completable =
        Completable.fromAction {
            synchronized(lock) {
                // Ensure all contextSubscriptionsInUseRelay get disposed + cleared before deleting them
                logger.d(TAG, "onDisconnected()")
                // clear() disposes the held disposables but leaves each composite reusable.
                contextSubscriptionsInUseRelay.value?.forEach { it.disposable.clear() }
                contextSubscriptionsInUseRelay.accept(emptySet())

                // Ensure stateManager also removes the TopicSubscriptions,
                // as they're not used anymore if the appropriate context gets deleted.
                topicSubscriptions.forEach { it.disposable.clear() }
                topicSubscriptions.clear()
            }
        }

    @CheckReturnValue
    fun addContextInUse(context: SOContext, disposable: Disposable): Completable =
        Completable.fromAction {
            synchronized(lock) {
                logger.d(TAG, "addContextInUse(context: ${context.name})")

                // Copy, add, then freeze, so the snapshot that was previously emitted is never
                // mutated.
                contextSubscriptionsInUseRelay.accept(
                    (contextSubscriptionsInUseRelay.value ?: emptySet()).toMutableSet().apply {
                        add(ContextSubscription(context).apply {
                            this.disposable.add(disposable)
                        })
                    }.toSet()
                )
            }
        }

    @CheckReturnValue
    fun getTopicSubscription(topic: TopicOut<*>): Observable<ByteArray> =
        Observable.defer {
            synchronized(lock) {
                logger.d(TAG, "getTopicSubscription(topic: $topic)")

                return@defer topicSubscriptions.find { it.topic == topic }?.itemSubject
                    ?: throw TopicSubscriptionNotFound(topic)
            }
        }

    @CheckReturnValue
    fun onContextReleased(context: SOContext): Completable =
        Completable.fromAction {
            synchronized(lock) {
                logger.d(TAG, "onContextReleased(context: $context)")

                // A mutable copy, so the relay's snapshot stays untouched until the single accept
                // at the end.
                val contextsInUse = contextSubscriptionsInUseRelay.value?.toMutableSet() ?: mutableSetOf()
                // Matches by name, not by context equality.
                val contextSubscriptionToBeReleased = contextsInUse.firstOrNull { contextSubscription ->
                    contextSubscription.context.name == context.name
                }

                logger.d(
                    TAG,
                    "contextsInUse: ${contextsInUse.joinToString(separator = ", ") { it.context.name }}"
                )
                logger.d(TAG, "contextSubscriptionToBeReleased: $contextSubscriptionToBeReleased")

                // If no context matches, nothing is cleared and the relay does not emit.
                if (contextSubscriptionToBeReleased != null) {
                    contextSubscriptionToBeReleased.disposable.clear()
                    contextsInUse.remove(contextSubscriptionToBeReleased)

                    // Remove all TopicSubscriptions from the corresponding context
                    // that no remaining context still uses
                    contextSubscriptionToBeReleased.context.outTopics.forEach { topic ->
                        var isTopicToBeRemoved = true
                        // Example: A has outTopics {t1, t2} and B has {t2}. Releasing A removes
                        // the t1 subscription but keeps t2, because B still lists it.
                        contextsInUse.forEach { contextInUse ->
                            if (contextInUse.context.outTopics.any { outTopicInUse -> outTopicInUse == topic }) {
                                isTopicToBeRemoved = false
                                // This only skips to the next context; since the flag can only
                                // become false, the result is unchanged.
                                return@forEach
                            }
                        }

                        if (isTopicToBeRemoved) {
                            // Every entry for the topic is removed, and each one's disposable is
                            // cleared first.
                            topicSubscriptions.removeAll { subscription ->
                                if (subscription.topic == topic) {
                                    subscription.disposable.clear()

                                    return@removeAll true
                                } else {
                                    return@removeAll false
                                }
                            }
                        }
                    }

                    // Emitted once, after all topic removals are done.
                    contextSubscriptionsInUseRelay.accept(contextsInUse.toSet())
                }
            }
        }

    @CheckReturnValue
    fun containsTopicForSubscribe(topic: TopicOut<*>): Single<Boolean> =
        Single.fromCallable {
            synchronized(lock) {
                logger.d(TAG, "containsTopicForSubscribe(topic: $topic)")

                // Checks for an existing topic subscription, while containsContextToSubscribe
                // checks whether any context in use declares the topic.
                return@fromCallable topicSubscriptions.any { it.topic == topic }
            }
        }

    @CheckReturnValue
    fun containsContextToSubscribe(topic: TopicOut<*>): Single<Boolean> =
        Single.fromCallable {
            synchronized(lock) {
                logger.d(TAG, "containsContextToSubscribe(topic: $topic)")

                // Looks at the declared outTopics of contexts in use, whether or not a
                // subscription exists yet.
                return@fromCallable contextSubscriptionsInUseRelay.value?.any { contextSubscription ->
                    contextSubscription.context.outTopics.contains(topic)
                } ?: false
            }
        }

    @CheckReturnValue
    fun containsTopicForPublish(topic: TopicIn<*>): Single<Boolean> =
        Single.fromCallable {
            synchronized(lock) {
                logger.d(TAG, "containsTopicForPublish(topic: $topic)")

                return@fromCallable contextSubscriptionsInUseRelay.value?.any { contextSubscription ->
                    contextSubscription.context.inTopics.contains(topic)
                } ?: false
            }
        }

    @CheckReturnValue
    fun containsTopicForFile(topic: FileTopic): Single<Boolean> =
        Single.fromCallable {
            synchronized(lock) {
                logger.d(TAG, "containsTopicForFile(topic: $topic)")

                return@fromCallable contextSubscriptionsInUseRelay.value?.any { contextSubscription ->
                    contextSubscription.context.fileTopics.contains(topic)
                } ?: false
            }
        }

    @CheckReturnValue
    fun onNewTopicSubscriptionItem(topic: TopicOut<*>, data: ByteArray): Completable =
        Completable.fromAction {
            synchronized(lock) {
                logger.d(TAG, "onNewTopicSubscriptionItem(topic: $topic)")

                // Payloads for a topic without a subscription are dropped silently; a Retained
                // subject keeps the last payload for later observers.
                topicSubscriptions.firstOrNull { it.topic == topic }?.itemSubject?.onNext(data)
            }
        }

    @CheckReturnValue
    fun addDisposableForTopicSubscriptionOnConnectionManager(
        topic: TopicOut<*>,
        connectionType: ConnectionType,
        disposable: Disposable
    ): Completable =
        Completable.fromAction {
            synchronized(lock) {
                logger.d(
                    TAG,
                    "addDisposableForTopicSubscriptionOnConnectionManager(topic: $topic, connectionType: $connectionType)"
                )
                // Always appends a new entry with a fresh subject.
                topicSubscriptions.add(
                    TopicSubscription.create(topic, connectionType)
                        .apply { this.disposable.add(disposable) }.apply {
                            // Only BLE marks the entry as subscribed to BLE polling.
                            if (connectionType == ConnectionType.BLE) {
                                this.isSubscribedToBLEPolling = true
                            }
                        }
                )
            }
        }

    fun isTopicAlreadySubscribedOnBle(topic: TopicOut<*>): Single<Boolean> =
        Single.fromCallable {
            synchronized(lock) {
                // An unknown topic yields false.
                return@fromCallable topicSubscriptions.firstOrNull { it.topic == topic }?.isSubscribedToBLEPolling
                    ?: false
            }
        }

    fun isTopicAlreadySubscribedOnWifi(topic: TopicOut<*>): Maybe<Boolean> =
        Maybe.fromCallable {
            synchronized(lock) {
                // A null result makes the Maybe complete empty, so callers can tell an unknown
                // topic apart from one subscribed on another type.
                return@fromCallable topicSubscriptions.firstOrNull { it.topic == topic }
                    ?.let { it.subscribedOn == ConnectionType.WIFI }
            }
        }

    @CheckReturnValue
    fun setTopicSubscribedOn(topic: TopicOut<*>, connectionType: ConnectionType): Completable =
        Completable.fromAction {
            synchronized(lock) {
                logger.d(TAG, "setTopicSubscribedOn(topic: $topic, connectionType: $connectionType)")

                // A missing topic reaches the subscriber as a NoSuchElementException error.
                topicSubscriptions.firstOrNull { it.topic == topic }?.apply {
                    this.subscribedOn = connectionType
                } ?: throw NoSuchElementException("Topic $topic not found as subscription")
            }
        }

    @CheckReturnValue
    fun getAllUsedTopicsNotSubscribedOnWifi(): Single<List<TopicOut<*>>> =
        Single.fromCallable {
            synchronized(lock) {
                logger.d(TAG, "getAllUsedTopicsNotSubscribedOnWifi()")

                // Includes every entry whose type is anything other than WIFI.
                return@fromCallable topicSubscriptions
                    .filter { it.subscribedOn != ConnectionType.WIFI }
                    .map { it.topic }
            }
        }

    @CheckReturnValue
    fun getAllTopicsToSwitchBackToBLE(): Single<List<TopicOut<*>>> =
        Single.fromCallable {
            synchronized(lock) {
                logger.d(TAG, "getAllTopicsToSwitchBackToBLE()")

                val contextsInUse = contextSubscriptionsInUseRelay.value ?: setOf()
                // Example: topic t is subscribed on WIFI. If a WIFI context in use lists t, it is
                // kept out of the result. If only BLE contexts list it, or no context lists it at
                // all, it is returned.
                val topics = topicSubscriptions
                    .filter { it.subscribedOn == ConnectionType.WIFI }
                    .filter { subscription ->
                        contextsInUse.none { contextSubscription ->
                            contextSubscription.context.outTopics.any { topic ->
                                subscription.topic == topic
                            } && contextSubscription.context.connectionType == ConnectionType.WIFI
                        }
                    }
                    .map { subscription -> subscription.topic }

                return@fromCallable topics
            }
        }

    @CheckReturnValue
    fun onWifiConnectionLost(): Completable =
        Completable.defer {
            // Deferred, so the context snapshot is read when subscribed, not when called.
            logger.d(TAG, "onWifiConnectionLost()")

            val contextsInUse = contextSubscriptionsInUseRelay.value ?: setOf()
            logger.d(
                TAG,
                "onWifiConnectionLost(): contextInUse: ${contextsInUse.joinToString(separator = ", ") { contextSubscription ->
                    contextSubscription.context.name + " (" + contextSubscription.context.connectionType + ")"
                }}"
            )
            // Releases run one after another, each taking the lock in turn; with no WiFi contexts
            // the result completes at once.
            Completable.concat(contextsInUse
                .filter { contextSubscription ->
                    // On WiFi connection loss, TopicSubscriptions for WiFi client should be removed and released
                    contextSubscription.context.connectionType == ConnectionType.WIFI
                }
                .map { contextSubscription ->
                    onContextReleased(contextSubscription.context)
                })
        }

    /**
     * Carries the same message as the error from setTopicSubscribedOn and can be caught as
     * NoSuchElementException.
     */
    class TopicSubscriptionNotFound(topic: TopicOut<*>) : NoSuchElementException("Topic $topic not found as subscription")

    companion object {
        /**
         * Log tag passed to the logger in every debug message.
         */
        private const val TAG = "StateManager"
    }
}
