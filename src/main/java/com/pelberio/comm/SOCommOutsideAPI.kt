package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.SOContext
import com.pelberio.comm.definition.TopicIn
import com.pelberio.comm.definition.TopicOut
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue

/**
 * This is the interface SOComm users have access to
 */
interface SOCommOutsideAPI : BaseSOCommOutsideAPI {

    /**
     * Provides the currently available contexts.
     */
    @get:CheckReturnValue
    override val availableContexts: Observable<Set<@JvmSuppressWildcards SOContext>>

    /**
     * Provides all contexts currently in use.
     */
    @get:CheckReturnValue
    override val contextsInUse: Observable<Set<@JvmSuppressWildcards SOContext>>

    /**
     * Emits the wifi credentials.
     */
    @get:CheckReturnValue
    override val wifiCredentials: Maybe<WifiCredentials>

    /**
     * Emits the client identifier.
     */
    @get:CheckReturnValue
    override val clientIdentifier: Maybe<ClientIdentifier>

    /**
     * Returned directly, not wrapped in a reactive type, unlike the other accessors.
     */
    override val fileApi: SOCommFileApi

    /**
     * Emits each change of the connection state as one of the ConnectionState subtypes below.
     */
    @get:CheckReturnValue
    override val connectionState: Observable<ConnectionState>

    /**
     * Initiate a connection to a connectable device
     * Completable is either completed successfully or with an error.
     */
    @CheckReturnValue
    fun connect(deviceName: String): Completable

    /**
     * Initiate a disconnect from the connected client
     * Completable is either completed successfully or with an error.
     */
    @CheckReturnValue
    override fun disconnect(): Completable

    /**
     * Try to register a new context
     * Completable is either completed successfully or with an error.
     */
    @CheckReturnValue
    override fun registerDynamicContext(dynamicContext: SOContext): Completable

    /**
     * [publishTopic] publishes the [value] of [topic] to SOComm
     * Returns complete or error. Never emits values.
     */
    @CheckReturnValue
    override fun <T> publishTopic(topic: TopicIn<T>, value: T): Completable

    /**
     * [subscribeTopic] subscribes to a [TopicOut] published by SOComm.
     */
    @CheckReturnValue
    override fun <T> subscribeTopic(topic: TopicOut<T>): Observable<T>

    /**
     * Indicate that a context is currently in use.
     * Completable is either completed successfully or with an error.
     */
    @CheckReturnValue
    override fun use(context: SOContext): Completable

    /**
     * Indicate that a context is no longer in use.
     * Completable is either completed successfully or with an error.
     */
    @CheckReturnValue
    override fun release(context: SOContext): Completable

    /**
     * Sealed, so a when over ConnectionState can be exhaustive without an else branch. Only
     * Connected carries data: the connection type in use.
     */
    sealed class ConnectionState {

        /**
         * Plain objects would print their class name and hash; the fixed text keeps log output
         * readable.
         */
        object Disconnected : ConnectionState() {
            override fun toString(): String {
                return "ConnectionState.Disconnected"
            }
        }

        object Connecting : ConnectionState() {
            override fun toString(): String {
                return "ConnectionState.Connecting"
            }
        }

        /**
         * Data class, so two Connected states with the same connection type are equal, and
         * toString shows the type.
         */
        data class Connected(val connectionType: ConnectionType) : ConnectionState()

    }
}
