/*
 * Checks that SaveSightingActivity reaches RESUMED for a signed-in user and a species code, and
 * that creating it with no species code throws IllegalStateException.
 */
package com.labs.merlinbirdid.app.savebird

import android.app.Application
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.app.resetAndroidViewModelFactory
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The old save-sighting host starts for a species and a signed-in user; it refuses to start without a species. */
@RunWith(RobolectricTestRunner::class)
class OldSaveSightingActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun forgetEarlierApplication() {
        // Drops the cached Application held by the shared AndroidViewModel factory before the
        // screen's view models are made.
        resetAndroidViewModelFactory()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun startsForASpeciesAndRefusesNone() {
        // Signs in before the screen starts, so a current user exists when it is created.
        AuthManager(app).updateCurrentUser("birder", "birder-pass")

        val intent = Intent(app, SaveSightingActivity::class.java).putExtra(SaveSightingActivity.ARG_SPECIES_CODE, "amerob")
        val activity = Robolectric.buildActivity(SaveSightingActivity::class.java, intent).setup().get()
        // Resumed and not finishing means the screen did not close itself.
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertFalse(activity.isFinishing)

        // Only create() is run, because the missing extra must throw while the activity is being
        // created.
        assertThrows(IllegalStateException::class.java) {
            Robolectric.buildActivity(SaveSightingActivity::class.java, Intent(app, SaveSightingActivity::class.java)).create()
        }
    }
}
