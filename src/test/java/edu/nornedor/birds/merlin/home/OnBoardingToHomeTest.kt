package edu.nornedor.birds.merlin.home

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs 1.4–1.5 and 2.1: a new user registers with an email address the validation replacement
 * knows as confirmed, goes through the first-run onboarding (location permission refused, then
 * skipped) and lands on the Identify home.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingToHomeTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    private fun idle(activity: android.app.Activity, until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun aNewUserRegistersGoesThroughOnboardingAndLandsOnHome() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        idle(activity) { activity.findViewById<View>(R.id.email) != null }

        // the email entry: Next is enabled only for a valid address
        val email = activity.findViewById<EditText>(R.id.email)
        assertNotNull("no email entry", email)
        val next = activity.findViewById<View>(R.id.next)
        email.setText("not an address")
        assertTrue(!next.isEnabled)
        email.setText("birder@example.org")
        assertTrue(next.isEnabled)
        next.performClick()

        // a confirmed address leads to the app onboarding: the location permission screen
        idle(activity) { activity.findViewById<View>(R.id.map) != null }
        assertNotNull("no location permission screen", activity.findViewById<View>(R.id.map))
        activity.findViewById<View>(R.id.next).performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))

        // refused: the not-granted screen; skipping it opens the Identify home
        idle(activity) { activity.findViewById<View>(R.id.skip) != null }
        activity.findViewById<View>(R.id.skip).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(IdentifyActivity::class.java.name, started?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
