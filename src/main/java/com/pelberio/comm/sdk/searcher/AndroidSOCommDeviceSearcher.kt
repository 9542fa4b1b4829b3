/*
 * Scans for Bluetooth LE devices advertising one service UUID and streams a growing, deduplicated
 * list of what it finds. search() chains a permission check, an adapter-enabled check and then the
 * scan as Rx streams, so the scan starts only after both checks complete. startLeScan wraps the
 * platform ScanCallback in an Observable that emits single or batch results as LeScanResult.
 * search() converts those results to FoundDevice and merges them into a list guarded by a lock.
 * Disposing the search stream disposes the scan subscription, whose cancellable stops the platform
 * scan.
 */
package com.pelberio.comm.sdk.searcher

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.ParcelUuid
import android.os.SystemClock

import com.pelberio.comm.SOCommDeviceSearcher
import com.pelberio.comm.SOCommDeviceSearcher.FoundDevice
import com.pelberio.comm.SOCommDeviceSearcher.ScanFailedException
import com.pelberio.comm.sdk.exception.BluetoothNotAvailableException
import com.pelberio.comm.sdk.exception.BluetoothNotEnabledException
import com.pelberio.comm.sdk.searcher.AndroidSOCommDeviceSearcher.LeScanResult.BatchScanResult
import com.pelberio.comm.sdk.searcher.AndroidSOCommDeviceSearcher.LeScanResult.SingleScanResult
import com.pelberio.comm.sdk.util.PermissionUtil
import com.pelberio.comm.shared.uuidhandler.UUIDConstants
import com.pelberio.exception.PermissionNotGrantedException

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class AndroidSOCommDeviceSearcher(private val context: Context) : SOCommDeviceSearcher {

    private val permissionUtil = PermissionUtil(context)

    /**
     * Custom getter, so the system service is looked up again on every access rather than stored.
     */
    private val bluetoothManager: BluetoothManager
        get() = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    /**
     * Cached on first access with no locking (NONE mode); verifyBluetoothEnabled reads
     * bluetoothManager.adapter directly instead of using this cache.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.NONE) {
        bluetoothManager.adapter
    }

    @CheckReturnValue
    private fun checkPermissions(action: String): Completable {
        // On API 31 and above the runtime scan and connect permissions are required; older levels
        // need the legacy pair plus fine location.
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                listOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                )
            }
            else -> {
                listOf(
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                )
            }
        }
        // The grant state is read when a subscriber subscribes, not when the Completable is built,
        // so each subscription re-checks current grants.
        return Completable.create { emitter ->
            // If there are no permissions pending, we can go right ahead
            if (permissions.isEmpty()) {
                emitter.onComplete()
                return@create
            }
            val allGranted = permissions.all { permission ->
                permissionUtil.checkGranted(permission)
            }
            if (allGranted) {
                // If there are no more permissions to check, we can complete
                emitter.onComplete()
                return@create
            }
            // Only the missing permissions are reported: if CONNECT is granted but SCAN is not,
            // the error carries just [BLUETOOTH_SCAN].
            val notGranted = permissions.filter { permission ->
                !permissionUtil.checkGranted(permission)
            }
            // If any permission is not granted, we notify which ones are missing
            emitter.onError(PermissionNotGrantedException(action, notGranted))
        }
    }

    @CheckReturnValue
    private fun verifyBluetoothEnabled() = Completable.create { emitter ->
        when (val adapter = bluetoothManager.adapter) {
            // A null adapter means the device has no Bluetooth at all, which is reported
            // separately from Bluetooth being switched off.
            null -> {
                emitter.onError(BluetoothNotAvailableException())
            }
            else -> {
                when {
                    // if bluetooth is enabled, we can complete
                    adapter.isEnabled -> {
                        emitter.onComplete()
                    }
                    // if bluetooth is not enabled, we notify that it's not enabled
                    else -> {
                        emitter.onError(BluetoothNotEnabledException())
                    }
                }
            }
        }
    }

    /**
     * An exception thrown inside create, such as the missing-scanner one below, is delivered to
     * the subscriber as onError.
     */
    @CheckReturnValue
    private fun startLeScan(serviceUUID: UUID) = Observable.create<LeScanResult> { emitter ->
        val scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                super.onScanResult(callbackType, result)
                // Null single results are dropped, so nothing is emitted for them.
                result?.let {
                    emitter.onNext(SingleScanResult(it))
                }
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                super.onBatchScanResults(results)
                // A null batch becomes an empty list, so search still re-emits its current,
                // unchanged device list.
                emitter.onNext(BatchScanResult(results ?: emptyList()))
            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                // A platform scan failure ends the stream, carrying the platform error code.
                emitter.onError(ScanFailedException(errorCode))
            }
        }
        // The same callback instance is passed to stopScan, because the scanner identifies which
        // scan to stop by its callback.
        emitter.setCancellable {
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
        (bluetoothAdapter?.bluetoothLeScanner
            ?: throw IllegalStateException("bluetoothAdapter?.bluetoothLeScanner was null. Is bluetooth enabled?"))
            .startScan(
                listOf(
                    ScanFilter.Builder()
                        .setServiceUuid(ParcelUuid(serviceUUID))
                        .build()
                ),
                scanSettings(),
                scanCallback
            )
    }

    /**
     * ALL_MATCHES reports every matching advertisement rather than only the first one, and
     * LOW_LATENCY scans most frequently.
     */
    private fun scanSettings(): ScanSettings = run {
        ScanSettings.Builder()
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
    }

    /**
     * Searches for nearby devices advertising the welcome service
     */
    @CheckReturnValue
    override fun search(): Observable<List<FoundDevice>> {
        // subscribeOn moves the permission check and the steps chained after it onto the io
        // scheduler.
        return checkPermissions("SOCommDeviceSearcher.search()")
            .subscribeOn(Schedulers.io())
            .andThen(verifyBluetoothEnabled())
            .andThen(
                Observable.create<List<FoundDevice>> { emitter ->
                    val deviceList = mutableListOf<FoundDevice>()
                    // Declared before assignment so the cancellable closure below can capture the
                    // subscription.
                    val scanDispose: Disposable
                    scanDispose =
                        startLeScan(UUIDConstants().welcomeService().service)
                            .observeOn(Schedulers.io())
                            .map { scanResult ->
                                when (scanResult) {
                                    is SingleScanResult -> listOf(scanResult.result.toFoundDevice())
                                    is BatchScanResult -> {
                                        scanResult.results.map { it.toFoundDevice() }
                                    }
                                }
                            }
                            .subscribe({ searchResult ->
                                synchronized(deviceList) {
                                    // Removing any entry with the same address before adding keeps
                                    // one entry per device, holding its latest rssi and timestamp.
                                    searchResult.forEach { foundDevice ->
                                        deviceList.removeAll { it.address == foundDevice.address }
                                        deviceList.add(foundDevice)
                                        if (deviceList.size > 1) {
                                            // sortBy is ascending, so the weakest signal comes
                                            // first: -80 is placed before -40.
                                            deviceList.sortBy { it.rssi }
                                        }
                                    }
                                }
                                // toList() emits a copy, so the list that downstream receives is
                                // not the one later updates modify.
                                emitter.onNext(deviceList.toList())
                            }, {
                                // Scan errors, including permission or adapter failures raised
                                // while the scan runs, terminate the search stream.
                                emitter.onError(it)
                            })
                    emitter.setCancellable {
                        scanDispose.dispose()
                    }
                }
            )
            .observeOn(Schedulers.io())
    }

    /**
     * timestampNanos counts from boot, so currentTimeMillis minus elapsedRealtime estimates boot
     * time in wall-clock ms. For example, now 1,000,000 ms with 600,000 ms since boot gives a boot
     * time of 400,000; a timestamp of 590,000,000,000 ns is 590,000 ms, giving 990,000 ms. A
     * device with no name gets an empty string.
     */
    private fun ScanResult.toFoundDevice(): FoundDevice {
        return FoundDevice(
            this.device.name ?: "",
            this.device.address,
            this.rssi,
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(
                    System.currentTimeMillis() - SystemClock.elapsedRealtime() + this.timestampNanos / 1_000_000
                ),
                ZoneId.systemDefault()
            ),
        )
    }

    /**
     * Being sealed with two subclasses lets the when in search cover both cases without an else
     * branch.
     */
    internal sealed class LeScanResult {
        data class SingleScanResult(val result: ScanResult) : LeScanResult()
        data class BatchScanResult(val results: List<ScanResult>) : LeScanResult()
    }
}
