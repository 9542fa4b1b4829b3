/*
 * Adapts the Nordic BLE library's BleManager to the SdkBleManager interface by turning its
 * callback-style requests into RxJava Completables and Singles. A ConnectionObserver feeds a
 * BehaviorSubject of connection status and reports every disconnect to
 * ConnectionInterruptionManager. In a typical session, connect first scans for the device or finds
 * it among bonded devices, then enqueues a connect request. During validation the GATT callback
 * caches the BluetoothGatt, and reads and writes look up their characteristics in that cached
 * object, so they fail until validation has run and again after services are invalidated.
 * discoverServices turns interruption handling off while it refreshes the device cache, and
 * results are observed on the io scheduler.
 */
package com.pelberio.comm.sdk.ble.native_

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context

import com.pelberio.comm.sdk.ConnectionInterruptionManager
import com.pelberio.comm.sdk.ble.native_.SdkBleManager.ConnectionStatus
import com.pelberio.comm.sdk.ble.native_.scanner.BleScanner
import com.pelberio.comm.shared.uuidhandler.UUIDConstants
import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.UUID
import java.util.concurrent.TimeUnit

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.ConnectRequest
import no.nordicsemi.android.ble.PhyRequest
import no.nordicsemi.android.ble.observer.ConnectionObserver

internal class NordicBleManager(
    context: Context,
    private val connectionInterruptionManager: ConnectionInterruptionManager,
    private val bleScanner: BleScanner,
    private val logger: SOLogger,
    private val uuidConstants: UUIDConstants
) : BleManager(context), SdkBleManager {

    companion object {
        private const val LOG_TAG = "NordicBleManager"
    }

    /**
     * Created with NotConnected as its default value, so every new subscriber first receives the
     * latest status.
     */
    private val connectionStateRelay: BehaviorSubject<ConnectionStatus>
    /**
     * Kept so that disposing the connect Completable or calling sdkDisconnect can cancel a
     * connection that is still pending.
     */
    private var connectRequest: ConnectRequest? = null
    /**
     * Set by isRequiredServiceSupported, cleared by onServicesInvalidated and read by
     * getCharacteristic.
     */
    private var gatt: BluetoothGatt? = null

    init {
        // The observer is registered before the relay below is assigned. Its callbacks use the
        // relay, so they depend on no connection event arriving during construction.
        this.setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceConnecting(device: BluetoothDevice) {
                logger.d(LOG_TAG, "onDeviceConnecting()")
            }

            override fun onDeviceConnected(device: BluetoothDevice) {
                logger.d(LOG_TAG, "onDeviceConnected()")
                // Connected is emitted when the link connects, not at onDeviceReady, so
                // subscribers can see it before the required-service check has finished.
                connectionStateRelay.onNext(ConnectionStatus.Connected)
            }

            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                logger.d(LOG_TAG, "onDeviceFailedToConnect()")
            }

            override fun onDeviceReady(device: BluetoothDevice) {
                logger.d(LOG_TAG, "onDeviceReady()")
            }

            override fun onDeviceDisconnecting(device: BluetoothDevice) {
                logger.d(LOG_TAG, "onDeviceDisconnecting()")
            }

            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                logger.d(LOG_TAG, "onDeviceDisconnected()")
                connectionStateRelay.onNext(ConnectionStatus.NotConnected)
                // Called on every disconnect, including one requested through sdkDisconnect.
                connectionInterruptionManager.onConnectionInterrupted()
            }
        })

        connectionStateRelay = BehaviorSubject.createDefault(ConnectionStatus.NotConnected)
    }

    override fun getConnectionStatus(): Observable<ConnectionStatus> {
        // Subscribers get the current status and then each change, all delivered on an io thread.
        return connectionStateRelay.observeOn(Schedulers.io())
    }

    override fun connect(serviceUUID: UUID, deviceName: String): Completable {
        // Each device found gets one connect request: a 5000 ms timeout, up to 3 retries 500 ms
        // apart, a direct connection rather than autoConnect, and LE 2M as the preferred PHY.
        return bleScanner.scanOrGetFromBondedDevices(deviceName, serviceUUID)
            .observeOn(Schedulers.io())
            .flatMapCompletable { device ->
                Completable.create { emitter ->
                    connectRequest = this@NordicBleManager
                        .connect(device)
                        .timeout(5000)
                        .retry(3, 500)
                        .useAutoConnect(false)
                        .usePreferredPhy(PhyRequest.PHY_LE_2M_MASK)
                        .done {
                            logger.d(LOG_TAG, "nordic connect: done.")
                            connectRequest = null
                            emitter.onComplete()
                        }
                        .fail { nullable_device, status ->
                            logger.d(LOG_TAG, "nordic connect: fail ($status).")
                            // The device passed to fail may be null, so the message can read
                            // "null".
                            emitter.onError(RuntimeException("connect to $nullable_device failed with status $status"))
                        }

                    // If the subscriber disposes, the pending connection is cancelled and the
                    // reference dropped.
                    emitter.setCancellable {
                        connectRequest?.cancelPendingConnection()
                        connectRequest = null
                    }

                    // The request is enqueued only after the callbacks and the cancel hook are in
                    // place.
                    connectRequest?.enqueue()
                }
            }
            .observeOn(Schedulers.io())
    }

    override fun sdkDisconnect(): Completable {
        return Completable.create { emitter ->
            logger.d(LOG_TAG, "sdkDisconnect(), connectRequest: $connectRequest")

            // A pending connect is cancelled first, so a connection still in progress cannot
            // complete after the disconnect request.
            connectRequest?.cancelPendingConnection()
            connectRequest = null
            // connectionState comes from BleManager. When the device is already disconnected, the
            // Completable completes at once without enqueueing anything.
            if (this.connectionState != BluetoothProfile.STATE_DISCONNECTED) {
                logger.d(LOG_TAG, "sdkDisconnect(), now disconnect()")
                // The disconnect request times out after 10 000 ms. Its done or fail callback ends
                // the Completable, and before only logs when the request starts.
                this@NordicBleManager
                        .disconnect()
                        .fail { nullable_device, status ->
                            logger.d(LOG_TAG, "nordic disconnect fail")
                            emitter.onError(RuntimeException("disconnect from $nullable_device failed with status $status"))
                        }
                        .done {
                            logger.d(LOG_TAG, "nordic disconnect done")
                            emitter.onComplete()
                        }
                        .before {
                            logger.d(LOG_TAG, "nordic disconnect before")
                        }
                        .timeout(10_000)
                        .enqueue()
                // enqueue returns immediately, so this line runs before done or fail, despite its
                // text.
                logger.d(LOG_TAG, "after await")
            } else {
                logger.d(LOG_TAG, "not connected, skipping disconnect")
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    }

    override fun getGattCallback(): BleManagerGattCallback {
        return object : BleManagerGattCallback() {
            /**
             * gatt is cached before the checks, so it is kept even when validation fails. The
             * device passes only if the welcome service has both its read and its write
             * characteristic. Returning false reports the device to BleManager as unsupported.
             */
            override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
                logger.d(LOG_TAG, "isRequiredServiceSupported($gatt)")
                this@NordicBleManager.gatt = gatt
                val serviceWelcome = gatt.getService(uuidConstants.welcomeService().service)
                if (serviceWelcome == null) {
                    logger.w(LOG_TAG, "welcomeService not found")
                    return false
                }
                if (serviceWelcome.getCharacteristic(uuidConstants.welcomeService().readCharacteristic) == null) {
                    logger.w(LOG_TAG, "welcomeService.readCharacteristic not found")
                    return false
                }
                if (serviceWelcome.getCharacteristic(uuidConstants.welcomeService().writeCharacteristic) == null) {
                    logger.w(LOG_TAG, "welcomeService.writeCharacteristic not found")
                    return false
                }

                return true
            }

            override fun onServicesInvalidated() {
                logger.d(LOG_TAG, "onServiceInvalidated")
                // Clearing the reference makes later reads and writes fail fast in
                // getCharacteristic.
                gatt = null
            }
        }
    }

    /**
     * 517 is the largest ATT MTU a BLE device can request. The value actually negotiated can be
     * read later with sdkGetMtu.
     */
    override fun requestMaxPossibleMtu(): Completable {
        return Completable.create { emitter ->
            requestMtu(517)
                    .done {
                        logger.d(LOG_TAG, "MTU set")
                        emitter.onComplete()
                    }
                    .fail { _, status ->
                        emitter.onError(RuntimeException("requestMtu() failed with status $status"))
                    }
                    .enqueue()
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    }

    override fun discoverServices(): Completable {
        // The sequence is: wait the discovery delay, turn the interruption manager off, refresh
        // the device cache, wait the delay again, then turn the manager back on whether the chain
        // completes or errors.
        return Completable.timer(getServiceDiscoveryDelay(true).toLong(), TimeUnit.MILLISECONDS)
                .andThen(
                        Completable.fromAction {
                            // Interruption handling stays off for the cache refresh and for the
                            // second delay.
                            connectionInterruptionManager.isActive = false
                        }
                ).observeOn(Schedulers.io())
                .andThen(
                        Completable.create { emitter ->
                            refreshDeviceCache()
                                    .invalid { logger.w(LOG_TAG, "refreshDeviceCache() invalid") }
                                    .done { logger.d(LOG_TAG, "deviceCache refreshed") }
                                    .fail { _, status ->
                                        logger.e(LOG_TAG, "error refreshing device cache")
                                        // This failure ends the chain, and doOnError below turns
                                        // the interruption manager back on.
                                        emitter.onError(RuntimeException("refreshDeviceCache failed: $status"))
                                    }
                                    .then {
                                        logger.d(LOG_TAG, "refreshDeviceCache() then")
                                        // then runs once the request has finished. After a failure
                                        // the emitter has already terminated through onError, so
                                        // this call has no effect in that case. An invalid request
                                        // is only logged by the invalid callback.
                                        emitter.onComplete()
                                    }
                                    .enqueue()
                        }
                )
                .andThen(Completable.timer(getServiceDiscoveryDelay(true).toLong(), TimeUnit.MILLISECONDS))
                .doOnComplete { connectionInterruptionManager.isActive = true }
                .doOnError { connectionInterruptionManager.isActive = true }
                .observeOn(Schedulers.io())
    }

    @CheckReturnValue
    private fun getCharacteristic(actionName: String, serviceUUID: UUID, characteristicUUID: UUID): Single<BluetoothGattCharacteristic> {
        // The lookup runs lazily on each subscription, so it uses whatever gatt is cached at that
        // moment.
        return Single.fromCallable<BluetoothGattCharacteristic> {
            // A missing gatt, service or characteristic each throws IllegalArgumentException
            // naming the action, and the read or write Single fails with it.
            val currentGatt = gatt ?: throw IllegalArgumentException("'gatt' is null at $actionName")
            val service = currentGatt.getService(serviceUUID) ?: throw IllegalArgumentException("'service' is null at $actionName")
            service.getCharacteristic(characteristicUUID)
                ?: throw IllegalArgumentException("'characteristic' is null at $actionName")
        }
    }

    override fun readCharacteristics(serviceUUID: UUID, characteristicUUID: UUID): Single<ByteArray> {
        // A read whose Data has a null value emits an empty array, never null.
        return getCharacteristic("readCharacteristics", serviceUUID, characteristicUUID)
            .flatMap { characteristic ->
                Single.create { emitter ->
                    this@NordicBleManager
                        .readCharacteristic(characteristic)
                        .with { _, data ->
                            emitter.onSuccess(data.value?:ByteArray(0))
                        }
                        .fail { nullable_device, status ->
                            emitter.onError(RuntimeException("read from $nullable_device failed with status $status"))
                        }
                        .enqueue()
                }
            }
            .doOnError {
                // Failures are only logged here and are still passed on to the subscriber.
                logger.d(LOG_TAG, "readCharacteristics($serviceUUID, $characteristicUUID) error: $it")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * Writes use WRITE_TYPE_DEFAULT, which asks for a response. The Single emits the Data given to
     * with, or an empty array when its value is null.
     */
    override fun writeCharacteristics(serviceUUID: UUID, characteristicUUID: UUID, value: ByteArray): Single<ByteArray> {
        return getCharacteristic("writeCharacteristics", serviceUUID, characteristicUUID)
            .flatMap { characteristic ->
                Single.create { emitter ->
                    this@NordicBleManager.writeCharacteristic(characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                        .with { _, data ->
                            emitter.onSuccess(data.value?:ByteArray(0))
                        }
                        .fail { nullable_device, status ->
                            emitter.onError(RuntimeException("write to $nullable_device failed with status $status"))
                        }
                        .enqueue()
                }
            }
            .doOnError {
                // Only the payload size is logged, not its bytes.
                logger.d(LOG_TAG, "writeCharacteristic($serviceUUID, $characteristicUUID, ${value.size} bytes) error: $it")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    override fun sdkGetMtu(): Single<Int> {
        return Single.fromCallable {
            // mtu is read from BleManager when the Single is subscribed, so it reflects any MTU
            // negotiated before that.
            mtu
        }.observeOn(Schedulers.io())
    }

    override fun shouldClearCacheWhenDisconnected(): Boolean {
        // Returning true asks BleManager to clear the device's GATT cache after a disconnect, so
        // services are discovered afresh on the next connection.
        return true
    }
}
