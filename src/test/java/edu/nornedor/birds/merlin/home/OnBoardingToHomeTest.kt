package edu.nornedor.birds.merlin.home

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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

    /** The shown view with a size that shows [text], once there is one. */
    private fun shown(activity: android.app.Activity, text: String): TextView? {
        fun find(v: View): TextView? = when {
            !v.isShown || v.width == 0 -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        idle(activity) { find(activity.window.decorView) != null }
        return find(activity.window.decorView)
    }

    @Test
    fun aNewUserRegistersGoesThroughOnboardingAndLandsOnHome() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().visible().get()
        idle(activity) { activity.findViewById<View>(R.id.email) != null }

        // the email entry (its hint names it): Continue is enabled only for a valid address
        val email = activity.findViewById<EditText>(R.id.email)
        assertEquals(app.getString(R.string.email_address), email.hint.toString())
        val next = shown(activity, app.getString(R.string.label_continue))!!
        email.setText("not an address")
        assertTrue(!next.isEnabled)
        email.setText("birder@example.org")
        assertTrue(next.isEnabled)
        next.performClick()

        // a confirmed address leads to the app onboarding: the location permission screen
        assertNotNull("no location permission screen", shown(activity, app.getString(R.string.explanation_location_permission_title)))
        shown(activity, app.getString(R.string.label_continue))!!.performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))

        // refused: the not-granted screen; skipping it opens the Identify home
        shown(activity, app.getString(R.string.skip_for_now))!!.performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(IdentifyActivity::class.java.name, started?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
