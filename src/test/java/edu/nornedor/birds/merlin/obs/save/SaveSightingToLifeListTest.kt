/*
 * Robolectric end-to-end test of saving a sighting and finding it on the life list. Setup loads
 * the taxonomy, grants fine location, and puts a city, coordinates and an unset date into the
 * BirdIdDataManager singleton; teardown clears the place and closes the database. awaitMain polls
 * the main looper until a check yields a value, and the View extensions shown and texts search or
 * flatten the view tree. saveAtTheOfferedPlace uses these helpers to pick the first offered place,
 * confirm the save and return the success screen's fragment. The two tests check the celebration
 * and the life list for a first sighting, and the lack of a celebration for a species already
 * saved.
 */
package edu.nornedor.birds.merlin.obs.save

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SaveSightingSuccessFragmentBinding
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.app.savebird.save.repository.ChecklistRepository
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import com.labs.merlinbirdid.util.BirdIdDataManager
import com.labs.merlinbirdid.util.IntentFactory

import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.lifelist.LifeListActivity

import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * From the home screen: the Life list tab signs the user in; "this is my bird" (as a species account
 * starts it) goes through the method router and the start screen to the map, where the place of the
 * identification is offered as a new personal location; saving it submits the checklist to the
 * observation service (the web-API replacement), celebrates a new life bird, and the life list
 * then shows the bird.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SaveSightingToLifeListTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // blockingAwait makes the taxonomy available before any screen looks up the species code.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // the place the user identified the bird at
        BirdIdDataManager.getInstance().setCity("Cascadilla Gorge")
        BirdIdDataManager.getInstance().setCoordinates(LatLng(42.4430, -76.4950))
        // Resets the date on the singleton, so a date from an earlier test does not carry over.
        BirdIdDataManager.getInstance().setDate(BirdIdDataManager.DATE_NOT_SET, false)
    }

    @After
    fun closeDatabase() {
        // The singleton outlives the test, so the place is cleared for the next one.
        BirdIdDataManager.getInstance().setCity(null)
        BirdIdDataManager.getInstance().setCoordinates(null)
        closeMerlinDatabase()
    }

    /**
     * Returns the first non-null result of check, or null after 30 seconds. Each round advances
     * the main looper's clock by 50 ms, then sleeps 20 ms of real time so background threads can
     * post their results.
     */
    private fun <T> awaitMain(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** The shown view with a size whose text (or a field's hint) is [words]. */
    private fun View.shown(words: String): TextView? = when {
        // A hidden view, or one laid out with zero width, is skipped together with its whole
        // subtree. Text that is in the tree but not on screen never matches.
        !isShown || width == 0 -> null
        // Matching the hint as well finds empty input fields, such as the username and password
        // fields.
        this is TextView && (text.toString() == words || hint?.toString() == words) -> this
        // Searches depth-first with children in order, so the first match wins.
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shown(words) }
        else -> null
    }

    /**
     * Collects the text of every TextView under this view, hidden ones included, in depth-first
     * order. Used for failure messages and content checks.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Saves the sighting the intent names at the place the map screen offers first; returns the success screen. */
    private fun saveAtTheOfferedPlace(intent: Intent): Fragment {
        val activity = Robolectric.buildActivity(SaveSightingActivity::class.java, intent).setup().visible().get()
        val nav = activity.findNavController(R.id.nav_host_activity_save_sighting)

        // Waits until the cards list is shown and has bound its first item, the first place
        // offered.
        val cards = awaitMain {
            activity.findViewById<RecyclerView>(R.id.cards)?.takeIf { it.isShown && it.findViewHolderForAdapterPosition(0) != null }
        }
        assertNotNull("the map screen offers no place", cards)
        // Taps the use-this-location text inside the first card only. Each !! fails the test if
        // that card or its text is missing.
        cards!!.findViewHolderForAdapterPosition(0)!!.itemView.shown(app.getString(R.string.use_this_location))!!.performClick()
        // The save button counts only once it is shown and has a click listener.
        val save = awaitMain { activity.findViewById<View>(R.id.btn_save)?.takeIf { it.isShown && it.hasOnClickListeners() } }
        assertNotNull("no confirmation panel", save)
        // The confirmation card's top must lie at or below the close icon's bottom edge, so the
        // card does not cover the icon.
        assertTrue("the close button is covered", activity.findViewById<View>(R.id.include_save_sighting_confirmation_card).top >= activity.findViewById<View>(R.id.icon_close).bottom)
        save!!.performClick()

        // On failure the message lists every text in the window, which shows which screen was
        // reached instead.
        assertNotNull("shown: ${activity.window.decorView.texts()}",
            awaitMain { nav.currentDestination?.id?.takeIf { it == R.id.saveSightingSuccessFragment } })
        shadowOf(Looper.getMainLooper()).idle()
        // The nav host's primary navigation fragment is the current destination, here the success
        // screen.
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_save_sighting)!!
            .childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun signInSaveASightingAndFindTheBirdInTheLifeList() {
        // Starts signed out, so the life list tab must ask for a sign-in.
        AuthManager(app).logout()
        val home = Robolectric.buildActivity(IdentifyActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = R.id.navigation_lifelist
        // Selecting the tab only records the started intent; the life list activity is built here
        // from that intent.
        val tab = shadowOf(home).nextStartedActivity
        val lifeList = Robolectric.buildActivity(LifeListActivity::class.java, tab).setup().visible().get()

        val screen = lifeList.window.decorView
        awaitMain { screen.shown(app.getString(R.string.sign_in)) }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (awaitMain { screen.shown(app.getString(R.string.username)) } as EditText).setText("birder")
        (screen.shown(app.getString(R.string.password)) as EditText).setText("birder-pass")
        screen.shown(app.getString(R.string.sign_in))!!.performClick()
        // Sign-in is complete once a user is stored and the life list activity is finishing.
        assertNotNull(awaitMain { AuthManager(app).currentUser?.takeIf { lifeList.isFinishing } })

        // Passes the explore referrer; the second test uses the intent without one.
        val success = saveAtTheOfferedPlace(
            IntentFactory.getSaveSightingIntent(app, "amerob", SaveSightingActivity.REFERRER_EXPLORE))

        // a first sighting of the species: the new-life-bird celebration shows its words at a readable width;
        // a tap on the screen around it closes it
        val congrats = awaitMain { (success.childFragmentManager.findFragmentByTag("congrats") as? DialogFragment)?.dialog?.takeIf { it.window!!.decorView.width > 0 } }!!
        // The celebration dialog is found by the tag "congrats" in the success fragment's child
        // manager. It must show its words in a window wider than 200 pixels.
        assertTrue(congrats.window!!.decorView.texts().contains("You found a lifer!") && congrats.window!!.decorView.width > 200)
        val t = SystemClock.uptimeMillis()
        // A down and up pair at (-20, -20), outside the dialog's window, is the tap on the
        // surrounding screen.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { congrats.dispatchTouchEvent(MotionEvent.obtain(t, t, it, -20f, -20f, 0)) }
        // true.takeIf turns the condition into a non-null value, which awaitMain can return.
        assertNotNull("still shown", awaitMain { true.takeIf { !congrats.isShowing } })

        // Reaches the view-life-list button through the success screen's data binding.
        DataBindingUtil.getBinding<SaveSightingSuccessFragmentBinding>(success.requireView())!!.btnViewLifelist.performClick()
        val open = shadowOf(success.requireActivity()).nextStartedActivity
        assertEquals(LifeListActivity::class.java.name, open.component?.className)
        val list = Robolectric.buildActivity(LifeListActivity::class.java, open).setup().visible().get()
        // The new life list shows the species by its common name once loaded.
        assertNotNull(awaitMain { list.findViewById<View>(R.id.lifelist)?.texts()?.firstOrNull { it == "American Robin" } })
    }

    @Test
    fun aBirdAlreadyOnTheLifeListIsNoNewLifeBird() {
        // Signs in and keeps the token, so a checklist can be created directly through the
        // repository.
        val token = AuthManager(app).updateCurrentUser("birder", "birder-pass").authToken!!
        val pond = SightingLocation(LatLng(42.4801, -76.4517), "Woodland Pond Trail", locId = "L900001", isHotspot = true)
        // A checklist from three days ago, at another place, already holds the species, so the
        // save below is its second sighting.
        ChecklistRepository().createChecklist(SightingSummary(pond, Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)),
            commonName = "American Robin", scientificName = "Turdus migratorius", speciesCode = "amerob"), token).blockingGet()

        val success = saveAtTheOfferedPlace(IntentFactory.getSaveSightingIntent(app, "amerob"))

        // Gives the celebration half a second of looper time to appear, so its absence below means
        // something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(success.childFragmentManager.findFragmentByTag("congrats"))
        // countSeen is 2: the earlier checklist plus this save.
        assertEquals(2, DataBindingUtil.getBinding<SaveSightingSuccessFragmentBinding>(success.requireView())!!.confirmation!!.countSeen)

        // the close icon the user sees ends the screen
        val close = success.requireView().findViewById<View>(R.id.icon_close)
        // The close icon must be on screen with a width and carry the content description "Close".
        assertTrue(close.isShown && close.width > 0 && close.contentDescription?.toString() == "Close")
        close.performClick()
        // Tapping the close icon finishes the whole activity.
        assertTrue(success.requireActivity().isFinishing)
    }
}
