package com.labs.merlinbirdid.swarovski.falke

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.labs.merlinbirdid.stubs.device.Binocular
import com.labs.merlinbirdid.stubs.device.BinocularBle
import com.labs.merlinbirdid.stubs.device.DeviceStandIn
import edu.nornedor.birds.falke.FalkeCommManager
import edu.nornedor.birds.falke.connection.ConnectionType
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import edu.nornedor.birds.falke.settings.DeviceNameInteractor
import edu.nornedor.birds.falke.settings.SettingsData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * The binocular over BLE: the app finds the paired binocular by the name the vendor app gave it,
 * connects, is welcomed, authenticates and uses the Merlin context through the command exchange on
 * the binocular's characteristics; the binocular's settings reach the app when it polls, a language
 * changed on the device follows, and the app's own settings go to the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FalkeBleConnectionTest.RefreshingGatt::class])
class FalkeBleConnectionTest {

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

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binocular: Binocular
    private lateinit var link: BinocularBle
    private lateinit var falke: FalkeCommManager
    private val statuses = CopyOnWriteArrayList<FalkeConnectionStatus>()
    private val settings = CopyOnWriteArrayList<SettingsData>()
    private val disposables = CompositeDisposable()

    @Before
    fun setUp() {
        binocular = DeviceStandIn.shared().binocular()
        link = binocular.ble("AX VISIO 0042")
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.INTERNET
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
        GlobalContext.get().get<DeviceNameInteractor>().setDeviceName(link.name()).blockingAwait(5, TimeUnit.SECONDS)
        falke = GlobalContext.get().get()
        falke.getFalkeConnStatus().subscribe { statuses += it }.addTo(disposables)
        falke.getSettingsInfo().subscribe { settings += it }.addTo(disposables)
    }

    @After
    fun tearDown() {
        falke.disconnect().onErrorComplete().subscribe().addTo(disposables)
        settle { statuses.lastOrNull() !is FalkeConnectionStatus.Connected }
        disposables.clear()
        link.disconnected()
        binocular.setAuthorized(true)
        binocular.setLanguages("en_US", "")
    }

    /** Runs the main looper (the Bluetooth stack's callbacks) until [done] or 30 s pass. */
    private fun settle(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        return done()
    }

    @Test
    fun connectsOverBleAndSyncsTheSettingsBothWays() {
        falke.connect().subscribe().addTo(disposables)

        assertTrue("connected: $statuses", settle { statuses.lastOrNull() == FalkeConnectionStatus.Connected(ConnectionType.Ble) })
        assertTrue("uses the Merlin context", settle { binocular.clientsUsing("Merlin").isNotEmpty() })
        assertTrue("device settings: $settings", settle { settings.lastOrNull()?.primaryLanguage == "en_US" })
        assertEquals(listOf("en_US", "de_DE", "fr_FR"), settings.last().locales)

        binocular.setLanguages("de_DE", "en_US")
        assertTrue("changed on the device: $settings", settle { settings.last().primaryLanguage == "de_DE" })
        assertEquals("en_US", settings.last().secondaryLanguage)

        falke.updateSettings(SettingsData(primaryLanguage = "fr_FR", secondaryLanguage = "de_DE", isShowMultipleCropBoxes = true))
            .subscribe().addTo(disposables)
        assertTrue("sent to the device", settle { binocular.primaryLanguage() == "fr_FR" })
        assertTrue("confirmed by the device: $settings", settle { settings.last().primaryLanguage == "fr_FR" })
        assertTrue(settings.last().isShowMultipleCropBoxes)

        falke.disconnect().subscribe().addTo(disposables)
        assertTrue("disconnected: $statuses", settle { statuses.last() == FalkeConnectionStatus.Disconnected })
    }

    @Test
    fun aBinocularRefusingTheAppLeavesItDisconnected() {
        binocular.setAuthorized(false)
        falke.connect().subscribe().addTo(disposables)

        assertTrue("tried: $statuses", settle { FalkeConnectionStatus.Connecting in statuses })
        assertTrue("refused: $statuses", settle { statuses.last() == FalkeConnectionStatus.Disconnected })
        assertTrue(binocular.clientsUsing("Merlin").isEmpty())
    }
}
