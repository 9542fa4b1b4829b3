package com.labs.merlinbirdid.swarovski.falke

import com.labs.merlinbirdid.stubs.device.Binocular
import com.labs.merlinbirdid.stubs.device.DeviceStandIn
import edu.nornedor.birds.falke.FalkeCommManager
import edu.nornedor.birds.falke.connection.ConnectionType
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import edu.nornedor.birds.falke.settings.DeviceNameInteractor
import edu.nornedor.birds.falke.settings.SettingsData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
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
import org.robolectric.annotation.Config

/**
 * The binocular over BLE: the app finds the paired binocular by the name the vendor app gave it,
 * connects, is welcomed, authenticates and uses the Merlin context through the command exchange on
 * the binocular's characteristics; the binocular's settings reach the app when it polls, a language
 * changed on the device follows, and the app's own settings go to the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BinocularNearby.RefreshingGatt::class])
class FalkeBleConnectionTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var nearby: BinocularNearby
    private lateinit var binocular: Binocular
    private lateinit var falke: FalkeCommManager
    private val statuses = CopyOnWriteArrayList<FalkeConnectionStatus>()
    private val settings = CopyOnWriteArrayList<SettingsData>()
    private val disposables = CompositeDisposable()

    @Before
    fun setUp() {
        binocular = DeviceStandIn.shared().binocular()
        nearby = BinocularNearby(app, binocular)
        GlobalContext.get().get<DeviceNameInteractor>().setDeviceName(nearby.link.name()).blockingAwait(5, TimeUnit.SECONDS)
        falke = GlobalContext.get().get()
        falke.getFalkeConnStatus().subscribe { statuses += it }.addTo(disposables)
        falke.getSettingsInfo().subscribe { settings += it }.addTo(disposables)
    }

    @After
    fun tearDown() {
        falke.disconnect().onErrorComplete().subscribe().addTo(disposables)
        settle { statuses.lastOrNull() !is FalkeConnectionStatus.Connected }
        // disposing a connect that has not finished gives the connection up with a blocking disconnect, whose
        // Bluetooth callbacks come on the main thread: dispose elsewhere while the main thread runs them
        val cleared = Thread { disposables.clear() }.apply { start() }
        settle { !cleared.isAlive }
        nearby.leave()
        binocular.setAuthorized(true)
        binocular.setLanguages("en_US", "")
    }

    private fun settle(done: () -> Boolean) = nearby.settle(done = done)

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
