/*
 * Manages a single MQTT client connection and publishes its state as a stream that starts at
 * Disconnected. connect tears down any earlier client, builds a new one, retries the broker
 * connect on a new thread, and then mirrors the client's own state into the shared subject.
 * disconnect moves the state through Disconnecting back to Disconnected. publishTopic,
 * subscribeTopic and clientId first read the current state and fail unless it is Connected, then
 * use the stored client. The client field is set only after a connect succeeds, so it is null
 * while connecting.
 */
package com.pelberio.comm.wifi.mqtt

import com.pelberio.comm.wifi.util.RetryWithDelayWhen
import com.pelberio.logging.SOLogger
import com.pelberio.mqtt.client.rx.MqttClientBuilder
import com.pelberio.mqtt.client.rx.MqttClientWrapper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import java.util.concurrent.TimeUnit

internal class MQTTConnectionManager(private val logger: SOLogger) {

    private var mqttClient: MqttClientWrapper? = null

    /**
     * A BehaviorSubject keeps the latest state, so each new subscriber, including the check in
     * checkConnectedOrError, gets the current value at once.
     */
    private val connectionStateRelay: BehaviorSubject<ConnectionState> =
            BehaviorSubject.createDefault(ConnectionState.Disconnected)

    @get:CheckReturnValue
    val connectionStateObservable: Observable<ConnectionState> =
            connectionStateRelay.distinctUntilChanged()

    /**
     * Holds the subscription that forwards the current client's state changes. It is cleared on
     * reconnect and on disconnect, so a discarded client can no longer change the published state.
     */
    private val connectionDisposable = CompositeDisposable()

    @CheckReturnValue
    fun connect(host: String, port: Int): Completable {
        return Completable.fromAction {
                    logger.d(LOG_TAG, "MqttManager.connect(host: $host, port: $port)")
                    connectionStateRelay.onNext(ConnectionState.Connecting)
                    // Clearing comes before the old client is disconnected, so that client's
                    // Disconnected event cannot overwrite Connecting.
                    connectionDisposable.clear()
                    // onErrorComplete keeps a failing disconnect of the old client from aborting
                    // the new connect; blockingAwait holds the action until it finishes.
                    mqttClient?.disconnect()?.onErrorComplete()?.blockingAwait()
                    mqttClient = null
                    val client = MqttClientBuilder()
                            .connectionUrl("tcp", host, port)
                            .build()

                    logger.d(LOG_TAG, "Created MqttClientWrapper, now awaiting connect()")

                    // On a Completable, blockingGet returns the terminal Throwable, or null on
                    // success, so a failure that outlasts the retries arrives here as a value
                    // instead of being thrown inside the chain.
                    val exception = Single.just(Unit)
                            .doOnSuccess {
                                logger.d(LOG_TAG, "Trying to connect to MQTT broker (host: $host, port: $port)")
                            }
                            .subscribeOn(Schedulers.newThread())
                            .flatMap {
                                val options = MqttConnectOptions()
                                options.maxInflight = 30
                                // Paho measures connectionTimeout in seconds, so each attempt
                                // waits at most 5 seconds.
                                options.connectionTimeout = 5
                                client.connect(options).andThen(Single.just(Unit))
                            }
                            .doOnError { e ->
                                logger.e(LOG_TAG,"Error in it.connect(): $e")
                            }
                            .retryWhen(
                                    RetryWithDelayWhen(
                                            10,
                                            1500L,
                                            TimeUnit.MILLISECONDS
                                    ) {
                                        logger.d(LOG_TAG, "retrying connect")
                                        true
                                    }
                            )
                            .ignoreElement()
                            .doOnComplete { logger.d(LOG_TAG, "Successfully connected to MQTT broker") }
                            .blockingGet()

                    // Rethrowing fails the outer Completable, and its doOnError then publishes
                    // Disconnected.
                    if (exception != null) {
                        throw exception
                    }

                    // This subscription lasts for the life of this client and maps each of the
                    // wrapper's two states onto the matching ConnectionState.
                    client.connectionState.flatMapCompletable {
                        Completable.fromAction {
                            val newState = when (it) {
                                MqttClientWrapper.State.Connected -> ConnectionState.Connected
                                MqttClientWrapper.State.Disconnected -> ConnectionState.Disconnected
                            }
                            connectionStateRelay.onNext(newState)
                        }
                    }.subscribe().addTo(connectionDisposable)

                    // The field is assigned only here, after a successful connect, so
                    // requireMqttClient fails for any call made while the state is still
                    // Connecting.
                    mqttClient = client

                    logger.d(LOG_TAG, "mqttclient connected!")
                }
                .andThen(Single.defer {
                    // defer reads the field only after the action has run. Reading it at assembly
                    // time would see null or the previous client.
                    requireMqttClient().connectionState.firstOrError()
                })
                .map {
                    logger.d(LOG_TAG, "mqttClient.connectionState = $it")
                    when (it) {
                        MqttClientWrapper.State.Connected -> ConnectionState.Connected
                        MqttClientWrapper.State.Disconnected -> ConnectionState.Disconnected
                    }
                }
                .doOnSuccess { connectionState ->
                    connectionStateRelay.onNext(connectionState)
                }
                .ignoreElement()
                .doOnError { e ->
                    logger.e(LOG_TAG, "doOnError: emitting ConnectionManager.ConnectionState.Disconnected. $e")
                    connectionStateRelay.onNext(ConnectionState.Disconnected)
                }
    }

    @CheckReturnValue
    fun disconnect(): Completable {
        // Completable.concat subscribes to each step only after the previous one completes, so the
        // client is disconnected before the field and the forwarding subscription are dropped.
        return listOf(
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
                    // The final state is set explicitly, so it ends at Disconnected even after
                    // forwarding has stopped.
                    connectionStateRelay.onNext(ConnectionState.Disconnected)
                }
        ).let(Completable::concat)
    }

    @CheckReturnValue
    private fun checkConnectedOrError(actionName: String): Completable {
        // Because the subject always holds a value, firstOrError resolves immediately. Every state
        // other than Connected, including Connecting, produces an IllegalStateException that names
        // the action.
        return connectionStateObservable.firstOrError()
                .flatMapCompletable { connectionState ->
                    Completable.create { emitter ->
                        when (connectionState) {
                            ConnectionState.Connected -> emitter.onComplete()
                            else -> emitter.onError(
                                    IllegalStateException(
                                            "Currently not connected when trying to perform '$actionName'. ConnectionState: $connectionState"
                                    )
                            )
                        }
                    }
                }
    }

    @CheckReturnValue
    fun publishTopic(
            topic: String,
            value: ByteArray,
            retained: Boolean,
            qos: Int
    ): Completable {
        return checkConnectedOrError("publishTopic($topic)")
                .doOnComplete {
                    logger.d(LOG_TAG, "publishTopic(topic: $topic)")
                }
                .andThen(Completable.defer {
                    requireMqttClient().publish(topic, value, retained, qos)
                })
    }

    @CheckReturnValue
    fun subscribeTopic(topic: String): Flowable<ByteArray> {
        return checkConnectedOrError("subscribeTopic($topic)")
                .andThen(Single.fromCallable {
                    requireMqttClient()
                })
                .flatMapPublisher { client ->
                    logger.d(LOG_TAG, "subscribeTopic($topic)")
                    client.subscribe(topic)
                }
    }

    @CheckReturnValue
    fun clientId(): Single<String> {
        return checkConnectedOrError("clientId()")
                .andThen(Single.fromCallable {
                    requireMqttClient().clientId.toString()
                })
    }

    private fun requireMqttClient(): MqttClientWrapper {
        val client = mqttClient
        requireNotNull(client) { "mqttClient is null" }
        return client
    }

    /**
     * The wrapper reports only Connected and Disconnected. Connecting and Disconnecting come
     * solely from connect and disconnect.
     */
    enum class ConnectionState {
        Disconnected,
        Connecting,
        Connected,
        Disconnecting,
    }

    private companion object {
        private const val LOG_TAG = "MQTTConnectionManager"
    }
}
