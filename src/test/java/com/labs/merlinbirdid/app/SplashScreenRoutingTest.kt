/*
 * Checks which screen SplashScreenActivity starts from the sign-up state stored in
 * SharedPreferenceHelper: nothing stored leads to LoginActivity, and a confirmed status with an
 * email leads to IdentifyActivity.
 */
package com.labs.merlinbirdid.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.home.IdentifyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Area 1: the launcher routes a first start to sign-up and a confirmed user to the Identify home. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenRoutingTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs the splash through create, start and resume, then idles the main looper so posted
     * navigation runs. It returns the class of the started activity, looked up on the activity's
     * shadow first and the application's second, or null if none was started.
     */
    private fun startedBySplash(): String? {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return (shadowOf(splash).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.component?.className
    }

    @Test
    fun aNewUserWithNoStoredEmailGetsTheSignUp() {
        assertEquals(LoginActivity::class.java.name, startedBySplash())
    }

    @Test
    fun aConfirmedUserGoesToTheIdentifyHome() {
        // Both the status and an email are stored; the test sets them together.
        SharedPreferenceHelper.setEmailStatus(app, "confirmed")
        SharedPreferenceHelper.setSignupEmail(app, "someone@example.org")
        assertEquals(IdentifyActivity::class.java.name, startedBySplash())
    }
}
