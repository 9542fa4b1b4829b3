/*
 * Finds a Bluetooth LE device by name, first among bonded devices and otherwise through a
 * low-latency scan filtered on a service UUID. scanOrGetFromBondedDevices does the bonded lookup
 * at subscription time, and on a miss subscribes to startLeScan, which wraps a platform
 * ScanCallback in an Observable of LeScanResult values. Single and batch results are flattened
 * into individual ScanResults and filtered by device name. The first match ends the Single, and
 * the resulting disposal stops the platform scan through the emitter's cancellable.
 */
package com.pelberio.comm.sdk.ble.native_.scanner

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import com.pelberio.logging.SOLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class NativeBleScanner(private val context: Context, private val logger: SOLogger) : BleScanner {

    /**
     * Resolved on first access without locking, so this is not meant for concurrent first access;
     * it stays null when the BluetoothManager reports no adapter.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.NONE) {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    /**
     * [CheckReturnValue]: starts a LeScan filtered on the given [serviceUUID].
     * If the stream gets disposed the LeScan gets stopped again.
     *
     * Returns a stream of LeScanCallbacks.
     */
    @CheckReturnValue
    private fun startLeScan(
                serviceUUID: UUID
    ): Observable<LeScanResult> {
        // Each subscription registers its own callback and starts its own scan, so a retry below
        // starts a fresh scan rather than reusing one.
        return Observable.create { emitter: ObservableEmitter<LeScanResult> ->
            val leScanCallback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    super.onScanResult(callbackType, result)
                    logger.d(LOG_TAG, "onScanResult(callbackType: $callbackType, result: $result)")
                    emitter.onNext(LeScanResult.SingleScanResult(result))
                }

                override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                    super.onBatchScanResults(results)
                    logger.d(LOG_TAG, "onBatchScanResults(results: $results)")
                    // A null batch becomes an empty list, so the flatMap downstream emits nothing
                    // for it.
                    emitter.onNext(LeScanResult.BatchScanResult(results ?: emptyList()))
                }

                override fun onScanFailed(errorCode: Int) {
                    super.onScanFailed(errorCode)
                    logger.d(LOG_TAG, "onScanFailed(errorCode: $errorCode)")
                    // This terminates the stream, and the retry in scanOrGetFromBondedDevices then
                    // resubscribes.
                    emitter.onError(BLEScanFailedException(errorCode))
                }
            }

            // Registered before startScan so that disposal after a match, an error or the throw
            // below calls stopScan with this same callback instance.
            emitter.setCancellable {
                logger.d(LOG_TAG, "LeScan subscription cancelled, stopping LeScan now.")
                bluetoothAdapter?.bluetoothLeScanner?.stopScan(leScanCallback)
            }

            logger.d(LOG_TAG, "Starting LeScan for serviceUUID $serviceUUID")
            // A throw inside create reaches subscribers as onError, so the retry applies to it
            // too.
            val bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
                ?: throw IllegalStateException("bluetoothAdapter?.bluetoothLeScanner was null. Is bluetooth enabled?")

            bluetoothLeScanner.startScan(listOf(ScanFilter.Builder().setServiceUuid(ParcelUuid(serviceUUID)).build()), scanSettings(), leScanCallback)
        }
    }

    /**
     * CALLBACK_TYPE_ALL_MATCHES reports every matching advertisement rather than only the first or
     * lost ones.
     */
    private fun scanSettings(): ScanSettings =
            ScanSettings.Builder()
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()

    override fun scanOrGetFromBondedDevices(deviceName: String, serviceUUID: UUID): Single<BluetoothDevice> =
            Single.defer<BluetoothDevice> {
                // Only devices of type DEVICE_TYPE_LE whose name equals deviceName exactly match,
                // so a dual-mode bonded device falls through to scanning.
                val savedDevice = bluetoothAdapter?.bondedDevices?.find { it.type == BluetoothDevice.DEVICE_TYPE_LE && it.name == deviceName }

                if (savedDevice != null) {
                    logger.d(LOG_TAG, "device with name '$deviceName' found in list of bonded device: $savedDevice")
                    Single.just(savedDevice)
                } else {
                    logger.d(LOG_TAG, "device with name '$deviceName' not found in list of bonded device, will now initiate scanning.")
                    // retry(5) allows five resubscriptions, six scan attempts in all. The scan
                    // stream never completes, so firstOrError waits until a device whose name
                    // equals deviceName appears, an error remains after the retries, or the
                    // subscriber disposes. A device whose name is null never passes the filter.
                    startLeScan(serviceUUID = serviceUUID)
                            .observeOn(Schedulers.io())
                            .retry(5)
                            .flatMap { scanResult ->
                                when (scanResult) {
                                    is LeScanResult.SingleScanResult -> Observable.just(scanResult.result)
                                    is LeScanResult.BatchScanResult -> Observable.fromIterable(scanResult.results)
                                }
                            }
                            .filter { scanResult: ScanResult -> scanResult.device.name == deviceName }
                            .firstOrError()
                            .doOnSuccess { scanResult ->
                                logger.d(LOG_TAG, "scanResult: $scanResult")
                            }.map { scanResult: ScanResult ->
                                scanResult.device
                            }
                }
            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

    /**
     * Separates single and batch deliveries so the when in scanOrGetFromBondedDevices covers both
     * without an else branch.
     */
    private sealed class LeScanResult {
        data class SingleScanResult(val result: ScanResult) : LeScanResult()
        data class BatchScanResult(val results: List<ScanResult>) : LeScanResult()
    }

    /**
     * Thrown when the [BluetoothAdapter] signals a failed scan attempt.
     * [BLEScanFailedException.errorCode] is the service errorCode delivered with [ScanCallback.onScanFailed]
     */
    class BLEScanFailedException(val errorCode: Int) : RuntimeException("Bluetooth LE scan failed with errorCode $errorCode")

    /**
     * LOG_TAG tags every log call in this class.
     */
    private companion object {
        private const val LOG_TAG = "BleScanner"
    }
}
