package com.labs.merlinbirdid.swarovski.falke

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.labs.merlinbirdid.stubs.device.Binocular
import com.labs.merlinbirdid.stubs.device.BinocularBle
import java.time.Duration
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The binocular beside the phone: paired over Bluetooth under the name the vendor app gave it (its
 * GATT side is the device stand-in's link; the emulated Bluetooth stack hands the phone's reads and
 * writes over to it), and its Wi-Fi network, which the phone joins when the app asks for it (the user
 * accepts the system's dialog). Tests using it run with the [RefreshingGatt] shadow.
 */
class BinocularNearby(private val app: Application, val binocular: Binocular) {

    /** The emulated Bluetooth stack also refreshes its service cache (a hidden call the SDK makes). */
    @Implements(BluetoothGatt::class)
    class RefreshingGatt : ShadowBluetoothGatt() {
        @Implementation
        protected fun refresh(): Boolean = true
    }

    /** A characteristic of the binocular: what the phone writes and reads goes to the stand-in's link. */
    private class DeviceCharacteristic(uuid: UUID, private val link: BinocularBle) :
        BluetoothGattCharacteristic(uuid, PROPERTY_READ or PROPERTY_WRITE, PERMISSION_READ or PERMISSION_WRITE) {
        @Deprecated("the phone's write")
        override fun setValue(value: ByteArray?): Boolean {
            if (value != null) link.write(uuid, value)
            return true
        }

        @Deprecated("the phone's read")
        override fun getValue(): ByteArray = link.read(uuid)
    }

    val link: BinocularBle = binocular.ble(Binocular.WIFI_SSID)

    private val connectivity = app.getSystemService(ConnectivityManager::class.java)

    init {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        )
        // the binocular is paired with the phone under the name the vendor app set up
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName(link.name())
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            // The SDK compares the reflective result of gatt.refresh() with Boolean.TRUE by identity; the
            // JVM's first reflective calls box a new Boolean (Android's come from the cache), later ones don't.
            repeat(20) { gatt.javaClass.getMethod("refresh").invoke(gatt) }
            link.services().forEach { (uuid, characteristics) ->
                val service = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                characteristics.forEach { service.addCharacteristic(DeviceCharacteristic(it, link)) }
                shadow.addDiscoverableService(service)
            }
            // the link comes up once the phone's stack has handed out the connection
            Handler(Looper.getMainLooper()).post { shadow.notifyConnection(device.address) }
        }
    }

    /** The app's requests to join the binocular's network that the phone has granted. */
    var wifiJoins = 0
        private set

    /**
     * The phone joins the binocular's network once the app asks for it (its network request, the
     * system's dialog the user accepts): it is on that Wi-Fi and hands the network to the app.
     */
    private fun joinWifiWhenAsked() {
        val asking = shadowOf(connectivity).networkCallbacks.filter { it.javaClass.name.startsWith("com.pelberio.") }
        if (asking.isEmpty() || wifiJoins > 0 && onBinocularWifi()) return
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setSSID(Binocular.WIFI_SSID)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)
        val network = connectivity.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        wifiJoins++
        asking.forEach { it.onAvailable(network) }
    }

    private fun onBinocularWifi() =
        app.getSystemService(WifiManager::class.java).connectionInfo?.ssid == "\"${Binocular.WIFI_SSID}\""

    /** Runs the main looper (the Bluetooth stack's callbacks) and the phone's Wi-Fi until [done] or [millis] pass. */
    fun settle(millis: Long = 60_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            joinWifiWhenAsked()
            if (done()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        return done()
    }

    /** The link is gone (the test is over): the binocular forgets the client. */
    fun leave() {
        link.disconnected()
    }
}
