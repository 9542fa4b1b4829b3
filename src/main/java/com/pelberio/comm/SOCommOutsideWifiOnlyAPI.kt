/*
 * Declares the Wi-Fi MQTT-only public API, which extends BaseSOCommOutsideAPI with two connect
 * overloads. Most inherited members are redeclared only to add CheckReturnValue, so that a
 * returned Completable or stream that is ignored gets flagged.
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

/**
 * A subset of [SOCommOutsideAPI] that supports Wi-Fi MQTT, but not Bluetooth.
 */
interface SOCommOutsideWifiOnlyAPI: BaseSOCommOutsideAPI {
    /**
     * This is the preferred overload, and the deprecation below points callers to it.
     */
    @CheckReturnValue
    fun connect (wifiSSID: String, wifiPassword: String): Completable

    /**
     * Establish a connection via Wi-Fi MQTT.
     */
    @Deprecated(
        "Declaring the broker host address manually is discouraged. You can safely ignore/suppress this deprecation warning if you are intending to use a custom port, though.",
        ReplaceWith("connect(wifiSSID, wifiPassword)")
    )
    /**
     * Still meant for callers who must give the broker host explicitly, for example to use a
     * custom port.
     */
    @CheckReturnValue
    fun connect(wifiSSID: String, wifiPassword: String, brokerHost: String): Completable

    @CheckReturnValue
    override fun disconnect(): Completable

    @CheckReturnValue
    override fun registerDynamicContext(dynamicContext: SOContext): Completable

    @CheckReturnValue
    override fun use(context: SOContext): Completable

    @CheckReturnValue
    override fun release(context: SOContext): Completable

    /**
     * On properties the annotation sits on the getter, because the returned stream is what callers
     * must use.
     */
    override val contextsInUse: Observable<Set<SOContext>>
        @CheckReturnValue
        get

    override val availableContexts: Observable<Set<SOContext>>
        @CheckReturnValue
        get

    /**
     * Unlike the other members, this one carries no CheckReturnValue annotation.
     */
    override val fileApi: SOCommFileApi

    override val wifiCredentials: Maybe<WifiCredentials>
        @CheckReturnValue
        get

    override val clientIdentifier: Maybe<ClientIdentifier>
        @CheckReturnValue
        get

    override val connectionState: Observable<SOCommOutsideAPI.ConnectionState>
        @CheckReturnValue
        get

    @CheckReturnValue
    override fun <T> publishTopic(topic: TopicIn<T>, value: T): Completable

    @CheckReturnValue
    override fun <T> subscribeTopic(topic: TopicOut<T>): Observable<T>
}
