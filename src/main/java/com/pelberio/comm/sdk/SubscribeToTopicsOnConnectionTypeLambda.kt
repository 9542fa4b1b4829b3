/*
 * Subscribes to one out-topic on a connection manager when the pair's flag asks for it, and
 * completes once that subscription is live. The stream is primed with an empty byte array, whose
 * arrival completes the returned completable. Later payloads are forwarded through
 * ForwardTopicData, and AwaitTopicSubscription runs on subscribe.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.TopicOut
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

internal class SubscribeToTopicsOnConnectionTypeLambda(
    private val connectionManager: ConnectionManager<*, *>,
    private val topic: TopicOut<*>,
    private val api: DefaultSOCommOutsideAPI,
    private val connectionType: ConnectionType
) :
    Function1<Pair<ClientIdentifier, Boolean>, CompletableSource> {

    // ------------- Lambda Functions ----------------

    /**
     * Handler that is called when the subscription to the topic starts.
     */
    private class SubscribeStartHandler(
        private val api: DefaultSOCommOutsideAPI,
        private val topic: TopicOut<*>,
        private val connectionType: ConnectionType
    ) : Function1<Disposable, Unit> {
        override fun invoke(disposable: Disposable) {
            // A fresh AwaitTopicSubscription is built for each subscription and applied to its
            // disposable at once.
            AwaitTopicSubscription(api, topic, connectionType)(disposable)
        }
    }

    /**
     * Handler for each payload received on the topic.
     */
    private class SubscribeTopicPayloadHandler(
        private val api: DefaultSOCommOutsideAPI,
        private val topic: TopicOut<*>
    ) : Function1<Any?, Completable> {
        override operator fun invoke(payload: Any?): Completable {
            // Payloads are cast to ByteArray; any other type throws ClassCastException, which
            // surfaces as a stream error.
            return ForwardTopicData(api, topic)(payload as ByteArray)
        }
    }

    /**
     * Completes the emitter once the first item arrives.
     */
    @Suppress("LocalVariableName")
    private fun CollectTopicPayload(subscribed: Ref.BooleanRef, emitter: CompletableEmitter) = {
        payload: ByteArray ->
        if (!subscribed.element) {
            // The flag keeps completion to one call. The empty start item always arrives first, so
            // it is the item that completes the emitter.
            subscribed.element = true
            emitter.onComplete()
        }
    }


    // ------------- Invoke Method ----------------

    override operator fun invoke(lastIdentifierAndBoolean: Pair<ClientIdentifier, Boolean>): CompletableSource {
        val (identifier, shouldSubscribeTopic) = lastIdentifierAndBoolean
        return if (shouldSubscribeTopic) {
            // Completion means the subscription was made, not that data arrived; errors go through
            // tryOnError because the emitter may already have completed.
            return Completable.create { emitter ->
                val subscribed = Ref.BooleanRef()
                // The empty start item only signals the subscription and is skipped afterwards
                connectionManager.subscribeTopic(identifier, topic.path)
                    .startWith(byteArrayOf())
                    .doOnNext(CollectTopicPayload(subscribed, emitter))
                    .skip(1)
                    .flatMapCompletable(SubscribeTopicPayloadHandler(api, topic))
                    .doOnSubscribe(SubscribeStartHandler(api, topic, connectionType))
                    .subscribe({}, { error -> emitter.tryOnError(error) })
            }
        } else {
            // No subscription is wanted for this topic, so it completes at once.
            Completable.complete()
        }
    }
}
