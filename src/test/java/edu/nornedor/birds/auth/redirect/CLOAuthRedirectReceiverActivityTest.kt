/*
 * Checks that a browser redirect to the app's custom scheme reaches the app. The package manager
 * must resolve the VIEW/BROWSABLE intent to CLOAuthRedirectReceiverActivity. Creating that
 * activity must start SplashScreenActivity with the same URI, including its code and state, and
 * the receiver must be finishing.
 */
package edu.nornedor.birds.auth.redirect

import android.app.Application
import android.content.Intent
import android.net.Uri

import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.app.SplashScreenActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A browser sign-in's redirect to the app's scheme reaches the receiver, which hands it to the app's start. */
@RunWith(RobolectricTestRunner::class)
class CLOAuthRedirectReceiverActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theRedirectIsHandedToTheAppsStart() {
        // BROWSABLE is the category a browser adds to link intents, so the activity's intent
        // filter must accept it.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("com.labs.merlinbirdid.app://oauth2redirect?code=4f2a&state=s1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val receiver = app.packageManager.resolveActivity(redirect, 0)
        assertEquals(CLOAuthRedirectReceiverActivity::class.java.name, receiver?.activityInfo?.name)

        // create() alone is enough, because the hand-off is checked right after onCreate.
        val activity = Robolectric.buildActivity(CLOAuthRedirectReceiverActivity::class.java, redirect).create().get()

        // Returns null if the receiver started nothing, and the next line then fails.
        val start = shadowOf(activity).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, start.component?.className)
        assertEquals(redirect.data, start.data)
        assertTrue(activity.isFinishing)
    }
}
