package com.pelberio.comm.sdk.ble.native_.scanner

import android.bluetooth.BluetoothDevice
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import java.util.UUID

/**
 * A central class taking care of scanning the ble network for known optics with our services advertised.
 */
interface BleScanner {
    /**
     * [CheckReturnValue]: looks up a bonded LE device with the given [deviceName]. If none is found,
     * a scan for peripherals advertising [serviceUUID] is started on subscription.
     *
     * @return a [Single] that emits the first matching device or an error.
     */
    @CheckReturnValue
    fun scanOrGetFromBondedDevices(deviceName: String, serviceUUID: UUID): Single<BluetoothDevice>
}
