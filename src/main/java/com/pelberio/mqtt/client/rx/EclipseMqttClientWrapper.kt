/*
 * Wraps a blocking Paho MqttClient in RxJava types: connect, disconnect and publish return
 * Completables, and subscribe returns a shared Flowable per topic. Connection state lives in a
 * BehaviorRelay that connect, disconnect and the client's connectionLost callback update. connect
 * stores its options so that publish can reconnect when the client reports it is not connected. A
 * holder list, locked on itself, keeps one stream per topic, and each stream removes its own
 * holder when it terminates.
 */
package com.pelberio.mqtt.client.rx

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class EclipseMqttClientWrapper(
    override val clientId: UUID,
    private val mqttClient: MqttClient,
    private val maxSimultaneousPublishRequests: Int = 10
) : MqttClientWrapper {

    /**
     * LATEST keeps only the newest state for slow collectors, and the relay replays its current
     * value, which is Disconnected until connect succeeds.
     */
    override val connectionState: Flowable<MqttClientWrapper.State>
        get() = connectionStateRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Written by every connect and reused by retryConnectionError; before the first connect,
     * default options are used instead.
     */
    private var cachedConnectOptions: MqttConnectOptions? = null

    private val connectionStateRelay: BehaviorRelay<MqttClientWrapper.State> =
        BehaviorRelay.createDefault(MqttClientWrapper.State.Disconnected)

    private val disposable = CompositeDisposable()

    /**
     * Holds at most one entry per topic; subscribe and the stream's doFinally both change it only
     * while holding its lock.
     */
    private val topicSubscriptionHolders = mutableListOf<TopicSubscriptionHolder>()

    private class TopicSubscriptionHolder(
        val topic: String,
        val flowable: Flowable<SubscriptionItem>,
    )

    /**
     * equals and hashCode are overridden because a data class compares ByteArray fields by
     * reference; here payloads compare by content.
     */
    private data class SubscriptionItem(
        val topic: String,
        val payload: ByteArray
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SubscriptionItem

            if (topic != other.topic) return false
            if (!payload.contentEquals(other.payload)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = topic.hashCode()
            result = 31 * result + payload.contentHashCode()
            return result
        }
    }

    private val mqttCallback = object : MqttCallback {
        // Incoming messages are ignored here because each subscribe registers its own per-topic
        // listener.
        override fun messageArrived(topic: String?, message: MqttMessage?) = Unit

        // Only records the loss; reconnecting happens lazily through publish's retry.
        override fun connectionLost(cause: Throwable?) {
            connectionStateRelay.accept(MqttClientWrapper.State.Disconnected)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) = Unit
    }

    init {
        mqttClient.setCallback(mqttCallback)
    }

    /**
     * Fair permits limit how many blocking publish calls run at once; any further callers block
     * their io thread until a permit frees.
     */
    private val publishSemaphore = Semaphore(maxSimultaneousPublishRequests, true)

    /**
     * Connected is emitted only after the blocking connect returns; a failure reaches onError and
     * leaves the state unchanged.
     */
    override fun connect(options: MqttConnectOptions): Completable =
        Completable.fromAction {
            cachedConnectOptions = options
            mqttClient.connectWithResult(options)
            connectionStateRelay.accept(MqttClientWrapper.State.Connected)
        }.subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation())

    /**
     * Clears the disposables, waits 50 ms, then disconnects on an io thread; success and error
     * both end in Disconnected.
     */
    override fun disconnect(): Completable {
        // clear all
        return Completable.fromAction {
            disposable.clear()
        }.andThen(
            // wait 50ms after the cleanup
            Completable.timer(50L, TimeUnit.MILLISECONDS)
        ).observeOn(Schedulers.io()).andThen(
            // disconnect from network
            Completable.fromAction {
                try {
                    mqttClient.disconnect()
                } catch (e: MqttException) {
                    when (e.reasonCode) {
                        // Already disconnected or disconnecting counts as success, so repeated
                        // disconnect calls do not fail.
                        MqttException.REASON_CODE_CLIENT_ALREADY_DISCONNECTED.toInt(),
                        MqttException.REASON_CODE_CLIENT_DISCONNECTING.toInt() -> Unit
                        else -> throw e
                    }
                }
            }
        ).doOnComplete {
            connectionStateRelay.accept(MqttClientWrapper.State.Disconnected)
        }.doOnError {
            connectionStateRelay.accept(MqttClientWrapper.State.Disconnected)
        }
    }

    /**
     * Defaults to a non-retained message with QoS 1.
     */
    override fun publish(topic: String, payload: ByteArray) = publish(topic, payload, false, 1)

    override fun publish(
        topic: String,
        payload: ByteArray,
        retained: Boolean,
        qos: Int
    ): Completable = Completable
        .fromAction {
            // Checked before acquiring, so an invalid qos fails the Completable without taking a
            // permit.
            require(qos in 0..2) { "qos must be within [0..2], found $qos" }
            publishSemaphore.acquire()
            try {
                val message = MqttMessage(payload).apply {
                    isRetained = retained
                    this.qos = qos
                }
                mqttClient.publish(
                    topic,
                    message
                )
            } finally {
                // Released in finally so a failing publish still returns its permit.
                publishSemaphore.release()
            }
        }.subscribeOn(Schedulers.io()).retryConnectionError()

    /**
     * Callers share one underlying stream per topic; the broker subscription starts when the first
     * collector arrives.
     */
    override fun subscribe(topic: String): Flowable<ByteArray> =
        synchronized(topicSubscriptionHolders) {
            if (topicSubscriptionHolders.none { it.topic == topic }) {
                // BUFFER keeps every message that arrives while downstream is slow.
                val flowable = Flowable
                    .create<SubscriptionItem>({ emitter ->
                        mqttClient.subscribe(topic) { _, message ->
                            emitter.onNext(SubscriptionItem(topic, message.payload))
                        }
                    }, BackpressureStrategy.BUFFER)
                    // drop the holder and unsubscribe from the broker once the stream terminates
                    // or the last collector cancels
                    .doFinally {
                        // Locks because this can run on another thread while subscribe is adding a
                        // holder.
                        synchronized(topicSubscriptionHolders) {
                            topicSubscriptionHolders.removeAll { it.topic == topic }
                            // Unsubscribe errors are swallowed so that stream termination never
                            // throws.
                            if (mqttClient.isConnected) {
                                try {
                                    mqttClient.unsubscribe(topic)
                                } catch (e: Exception) {
                                    // ignore
                                }
                            }
                        }
                    }.share() // we want to dispatch all messages to all listeners
                topicSubscriptionHolders.add(TopicSubscriptionHolder(topic, flowable))
            }

            // Always finds a holder, because one was added above under the same lock if it was
            // missing.
            val topicSubscriptionHolder = topicSubscriptionHolders.first { it.topic == topic }

            topicSubscriptionHolder.flowable.filter { it.topic == topic }.map { it.payload }
        }

    /**
     * A not-connected error triggers a reconnect and then re-emits the original error, so retry
     * resubscribes the whole publish. retry(5) allows 6 attempts in total; any other error passes
     * straight through.
     */
    private fun Completable.retryConnectionError(): Completable = this
        .onErrorResumeNext { throwable ->
            // check Error, trigger connect again, and return Error after successful Connection
            if (throwable.isClientNotConnectedError()) {
                connect(cachedConnectOptions ?: MqttConnectOptions())
                    .andThen(Completable.error(throwable))
            } else {
                Completable.error(throwable)
            }
        }
        .retry(5) { throwable -> throwable.isClientNotConnectedError() } // try 5 times

    /**
     * Matches only an MqttException whose reason code is CLIENT_NOT_CONNECTED.
     */
    private fun Throwable.isClientNotConnectedError() = this
        .let {
            (it is MqttException && it.reasonCode == MqttException.REASON_CODE_CLIENT_NOT_CONNECTED.toInt())
        }
}
