/*
 * Wraps one MQTT client at a time, connecting it with retries, tracking its connection state and
 * guarding publish, subscribe and client-id calls behind a connected check. connect builds a new
 * client, blocks on its connect call, then forwards the client's state stream into a
 * BehaviorSubject. connectionStateObservable exposes that subject with repeated values removed.
 * disconnect tears this down in a fixed order and ends at Disconnected. The topic and id
 * operations first read the current state and fail with IllegalStateException unless it is
 * Connected.
 */
package com.pelberio.wifi.internal.mqtt

import com.pelberio.mqtt.client.rx.MqttClientBuilder
import com.pelberio.mqtt.client.rx.MqttClientWrapper
import com.pelberio.wifi.internal.logger.SOLogger
import com.pelberio.wifi.internal.util.RetryWithDelayWhen
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttConnectOptions

internal class MQTTConnectionManager(
    private val logger: SOLogger
) {

    private companion object {
        private const val LOG_TAG = "MQTTConnectionManager"
    }

    /**
     * Replaced by every connect and set to null by disconnect; requireMqttClient turns a null here
     * into an error.
     */
    private var mqttClient: MqttClientWrapper? = null

    /**
     * Starts at Disconnected and replays the latest state to each new subscriber, so firstOrError
     * in checkConnectedOrError always gets a value at once.
     */
    private val connectionStateRelay = BehaviorSubject.createDefault<ConnectionState>(ConnectionState.Disconnected)

    @get:CheckReturnValue
    val connectionStateObservable: Observable<ConnectionState> = connectionStateRelay.distinctUntilChanged()

    private val connectionDisposable = CompositeDisposable()

    @CheckReturnValue
    fun connect(
        host: String,
        port: Int,
        scheme: String,
        mqttClientId: UUID,
        mqttConnectOptions: MqttConnectOptions?
    ): Completable {
        return Completable.fromAction {
            logger.d(LOG_TAG, "MqttManager.connect(host: $host, port: $port, scheme: $scheme)")
            connectionStateRelay.onNext(ConnectionState.Connecting)

            // Stops the state forwarding set up by an earlier connect, so the previous client can
            // no longer write into the relay once a new client replaces it.
            connectionDisposable.clear()
            // Disconnects the previous client, if any, before it is replaced.
            mqttClient?.disconnect()?.onErrorComplete()?.blockingAwait()

            // These defaults apply only when the caller passes null options.
            val connectOptions = MqttConnectOptions().apply {
                maxInflight = 30
                connectionTimeout = 5
            }

            mqttClient = MqttClientBuilder().connectionUrl(scheme, host, port).clientId(mqttClientId).build()

            logger.d(LOG_TAG, "Created MqttClientWrapper, now awaiting connect()")

            // The connect attempt runs on a new thread, but blockingGet holds the calling thread
            // until it ends. Retries are configured as up to 10 with a 1500 ms delay, and
            // shouldRetry always answers true. blockingGet returns the final error, or null on
            // success, instead of throwing it.
            val exception = Single.just(Unit)
                .doOnSuccess { logger.d(LOG_TAG, "Trying to connect to MQTT broker (host: $host, port: $port)") }
                .subscribeOn(Schedulers.newThread())
                .flatMap { mqttClient!!.connect(mqttConnectOptions ?: connectOptions).andThen(Single.just(Unit)) }
                .doOnError {
                    logger.e(LOG_TAG, "Error in it.connect(): $it")
                }
                .retryWhen(
                    RetryWithDelayWhen(
                        maxRetries = 10,
                        retryDelay = 1_500,
                        retryDelayUnit = TimeUnit.MILLISECONDS,
                        shouldRetryPredicate = {
                            logger.d(LOG_TAG, "retrying connect")
                            true
                        }
                    )
                )
                // we don't need the result
                .ignoreElement()
                .doOnComplete {
                    logger.d(LOG_TAG, "Successfully connected to MQTT broker")
                }
                .blockingGet() // await result, so following code is blocking
            // Rethrowing makes the outer Completable fail, which reaches the doOnError below and
            // resets the state to Disconnected.
            if (exception != null) {
                throw exception
            }

            // Mirrors every later state change of this client into the relay until
            // connectionDisposable is cleared by disconnect or by the next connect.
            mqttClient!!.connectionState
                .flatMapCompletable { mqttConnectionState ->
                    Completable.fromAction {
                        connectionStateRelay.onNext(
                            when (mqttConnectionState) {
                                MqttClientWrapper.State.Connected -> ConnectionState.Connected
                                MqttClientWrapper.State.Disconnected -> ConnectionState.Disconnected
                            }
                        )
                    }
                }
                .subscribe()
                .addTo(connectionDisposable)

            logger.d(LOG_TAG, "mqttclient connected!")
        }
            .andThen(Single.defer { requireMqttClient().connectionState.firstOrError() })
            .map {
                logger.d(LOG_TAG, "mqttClient.connectionState = $it")
                // Takes the client's first reported state after connecting, read through
                // requireMqttClient inside defer. It uses the same mapping as the forwarding
                // above.
                when (it) {
                    MqttClientWrapper.State.Connected -> ConnectionState.Connected
                    MqttClientWrapper.State.Disconnected -> ConnectionState.Disconnected
                }
            }
            .doOnSuccess { connectionStateRelay.onNext(it) }
            .ignoreElement()
            .doOnError { e ->
                logger.e(LOG_TAG, "doOnError: emitting ConnectionManager.ConnectionState.Disconnected. $e")
                // Any failure, including exhausted retries, replaces the Connecting state emitted
                // earlier, so observers are not left waiting.
                connectionStateRelay.onNext(ConnectionState.Disconnected)
            }
    }


    /**
     * Disconnect from the MQTT broker.
     */
    @CheckReturnValue
    fun disconnect(): Completable {
        // concat runs the steps one after another. The client's disconnect Completable is obtained
        // when the result is subscribed. With no client, that step completes at once and the state
        // still goes Disconnecting then Disconnected.
        return Completable.concat(
            listOf(
                Completable.fromAction {
                    connectionStateRelay.onNext(ConnectionState.Disconnecting)
                },
                Completable.defer { mqttClient?.disconnect() ?: Completable.complete() },
                Completable.fromAction {
                    mqttClient = null
                },
                Completable.fromAction {
                    connectionDisposable.clear()
                },
                Completable.fromAction {
                    connectionStateRelay.onNext(ConnectionState.Disconnected)
                },
            )
        )
    }

    /**
     * Check if is Connected via [MQTTConnectionManager.connectionStateObservable] and pass this forward in case we are
     * currently not connected
     */
    @CheckReturnValue
    private fun checkConnectedOrError(actionName: String): Completable {
        // The current state arrives immediately from the BehaviorSubject. Only Connected
        // completes; Connecting, for example, fails with the action name in the message.
        return connectionStateObservable.firstOrError().flatMapCompletable { connectionState ->
            Completable.create { emitter ->
                if (connectionState == ConnectionState.Connected) {
                    emitter.onComplete()
                } else {
                    emitter.onError(
                        IllegalStateException(
                            "Currently not connected when trying to perform '$actionName'. ConnectionState: $connectionState"
                        )
                    )
                }
            }
        }
    }

    @CheckReturnValue
    fun publishTopic(topic: String, value: ByteArray, retained: Boolean, qos: Int): Completable {
        return checkConnectedOrError("publishTopic($topic)")
            .doOnComplete {
                logger.d(LOG_TAG, "publishTopic(topic: $topic)")
            }
            .andThen(
                Completable.defer {
                    // Deferred so the client is looked up only after the connected check has
                    // passed.
                    requireMqttClient().publish(topic, value, retained, qos)
                }
            )
    }

    @CheckReturnValue
    fun subscribeTopic(topic: String): Flowable<ByteArray> {
        return checkConnectedOrError("subscribeTopic($topic)")
            .andThen(Single.fromCallable { requireMqttClient() })
            .flatMapPublisher { client ->
                logger.d(LOG_TAG, "subscribeTopic($topic)")
                // The returned Flowable comes straight from the client, so its messages and
                // termination follow the client's subscription.
                client.subscribe(topic)
            }
    }

    @CheckReturnValue
    fun clientId(): Single<String> {
        return checkConnectedOrError("clientId()")
            .andThen(Single.fromCallable { requireMqttClient().clientId.toString() })
    }

    private fun requireMqttClient(): MqttClientWrapper {
        // This happens, for example, when an operation runs after disconnect has cleared the
        // client.
        return mqttClient ?: throw IllegalArgumentException("mqttClient is null")
    }

    /**
     * Connecting and Disconnecting are set only by this class, while Connected and Disconnected
     * also come from the client's own state stream.
     */
    enum class ConnectionState {
        Disconnected,
        Connecting,
        Connected,
        Disconnecting,
    }

}
