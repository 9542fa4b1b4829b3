/*
 * Checks whether the device has a Bluetooth adapter and whether it is switched on, and reports the
 * outcome as a Completable.
 */
package com.pelberio.comm.sdk.ble

import android.bluetooth.BluetoothManager
import android.content.Context

import com.pelberio.comm.sdk.exception.BluetoothNotAvailableException
import com.pelberio.comm.sdk.exception.BluetoothNotEnabledException

import io.reactivex.Completable

class AndroidBluetoothEnabledChecker(private val context: Context) : BluetoothEnabledChecker {
	override fun verifyBluetoothEnabled(): Completable {
		// The check runs again on every subscription, not when this method is called.
		return Completable.create { emitter ->
			val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE)
				?.let { it as? BluetoothManager }
			val bluetoothAdapter = bluetoothManager?.adapter

			// A missing service, a service of another type or a null adapter all give
			// BluetoothNotAvailableException; a present but disabled adapter gives
			// BluetoothNotEnabledException.
			when {
				bluetoothAdapter == null -> emitter.onError(BluetoothNotAvailableException())
				bluetoothAdapter.isEnabled -> emitter.onComplete()
				else -> emitter.onError(BluetoothNotEnabledException())
			}
		}
	}
}
