/*
 * Robolectric tests for SaveSightingActivity, each started with a save-sighting intent for one
 * species code. Before every test the shared web-API server is reset and a user is signed in.
 * After every test the database is closed. One test advances the main looper until the activity's
 * navigation reaches the map screen. The other two give the package manager an outside app's
 * activity and check which intent the activity starts and that it finishes: once through a
 * remembered choice, once through a tap on the on-screen option.
 */
package edu.nornedor.birds.merlin.obs.save

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper

import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * Save a sighting: the method router sends a signed-in user on to the map screen to choose the place,
 * or, when the observation app is installed and chosen before, hands the sighting to that app.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SaveSightingActivityTest {

    /**
     * The application context used by the preference helper, the package manager shadow, the
     * intent factory and the string lookups below.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Clears what the shared server kept from an earlier test before the user is stored.
        WebApiServer.shared().reset()
        // Stores a current user before any activity is built, so the router sees a signed-in user
        // when it starts.
        AuthManager(app).updateCurrentUser("birder", "birder-pass")
    }

    @After
    fun closeDatabase() {
        // Runs after every test, passing or failing, so each test opens the database anew.
        closeMerlinDatabase()
    }

    @Test
    fun savingWithMerlinOpensTheMapScreen() {
        val intent = IntentFactory.getSaveSightingIntent(app, "amerob")
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // laid out.
        val activity = Robolectric.buildActivity(SaveSightingActivity::class.java, intent).setup().visible().get()
        val nav = activity.findNavController(R.id.nav_host_activity_save_sighting)
        // Navigation may wait on background work, so the loop allows up to 30 seconds of wall time
        // and advances the main looper 50 ms per round. If the map is never reached, the assertion
        // below reports the last destination.
        val end = System.currentTimeMillis() + 30_000
        while (nav.currentDestination?.id != R.id.sightingMapFragment && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }

        assertEquals(R.id.sightingMapFragment, nav.currentDestination?.id)
    }

    @Test
    fun rememberedObservationAppChoiceHandsTheSightingOver() {
        val ebird = "edu.nornedor.birds.ebird"
        val report = ComponentName(ebird, "$ebird.Report")
        // Installs a package with one activity whose filter takes VIEW intents with https data in
        // the default category, so an https deep link resolves to it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = ebird })
        shadowOf(app.packageManager).addActivityIfNotPresent(report)
        shadowOf(app.packageManager).addIntentFilterForActivity(report,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) })
        // Stores the observation-app method and marks it remembered, so the router hands off
        // without showing the choice.
        SharedPreferenceHelper.setPreferredSavingMethod(app, "saving.method.ebird")
        SharedPreferenceHelper.setRememberPreferredSavingMethod(app, true)

        val intent = IntentFactory.getSaveSightingIntent(app, "amerob")
        val activity = Robolectric.buildActivity(SaveSightingActivity::class.java, intent).setup().get()
        // Runs the pending main-thread work, so the hand-off started during creation is recorded.
        shadowOf(Looper.getMainLooper()).idle()

        // Takes the next intent the activity started. Its data must be the deep-link string
        // resource formatted with the species code.
        val handOff = shadowOf(activity).nextStartedActivity
        assertEquals(app.getString(R.string.ebird_deeplink, "amerob"), handOff.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theChooserHandsTheSightingToTheObservationAppsStartScreenWhenItTakesNoLinks() {
        val ebird = "edu.nornedor.birds.ebird"
        val start = ComponentName(ebird, "$ebird.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = ebird })
        shadowOf(app.packageManager).addActivityIfNotPresent(start)
        // Here the only activity has a MAIN/LAUNCHER filter and no VIEW filter. The deep link
        // cannot resolve, so the hand-off must name this component.
        shadowOf(app.packageManager).addIntentFilterForActivity(start,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // With no remembered choice, the activity shows the options instead of handing off.
        SharedPreferenceHelper.setRememberPreferredSavingMethod(app, false)

        val intent = IntentFactory.getSaveSightingIntent(app, "amerob")
        val activity = Robolectric.buildActivity(SaveSightingActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // both ways are offered; the user takes the observation app without remembering the choice
        val ebirdChoice = activity.findViewById<android.widget.TextView>(R.id.ebird)
        assertEquals(app.getString(R.string.use_ebird), ebirdChoice.text.toString())
        // The option must be laid out with a width, not merely present in the view tree, before it
        // is tapped.
        assertTrue(ebirdChoice.isShown && ebirdChoice.width > 0)
        ebirdChoice.performClick()

        val handOff = shadowOf(activity).nextStartedActivity
        assertEquals(start, handOff.component)
        assertTrue(activity.isFinishing)
        // The tap stores the chosen method but leaves the remember flag off.
        assertEquals("saving.method.ebird", SharedPreferenceHelper.getPreferredSavingMethod(app))
        assertTrue(!SharedPreferenceHelper.isRememberSaveSightingMethod(app))
    }
}
