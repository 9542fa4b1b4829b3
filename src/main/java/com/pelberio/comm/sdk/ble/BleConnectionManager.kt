/*
 * Specialises the generic connection manager for BLE. Connecting takes a device name and yields a
 * client identifier, which the two BLE-only commands below then need.
 */
package com.pelberio.comm.sdk.ble

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.sdk.ConnectionManager

import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue

interface BleConnectionManager :
	ConnectionManager<BleConnectionManager.ConnectParameter, BleConnectionManager.ConnectResult> {

	@CheckReturnValue
	fun sendForceBleConnectionCommand(clientIdentifier: ClientIdentifier): Completable

    @CheckReturnValue
	fun setPollingEnabled(clientIdentifier: ClientIdentifier, enable: Boolean): Completable

	data class ConnectParameter(val deviceName: String) : ConnectionManager.ConnectionConnectParameter

	data class ConnectResult(
		val clientIdentifier: ClientIdentifier
	) : ConnectionManager.ConnectionConnectResult
}
