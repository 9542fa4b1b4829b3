package com.pelberio.api.gettingstarted.mqtt

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import timber.log.Timber

/**
 * Anything thrown by publish reaches the subscriber as onError through Completable.create.
 */
fun MqttClient.rxPublish(publishTopic: Topics.Publish, message: MqttMessage): Completable =
    Completable.create { emitter ->
        Timber.v("Mqtt/Publish $publishTopic: $message")
        publish(publishTopic.toString(), message)
        if (!emitter.isDisposed) emitter.onComplete()
    }

fun MqttClient.rxSubscribe(
    subscribeTopic: Topics.Subscribe,
    qos: Int,
    logWithBody: Boolean = true,
    backPressureStrategy: BackpressureStrategy = BackpressureStrategy.BUFFER
): Flowable<MqttMessage> = Flowable.create(
    { emitter ->
        Timber.v("Mqtt/Subscribe $subscribeTopic")
        // The Paho callback thread delivers these messages, and the Flowable emits on that thread.
        subscribe(subscribeTopic.toString(), qos) { topic, message ->
            if (logWithBody) Timber.v(
                "Mqtt/Subscribe/Receive $topic: ${
                    message.toString().replace("\n", "")
                        .replace("\\s+".toRegex(), " ")
                }"
            )
            else Timber.v("Mqtt/Subscribe/Receive $topic")
            // Messages that arrive after cancellation are dropped.
            if (!emitter.isCancelled) emitter.onNext(message)
        }
        // Cancelling the Flowable unsubscribes the topic. Unsubscribe errors are only logged, so
        // cancelling never throws.
        emitter.setCancellable {
            Timber.v("Mqtt/Unsubscribe $subscribeTopic")
            try {
                unsubscribe(subscribeTopic.toString())
            } catch (e: Exception) {
                Timber.w("Error during unsubscribe: $e")
            }
        }
    }, backPressureStrategy
)

fun MqttClient.rxClientConnect(options: MqttConnectOptions): Completable {
    Timber.v("rxClientConnect(): isConnected=$isConnected")
    // isConnected is read when this is called, not on subscribe. A Completable built while
    // connected completes even if the link drops later.
    return if (isConnected)
        Completable.complete() // already connected, just return COMPLETED
    else
        Completable.create { emitter ->
            Timber.v("Mqtt/ClientConnect: $clientId ($serverURI)")
            val token = connectWithResult(options)
            // If connecting fails, the error is on the token rather than thrown. No signal is sent
            // once disposed.
            if (!emitter.isDisposed) token.exception?.let { emitter.onError(it) }
                ?: emitter.onComplete()
        }
}

fun MqttClient.rxClientDisconnect(timeoutInMs: Long = 500): Completable {
    Timber.v("rxClientDisconnect()")
    // Errors are swallowed, so a disconnect always completes. One at a time, and only while connected: Paho's forced
    // disconnect does not guard against a second call beside it (each marks the client disconnecting and quiesces it
    // for up to 30 s), and the service's disconnect and its onDestroy each run one; the second left the next
    // connection hearing none of its messages.
    return Completable.fromAction { synchronized(this) { if (isConnected) disconnectForcibly(timeoutInMs) } }.onErrorComplete()
}
