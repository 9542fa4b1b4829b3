package edu.nornedor.birds.falke.connection

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import com.pelberio.comm.SOCommOutsideAPI

import edu.nornedor.birds.falke.bluetooth.RxBluetoothAdministrationManager
import edu.nornedor.birds.falke.settings.DeviceNameInteractor

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class FalkeConnectionInteractorImpl(
    private val context: Context,
    private val sdk: SOCommOutsideAPI,
    private val deviceNameInteractor: DeviceNameInteractor,
    private val bluetoothAdministrationManager: RxBluetoothAdministrationManager
) :
    FalkeConnectionInteractor {

    /**
     * Both flags are also cleared when getConnStatus sees Disconnected, but only while something
     * is subscribed to it.
     */
    private var isConnected: Boolean = false // updated by [connect], [disconnect] and the connection status
    private var isConnecting: Boolean = false // updated by [connect], [disconnect] and the connection status
    private var deviceName: String = "" // when it changes [connect] tries a new connection

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing extra yields ERROR. The TURNING_ON and TURNING_OFF states match no
                // branch, so they are ignored.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> {
                        Timber.v("bluetoothReceiver => bluetooth available")
                        // Both ON and OFF push Disconnected. getConnStatus then checks the adapter
                        // and reports either BluetoothOff or plain Disconnected.
                        myConnStatus.onNext(SOCommOutsideAPI.ConnectionState.Disconnected)
                    }

                    BluetoothAdapter.STATE_OFF -> {
                        Timber.v("bluetoothReceiver => bluetooth not available")
                        myConnStatus.onNext(SOCommOutsideAPI.ConnectionState.Disconnected)
                    }
                }
            }
        }
    }

    init {
        // Init blocks and property initializers run in declaration order, so the receiver is
        // registered before myConnStatus below is assigned.
        registerBluetoothReceiver()
    }

    // merged into the connStatus getter below - it allows sending connection status updates
    // whenever changes are detected locally (by the bluetoothReceiver or within [connect])
    private val myConnStatus = BehaviorSubject.create<SOCommOutsideAPI.ConnectionState>()

    override fun getConnStatus(): Observable<FalkeConnectionStatus> {
        // The BehaviorSubject replays the last local state to each new subscriber. The side
        // effects below run once per subscription.
        return Observable.merge(sdk.connectionState, myConnStatus)
            // track if gets back disconnected to set isConnected flag
            .doOnNext { sdkState ->
                if (sdkState is SOCommOutsideAPI.ConnectionState.Disconnected) {
                    Timber.v("connStatus ==> Disconnected")
                    isConnecting = false
                    isConnected = false
                }
            }
            .map { sdkState ->
                Timber.v("connStatus -> $sdkState")
                sdkState.toFalkeConnectionStatus()
            }
            .map { status ->
                if (status == FalkeConnectionStatus.Disconnected) {
                    // If the adapter check throws, plain Disconnected is reported instead of
                    // BluetoothOff.
                    try {
                        if (!bluetoothAdministrationManager.isBluetoothEnabled()) {
                            FalkeConnectionStatus.BluetoothOff
                        } else {
                            status
                        }
                    } catch (e: Exception) {
                        status
                    }
                } else {
                    status
                }
            }
            .distinctUntilChanged()
            .doOnNext { status ->
                Timber.v("connStatus ==> emitting $status")
            }
            .subscribeOn(Schedulers.io())
    }

    private companion object {
        const val CONNECT_TIMEOUT_SECONDS = 20L  // currently unused
    }

    /**
     * This function will attempt to connect to the Falke's configured bluetooth device name. It
     * is idempotent and can be called as often as needed. The connection state is tracked by the
     * [isConnected] and [isConnecting] variables.
     */
    override fun connect(): Completable {
        return deviceNameInteractor.getDeviceName()
            .doOnSuccess {
                Timber.v("connect(): $it")
            }
            .flatMapCompletable { deviceName ->
                val alreadyConnectingOrConnected = if (deviceName != this.deviceName) {
                    this.deviceName = deviceName
                    false
                } else {
                    isConnecting || isConnected
                }
                Timber.v("connect(): ${this.deviceName} - already connecting or connected? $alreadyConnectingOrConnected")
                if (alreadyConnectingOrConnected) {
                    Completable.complete()
                } else {
                    sdk.connect(deviceName)
                        .doOnComplete {
                            Timber.v("connect(): connected")
                            isConnecting = false
                            isConnected = true
                        }
                        .also {
                            Timber.v("connect(): called sdk.connect($deviceName)")
                            // also runs when the Completable is built, before it is subscribed. So
                            // Connecting is emitted and the flag is set before sdk.connect
                            // actually starts.
                            isConnecting = true
                            // we use the observable subject as the connection status getter
                            // merges the sdk state with the [myConnStatus] observable. With this
                            // small bit of code below getConnStatus will get the Connecting
                            // event as soon as the connection is attempted
                            myConnStatus.onNext(SOCommOutsideAPI.ConnectionState.Connecting)
                        }
                }
            }
            .doOnError { e ->
                Timber.w(e, "connect()")
                // doOnError only observes, so the error still reaches the caller. Errors from
                // getDeviceName also land here and fall to the else branch.
                when {
                    isAlreadyConnectedException(e) -> {
                        isConnecting = false
                        isConnected = true
                        myConnStatus.onNext(
                            SOCommOutsideAPI.ConnectionState.Connected(
                                com.pelberio.comm.definition.ConnectionType.BLE
                            )
                        )
                    }

                    isStillConnectingException(e) -> {
                        isConnecting = true
                        isConnected = false
                        myConnStatus.onNext(SOCommOutsideAPI.ConnectionState.Connecting)
                    }

                    else -> {
                        isConnecting = false
                        isConnected = false
                        myConnStatus.onNext(SOCommOutsideAPI.ConnectionState.Disconnected)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Register a bluetooth event receiver that just looks for adapter state change intents.
     */
    private fun registerBluetoothReceiver() {
        Timber.v("registerBluetoothReceiver()")

        // add bluetoothReceiver to get bluetooth notifications so we can detect state changes
        val intentFilter = IntentFilter()

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // RECEIVER_NOT_EXPORTED still delivers the system's adapter state broadcasts.
        ContextCompat.registerReceiver(
            context,
            bluetoothReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private fun isAlreadyConnectedException(e: Throwable): Boolean {
        // Case-insensitive substring match on the SDK message. A null message never matches.
        return (e is java.lang.IllegalStateException &&
                e.message?.contains("already connected", true) == true)
    }

    private fun isStillConnectingException(e: Throwable): Boolean {
        return (e is java.lang.IllegalStateException &&
                e.message?.contains("still connecting", true) == true)
    }

    override fun disconnect(): Completable {
        // Flags are cleared on subscription, before the SDK confirms. No local Disconnected is
        // emitted, so the reported status waits for the SDK stream.
        return sdk.disconnect().doOnSubscribe {
            Timber.v("disconnect()")
            isConnecting = false
            isConnected = false
        }.doOnComplete {
            Timber.v("disconnect(): disconnected")
        }.subscribeOn(Schedulers.io())
    }
}
