package com.labs.merlinbirdid.app.settings.swarovski

import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

    /** Taps the shown button [button] of the part of the screen titled [title], as a user would. */
    private fun tap(activity: SwarovskiSettingsActivity, title: String, button: String) {
        fun View.all(): Sequence<View> = sequenceOf(this) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
        fun View.shows(text: String) = this is TextView && isShown && width > 0 && this.text.toString() == text
        var part = settle { activity.window.decorView.all().firstOrNull { it.shows(title) } }!!.parent as View
        while (part.all().none { it.shows(button) }) part = part.parent as View
        part.all().first { it.shows(button) }.performClick()
    }

    @Test
    fun withoutTheVendorAppTheBinocularsActivateOpensItsSettings() {
        val overview = Robolectric.buildActivity(SwarovskiSettingsActivity::class.java,
            SwarovskiSettingsActivity.DeepLinkIntents.intentOverview(app, Bundle())).setup().get()
        tap(overview, app.getString(R.string.falke), app.getString(R.string.activate))
        // the binocular's logo and title go along to its settings
        assertEquals(R.id.falkeSettingsFragment, settle { destination(overview)?.takeIf { it != R.id.defaultFragment } })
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

        tap(overview, app.getString(R.string.falke), app.getString(R.string.activate))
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
