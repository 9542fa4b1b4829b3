package com.labs.merlinbirdid.app.settings.finder

import android.Manifest
import android.os.Looper
import android.widget.Switch
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.stubs.device.DeviceStandIn
import com.labs.merlinbirdid.swarovski.dg.awaitCameraClientLetGo
import com.labs.merlinbirdid.swarovski.dg.FinderStatusLiveData
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus
import com.pelberio.api.gettingstarted.mqtt.MqttApi
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The old camera screen (from the old navigation drawer): switching the camera on binds the old
 * camera service, which connects to the camera's broker (the device stand-in); the screen shows the
 * camera connected.
 */
@RunWith(RobolectricTestRunner::class)
class FinderSettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // the camera's broker lets the app's client go before another test connects it again
        val deadline = System.currentTimeMillis() + 10_000
        while (MqttApi.client.isConnected && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(2_000) // the client's forced disconnect quiesces for 500 ms, then closes its network thread
    }

    private fun settle(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        } while (System.currentTimeMillis() < deadline)
        return done()
    }

    @Test
    fun switchingTheCameraOnConnectsIt() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val camera = DeviceStandIn.shared().camera()
        awaitCameraClientLetGo()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        val clients = camera.clients().size
        val screen = Robolectric.buildActivity(FinderSettingsActivity::class.java).setup()

        screen.get().findViewById<Switch>(R.id.finderSwitch).performClick()

        assertTrue("the camera let the app in", settle { camera.clients().size > clients })
        assertTrue("shown connected: ${FinderStatusLiveData.value}", settle { FinderStatusLiveData.value == FinderConnectionStatus.CONNECTED })

        screen.get().findViewById<Switch>(R.id.finderSwitch).performClick()
        screen.pause().stop().destroy()
    }
}
