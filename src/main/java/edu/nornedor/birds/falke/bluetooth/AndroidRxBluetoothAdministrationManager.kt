/*
 * Reads and changes the state of the device's Bluetooth adapter as Rx calls. When no adapter can
 * be found, the calls throw or emit BluetoothNotAvailableException, except disableBluetooth, which
 * does nothing. enableBluetooth completes at once if the adapter is already on. Otherwise it
 * listens for adapter state broadcasts, asks the adapter to enable, and completes on STATE_ON. If
 * the request is refused, or STATE_ON does not arrive within 10 seconds, it fails with
 * BluetoothNotEnabledException.
 */
package edu.nornedor.birds.falke.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.pelberio.comm.sdk.exception.BluetoothNotAvailableException
import com.pelberio.comm.sdk.exception.BluetoothNotEnabledException

import io.reactivex.Completable

import java.util.concurrent.TimeUnit

/**
 * [RxBluetoothAdministrationManager] over the platform's Bluetooth adapter. Enabling waits for the
 * adapter's STATE_ON broadcast.
 */
@SuppressLint("MissingPermission")
class AndroidRxBluetoothAdministrationManager(private val context: Context) : RxBluetoothAdministrationManager {

    /**
     * Looked up on every access; null when the service is not a BluetoothManager or the device has
     * no adapter.
     */
    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    override fun isBluetoothEnabled(): Boolean {
        // A missing adapter throws rather than returning false, so callers can tell "no Bluetooth"
        // from "off".
        return adapter?.isEnabled ?: throw BluetoothNotAvailableException()
    }

    override fun enableBluetooth(): Completable {
        // The timeout is applied after create, so a STATE_ON that never arrives ends the wait with
        // BluetoothNotEnabledException after 10 seconds.
        return Completable.create { emitter ->
            val bluetoothAdapter = adapter
            if (bluetoothAdapter == null) {
                emitter.onError(BluetoothNotAvailableException())
                return@create
            }
            if (bluetoothAdapter.isEnabled) {
                emitter.onComplete()
                return@create
            }
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                        emitter.onComplete()
                    }
                }
            }
            // The receiver is registered before enable() is called, so a STATE_ON broadcast that
            // follows the request at once is not missed.
            context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            // In RxJava 2 this runs when the Completable completes, fails or is disposed,
            // including disposal by the timeout, so the receiver is always unregistered.
            emitter.setCancellable { context.unregisterReceiver(receiver) }
            @Suppress("DEPRECATION")
            if (!bluetoothAdapter.enable() && !bluetoothAdapter.isEnabled) {
                emitter.onError(BluetoothNotEnabledException())
            } else if (bluetoothAdapter.isEnabled) {
                emitter.onComplete()
            }
        }.timeout(ENABLE_TIMEOUT_SECONDS, TimeUnit.SECONDS, Completable.error(BluetoothNotEnabledException()))
    }

    override fun disableBluetooth() {
        @Suppress("DEPRECATION")
        adapter?.disable()
    }

    override fun ensureBluetoothEnabled(): Completable {
        // Deferred so the adapter is checked at each subscription rather than when this method is
        // called.
        return Completable.defer {
            if (adapter?.isEnabled == true) Completable.complete() else enableBluetooth()
        }
    }

    private companion object {
        const val ENABLE_TIMEOUT_SECONDS = 10L
    }
}
