package com.labs.merlinbirdid.app.settings.swarovski

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractorImpl
import com.labs.merlinbirdid.swarovski.settings.SwarovskiOnBoardingInteractorImpl
import com.labs.merlinbirdid.swarovski.settings.dg.ActivateDgUseCaseImpl
import com.labs.merlinbirdid.swarovski.settings.falke.ActivateFalkeUseCaseImpl
import com.labs.merlinbirdid.swarovski.settings.repository.SwarovskiSettingsRepositoryImpl
import edu.nornedor.birds.falke.settings.DeviceNameInteractorImpl
import edu.nornedor.birds.falke.steeringapp.GetDeviceActivationFlow
import edu.nornedor.birds.falke.steeringapp.GetSteeringAppInfoUseCaseImpl
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Settings → devices: with the vendor's app on the phone and no device set up, the screen offers the
 * on-boarding; the activation link opens the vendor app, which answers with the binocular's name; then
 * the binocular is the active device, and activating the camera deactivates it.
 */
@RunWith(RobolectricTestRunner::class)
class SwarovskiSettingsViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val repository = SwarovskiSettingsRepositoryImpl(app)
    private val activation = DeviceActivationInteractorImpl(ActivateDgUseCaseImpl(repository), ActivateFalkeUseCaseImpl(repository))
    private val deviceName = DeviceNameInteractorImpl(app)
    private val viewModel = SwarovskiSettingsViewModel(
        app,
        activation,
        GetSteeringAppInfoUseCaseImpl(app),
        SwarovskiOnBoardingInteractorImpl(repository),
        deviceName
    )

    private fun state() = viewModel.getDeviceState().blockingGet()

    /** Preference changes reach the repository on the main thread. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun activatingTheBinocularThroughTheVendorAppMakesItTheActiveDevice() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.pelberio.outdoor" })
        assertEquals(SwarovskiSettingsViewModel.SwarovskiDeviceState(isMustShowOnBoarding = true), state())

        val link = GetDeviceActivationFlow.getIntent()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("outdoor-app", link.data!!.scheme)
        assertEquals("AX_Visio", link.data!!.getQueryParameter("deviceType"))
        assertEquals("merlinbirdid://devicemanagement/activateDevice", link.data!!.getQueryParameter("responseAppUrl"))

        // the vendor app answers through the return link with the device's name
        assertTrue(deviceName.setDeviceName("AX VISIO 0042").blockingAwait(5, TimeUnit.SECONDS))
        assertTrue(activation.falkeActivate().blockingAwait(5, TimeUnit.SECONDS))
        settle()
        assertEquals(SwarovskiSettingsViewModel.SwarovskiDeviceState(isFalkeActive = true), state())

        assertTrue(activation.dgActivate().blockingAwait(5, TimeUnit.SECONDS))
        settle()
        assertEquals(SwarovskiSettingsViewModel.SwarovskiDeviceState(isDgActive = true), state())
    }

    @Test
    fun withoutTheVendorAppNoOnBoardingIsOffered() {
        assertEquals(SwarovskiSettingsViewModel.SwarovskiDeviceState(), state())
    }
}
