/*
 * Declares a deferred check, as a Completable, of whether Bluetooth can be used.
 */
package com.pelberio.comm.sdk.ble

import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue

interface BluetoothEnabledChecker {
	@CheckReturnValue
	fun verifyBluetoothEnabled(): Completable
}
