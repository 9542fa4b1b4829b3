/*
 * Checks that BirdPacksActivity, started from its pack-detail deep-link intent with the pack id
 * "britain", navigates to the pack's detail screen on its own. The test builds the activity with
 * that intent and polls the nav host's controller until it reaches the detail destination. It then
 * reads that fragment's navigation arguments and its visible text.
 */
package edu.nornedor.birds.merlin.packs

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.packs.ui.BirdPacksActivity
import edu.nornedor.birds.merlin.packs.ui.detail.PackDetailFragmentArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Pack deep link: the bird packs screen opened with the "open pack details" action and a pack id
 * lists the packs of the packs manifest (packs host) and moves on to that pack's details.
 */
@RunWith(RobolectricTestRunner::class)
class PackDeepLinkTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Puts the shared web-API server back into its reset state, so each test starts from the
        // same server state.
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        // Closes the app database after each test, so the next test does not reuse a handle left
        // open here.
        closeMerlinDatabase()
    }

    @Test
    fun packDetailsDeepLinkOpensThePack() {
        val intent = BirdPacksActivity.DeepLinks.intentPackDetail(context)
            .putExtra(BirdPacksActivity.PACK_ID_DEEP_LINK_PARAM, "britain")
        // setup() takes the activity through create, start and resume, so the nav host fragment
        // exists when it is looked up.
        val activity = Robolectric.buildActivity(BirdPacksActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager
            .findFragmentById(R.id.nav_host_activity_packs_by_species) as NavHostFragment

        // Gives the test a 20-second deadline; after that the assert inside the loop fails with
        // "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (host.navController.currentDestination?.id != R.id.packDetail) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Each pass runs the tasks posted to the main looper, then sleeps 50 ms so work on
            // other threads can finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // One more idle lets the work posted by the navigation itself run before the detail
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The primary navigation fragment belongs to the current destination; the !! fails the
        // test if there is none.
        val details = host.childFragmentManager.primaryNavigationFragment!!
        assertEquals("britain", PackDetailFragmentArgs.fromBundle(details.requireArguments()).pack.id)
        val texts = mutableListOf<String>()
        // Walks the whole view tree and records only TextViews that are shown, so hidden text
        // cannot satisfy the check.
        fun collect(v: android.view.View) {
            if (v is TextView && v.isShown) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(details.requireView())
        // The message is the collected texts, so a failure shows what the screen actually
        // displayed.
        assertTrue(texts.toString(), texts.any { it.contains("Britain and Ireland") })
    }
}
