/*
 * Reactive contract for a communication client. It exposes connection state, client identifier,
 * Wi-Fi credentials and context sets as streams, and offers context use, registration and release,
 * typed topic traffic and disconnect as operations. Almost every member is annotated so the
 * returned stream must be subscribed to take effect.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.TopicOut

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue

interface BaseSOCommOutsideAPI {
    @get:CheckReturnValue
    val connectionState: Observable<SOCommOutsideAPI.ConnectionState>

    @get:CheckReturnValue
    val clientIdentifier: Maybe<ClientIdentifier>

    @get:CheckReturnValue
    val wifiCredentials: Maybe<WifiCredentials>

    @get:CheckReturnValue
    val availableContexts: Observable<Set<SOContext>>

    @get:CheckReturnValue
    val contextsInUse: Observable<Set<SOContext>>

    /**
     * Unlike the other members, this has no return-value annotation.
     */
    val fileApi: SOCommFileApi

    @CheckReturnValue
    fun use(context: SOContext): Completable

    @CheckReturnValue
    fun registerDynamicContext(dynamicContext: SOContext): Completable

    @CheckReturnValue
    fun release(context: SOContext): Completable

    /**
     * The topic's type parameter fixes the type of every emitted value.
     */
    @CheckReturnValue
    fun <T> subscribeTopic(topic: TopicOut<T>): Observable<T>

    /**
     * The value must match the type parameter of the topic it is published on.
     */
    @CheckReturnValue
    fun <T> publishTopic(topic: TopicIn<T>, value: T): Completable

    @CheckReturnValue
    fun disconnect(): Completable
}
