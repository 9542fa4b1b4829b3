/*
 * Signs in through AuthActivity against the shared WebApiServer with Robolectric. Each test resets
 * the server, builds the activity, logs out any kept user through AuthManager, then fills the
 * username and password fields and clicks sign in. The answer arrives from another thread, so
 * awaitMain idles the main looper in a loop and polls for a showing AlertDialog's message or for
 * AuthManager's current user. One test is refused and then signs in on the same screen. The other
 * recreates the activity between the click and the answer, and expects the new instance to show
 * the refusal.
 */
package com.labs.merlinbirdid.auth

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.resetAndroidViewModelFactory
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sign-in through the old AuthActivity against the accounts of the web-API replacement. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    /**
     * AuthActivity's AndroidViewModel comes through the process-wide AndroidViewModelFactory, which
     * keeps the Application of the first test that used it; each Robolectric test has a new one.
     */
    @Before
    fun forgetEarlierApplication() {
        resetAndroidViewModelFactory()
    }

    /** Runs the main looper until the check holds (the request itself runs on an io thread). */
    private fun <T> awaitMain(check: () -> T?): T? {
        // A 30 s limit. On timeout the result is null, so the assertion that follows fails instead
        // of the test hanging.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever the io thread has posted to the main thread. The sleep gives
            // that thread time to move on.
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun wrongPasswordIsRefusedWithTheAppMessageAndTheRightOneSignsIn() {
        // The server is shared by the whole process, so it is reset to drop state left by earlier
        // tests.
        WebApiServer.shared().reset()
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // Without this logout, a user kept from an earlier sign-in would make the assertNull after
        // the wrong password fail.
        AuthManager(activity).logout()
        val username = activity.findViewById<EditText>(R.id.edittext_username)
        val password = activity.findViewById<EditText>(R.id.edittext_password)
        val signIn = activity.findViewById<View>(R.id.button_sign_in)

        username.setText("birder")
        password.setText("wrong")
        signIn.performClick()
        // The lambda gives null until a dialog is actually showing, so awaitMain keeps polling
        // while the request is still running.
        val message = awaitMain {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        }
        assertEquals(activity.getString(R.string.account_information_signing_in_failed_alert_message), message)
        assertNull(AuthManager(activity).currentUser)

        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        password.setText("birder-pass")
        signIn.performClick()
        // A new AuthManager is made on each poll, so every check reads what is stored at that
        // moment.
        val user = awaitMain { AuthManager(activity).currentUser }
        assertNotNull(user)
        assertEquals("birder", user!!.username)
        // The expected token comes from createAuthToken with the same username and password that
        // were typed.
        assertEquals(AuthManager.createAuthToken("birder", "birder-pass"), user.authToken)
    }

    @Test
    fun refusalArrivingAfterTheScreenRotatesIsStillShown() {
        WebApiServer.shared().reset()
        val controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
        AuthManager(controller.get()).logout()
        controller.get().findViewById<EditText>(R.id.edittext_username).setText("birder")
        controller.get().findViewById<EditText>(R.id.edittext_password).setText("wrong")
        controller.get().findViewById<View>(R.id.button_sign_in).performClick()
        // The request is still in flight while the activity is destroyed and rebuilt, so the
        // dialog can only come from the new instance.
        val activity = controller.recreate().get()

        val message = awaitMain {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        }
        assertEquals(activity.getString(R.string.account_information_signing_in_failed_alert_message), message)
    }
}
