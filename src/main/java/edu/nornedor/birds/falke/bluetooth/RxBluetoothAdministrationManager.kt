package edu.nornedor.birds.falke.bluetooth

import io.reactivex.Completable

/**
 * Adapter control exposed through RxJava. getConnStatus treats an exception from
 * isBluetoothEnabled as the adapter being on, so it reports plain Disconnected.
 */
interface RxBluetoothAdministrationManager {

    /**
     * Checks if the bluetooth adapter is enabled.
     * @return True, if it is enabled, False otherwise
     */
    fun isBluetoothEnabled(): Boolean

    /**
     * Enables the bluetooth adapter.
     * @return [Completable] which completes or errors when the adapter was enabled or if it could not be enabled.
     */
    fun enableBluetooth(): Completable

    /**
     * Disables the bluetooth adapter.
     */
    fun disableBluetooth()

    /**
     * Make sure that bluetooth is enabled.
     * @return [Completable] that completes when bluetooth adapter is enabled or errors if it's not (permissions needed, turned off or any other reason).
     */
    fun ensureBluetoothEnabled(): Completable
}
