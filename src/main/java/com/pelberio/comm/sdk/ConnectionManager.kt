package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue

/**
 * This interface might be used to implement some different connection managers (i.e. BLE or NFC)
 * that can connect to an Swarovski Optik device and exchange messages. This feature might be helpful,
 * if you call a context, that needs a different communication unit and you want to switch back to
 * a previous one after you have left the resp. view controller.
 */
interface ConnectionManager<in ConnectParameter : ConnectionManager.ConnectionConnectParameter, ConnectResult : ConnectionManager.ConnectionConnectResult> {
    /**
     * Values emitted by getConnectionStateObservable(). Connecting and Disconnecting are
     * transitional, lying between the stable Disconnected and Connected states. Observers should
     * not treat them as final.
     */
    enum class ConnectionState {
        Disconnected,
        /**
         * Reported while connect() is still pending. A second connect() during an existing
         * connection is documented to fail with AlreadyConnectedException.
         */
        Connecting,
        Connected,
        /**
         * Reported while disconnect() is still pending. Calling disconnect() with no connection
         * yields AlreadyDisconnectedException, which callers may ignore.
         */
        Disconnecting
    }

    /**
     * Outcome of releaseContext(). Ok means the release needs nothing further from the caller.
     * SwitchBackToBLE tells the caller to return to the BLE connection manager, which fits the
     * switching between managers described in the interface documentation.
     */
    enum class ReleaseContextResponse {
        SwitchBackToBLE,
        Ok
    }

    /**
     * Marker type with no members. Each implementation supplies its own subtype carrying whatever
     * connect() needs, and the ConnectParameter bound ties a manager to it. Because that type
     * parameter is declared `in`, a manager accepting a broader parameter type can stand in
     * wherever one for a narrower subtype is expected.
     */
    interface ConnectionConnectParameter
    /**
     * Marker type for what connect() yields on success. ConnectResult is invariant, so callers get
     * back exactly the result type the implementation declared, with no widening.
     */
    interface ConnectionConnectResult

    /**
     * Observable that could be used to observe changes in the connection state.
     */
    @get:CheckReturnValue
    val connectionStateObservable: Observable<ConnectionState>

    /**
     * Connects to an SO device.
     *
     * @param parameter The parameter needed from the call to establish a connection.
     * @return  A [Single] that is completed when connection has successfully been established.
     * @throws com.pelberio.comm.sdk.exception.AlreadyConnectedException When a connection already exists.
     * @throws com.pelberio.comm.sdk.exception.CouldNotConnectException When a connection could not be established.
     */
    @CheckReturnValue
    fun connect(parameter: ConnectParameter): Single<ConnectResult>

    /**
     * Returns a list of all available contexts for the given [clientIdentifier].
     * Will return contexts controlling by this client as well as contexts not assigned to a user yet.
     *
     * @param clientIdentifier The identifier of the client.
     * @return A [Single] that
     *         will return the list of available contexts as soon as they are available.
     *         will emit a [com.pelberio.comm.sdk.exception.AuthenticationException] when the client is not authenticated.
     */
    @CheckReturnValue
    fun getAvailableContexts(clientIdentifier: ClientIdentifier): Single<List<String>>

    /**
     * Calls the passed [context] for the given [clientIdentifier].
     *
     * @param clientIdentifier The identifier of the client.
     * @param context The context, that needs to be called.
     * @return A [Single] that
     *         will return [UseContextResponse] as soon as it is determined if switch to this context is possible
     *         will emit a [com.pelberio.comm.sdk.exception.AuthenticationException] when the client is not authenticated.
     */
    @CheckReturnValue
    fun useContext(clientIdentifier: ClientIdentifier, context: SOContext): Single<UseContextResponse>

    /**
     * Release the passed [context] for the given [clientIdentifier].
     *
     * @param clientIdentifier The identifier of the client.
     * @param context The context, that needs to be released.
     * @return A [Single] that
     *         will return [ReleaseContextResponse] as soon as it is determined if switch to this context is possible
     *         will emit a [com.pelberio.comm.sdk.exception.AuthenticationException] when the client is not authenticated.
     */
    @CheckReturnValue
    fun releaseContext(clientIdentifier: ClientIdentifier, context: SOContext): Single<ReleaseContextResponse>

    /**
     * Subscribe a given [topic] for the given [clientIdentifier].
     *
     * @param clientIdentifier The identifier of the client.
     * @param topic The topic, that needs to be subscribed.
     * @return A [Flowable] that
     *         will return [ByteArray] as soon as it arrives
     *         will emit a [com.pelberio.comm.sdk.exception.AuthenticationException] when the client is not authenticated.
     */
    @CheckReturnValue
    fun subscribeTopic(clientIdentifier: ClientIdentifier, topic: String): Flowable<ByteArray>

    /**
     * Publishes the given [value] into [topic] for the given [clientIdentifier]
     *
     * @param clientIdentifier The identifier of the client.
     * @param topic The topic, that needs the [value].
     * @param value The value to send
     * @return A [Completable] that
     *         completes as soon as the publishing succeeded.
     *         emits a [com.pelberio.comm.sdk.exception.AuthenticationException] when the client is not authenticated.
     */
    @CheckReturnValue
    fun publishTopic(clientIdentifier: ClientIdentifier, topic: String, value: ByteArray): Completable

    /**
     * Disconnects from an SO device.
     *
     * @return  A [Completable] that returns when connection has successfully been disconnected.
     * @throws com.pelberio.comm.sdk.exception.AlreadyDisconnectedException When no connection exists. You do not have to worry about getting this exception. It is automatically send, when you call disconnect (you might ignore this exception).
     */
    @CheckReturnValue
    fun disconnect(): Completable

    /**
     * Authenticates the given [clientIdentifier] against the SO device by sending the given [apiKey].
     * When authentication has succeeded, [clientIdentifier] holds all authenticated services.
     * All subsequent calls from the given [clientIdentifier] to any device function will return in [AuthenticationException] until the [clientIdentifier] is authenticated again.
     *
     * @param clientIdentifier The client identifier to be authenticated.
     * @param apiKey The API key for the client that is trying to authenticate.
     * @return  A [Completable] that completes when authentication has succeeded and throws an AuthenticationException otherwise.
     */
    @CheckReturnValue
    fun authenticate(clientIdentifier: ClientIdentifier, apiKey: String): Completable
}
