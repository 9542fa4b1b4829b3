package com.labs.merlinbirdid.app.settings.swarovski

import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import edu.nornedor.birds.falke.settings.DeviceNameInteractor
import edu.nornedor.birds.falke.steeringapp.GetDeviceActivationFlow
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Settings → devices: the overview (its link `devicemanagement`) offers the binocular; activating it
 * hands over to the vendor's app with the link that asks for the device's name; the vendor app's answer
 * (the activation link with the binocular's name) opens the binocular's settings, which keep the name
 * and make the binocular the active device.
 */
@RunWith(RobolectricTestRunner::class)
class SwarovskiSettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun destination(activity: SwarovskiSettingsActivity): Int? {
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.id
    }

    /** Runs the main looper until [value] gives something or 10 s pass. */
    private fun <T> settle(value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun activatingTheBinocularGoesThroughTheVendorApp() {
        // the vendor's app is on the phone and opens its device-name link
        val vendorLink = GetDeviceActivationFlow.getIntent()
        shadowOf(app.packageManager).addResolveInfoForIntent(vendorLink, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.pelberio.outdoor"; name = "com.pelberio.outdoor.DeviceManagement" }
        })

        val overview = Robolectric.buildActivity(
            SwarovskiSettingsActivity::class.java,
            SwarovskiSettingsActivity.DeepLinkIntents.intentOverview(app, Bundle())
        ).setup().get()
        assertEquals(R.id.defaultFragment, destination(overview))

        overview.findViewById<View>(R.id.falke_btn_activate).performClick()
        val asked = settle { shadowOf(overview).nextStartedActivity }!!
        assertEquals(vendorLink.data, asked.data)
        assertEquals("merlinbirdid://devicemanagement/activateDevice", asked.data!!.getQueryParameter("responseAppUrl"))

        // the vendor app answers with the binocular's name
        val answer = Robolectric.buildActivity(
            SwarovskiSettingsActivity::class.java,
            SwarovskiSettingsActivity.DeepLinkIntents.intentActivateWithDeviceId(
                app, bundleOf("deviceType" to "ax_visio", "deviceName" to "AX VISIO 0042")
            )
        ).setup().get()
        assertEquals(R.id.falkeSettingsFragment, destination(answer))
        assertEquals("AX VISIO 0042", GlobalContext.get().get<DeviceNameInteractor>().getDeviceName().blockingGet())
        assertTrue(GlobalContext.get().get<DeviceActivationInteractor>().isFalkeActive().filter { it }
            .timeout(10, TimeUnit.SECONDS).blockingFirst())
    }
}
