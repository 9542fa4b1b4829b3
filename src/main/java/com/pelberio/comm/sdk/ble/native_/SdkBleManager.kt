/*
 * Declares the low-level GATT operations the SDK uses. These are a stream of connection status,
 * connecting to a named device that offers a given service, service discovery, and characteristic
 * reads and writes addressed by service and characteristic UUIDs. It also covers MTU query and
 * request, and disconnect.
 */
package com.pelberio.comm.sdk.ble.native_

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue

import java.util.UUID

interface SdkBleManager {

    /**
     * Both states are singleton objects, so a when over ConnectionStatus covers every case without
     * an else branch.
     */
    sealed class ConnectionStatus {
        object Connected : ConnectionStatus()
        object NotConnected : ConnectionStatus()
    }

    fun getConnectionStatus(): Observable<ConnectionStatus>

    @CheckReturnValue
    fun connect(
        serviceUUID: UUID,
        deviceName: String
    ): Completable

    @CheckReturnValue
    fun discoverServices(): Completable

    fun writeCharacteristics(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        value: ByteArray
    ): Single<ByteArray>

    fun readCharacteristics(
        serviceUUID: UUID,
        characteristicUUID: UUID
    ): Single<ByteArray>

    @CheckReturnValue
    fun sdkGetMtu(): Single<Int>

    @CheckReturnValue
    fun sdkDisconnect(): Completable

    @CheckReturnValue
    fun requestMaxPossibleMtu(): Completable
}
