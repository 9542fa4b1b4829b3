/*
 * Drives the place-picking screen under Robolectric through the result contract it is launched
 * with, and reads each answer by parsing the finished activity's result code and intent with that
 * same contract. Each test opens the screen with open(), acts on its views, then polls with
 * awaitMain, which advances the main looper's clock and retries a check until it gives a non-null
 * value or twenty seconds pass. RecyclerView rows exist only after a forced measure and layout,
 * which row supplies. Saved places go through the LocationRepository taken from Koin, and
 * closeMerlinDatabase runs after every test.
 */
package edu.nornedor.birds.merlin.location

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.LocationRepository

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 13.1 as a screen that asks for a place starts it (SelectLocationContract): a place found by
 * search, a saved place or the device's place comes back to the asking screen; an empty search
 * brings the options back; a place without an address is named by its coordinates; a refused
 * location permission explains how to grant it.
 */
@RunWith(RobolectricTestRunner::class)
class SelectLocationActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One contract instance both builds the launch intent and parses the result, so launching and
     * reading the answer go through the same code.
     */
    private val contract = SelectLocationContract()

    @After
    fun closeDatabase() {
        // JUnit calls @After methods whether the test passed or failed, so the database is closed
        // either way.
        closeMerlinDatabase()
    }

    /**
     * Returns the first non-null result of check, or null after about 20 seconds. Each round idles
     * the main looper for 50 ms of clock time so posted and delayed work runs, then sleeps 20 ms
     * of real time so background threads can deliver. Callers either force the result with !! or
     * wrap it in assertNotNull.
     */
    private fun <T> awaitMain(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // Checks turn an unmet condition into null with takeIf, so only a met condition ends
            // the wait.
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * setup() takes the activity through its lifecycle to resumed, so the views exist before a
     * test looks them up.
     */
    private fun open(): SelectLocationActivity =
        Robolectric.buildActivity(SelectLocationActivity::class.java, contract.createIntent(app, "Where?")).setup().visible().get()

    private fun RecyclerView.row(index: Int): View? {
        // Returns null while the adapter has no item at index, so awaitMain keeps polling until
        // the rows arrive.
        if ((adapter?.itemCount ?: 0) <= index) return null
        // Measures and lays out at a fixed 1080 by 1920 so the list creates its child views;
        // without a layout pass getChildAt finds nothing.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Child index matches adapter position here because the list starts unscrolled at the top.
        return getChildAt(index)
    }

    private fun answer(activity: SelectLocationActivity): MerlinLocation? {
        // isFinishing.takeIf { it } maps false to null, so the wait ends only once the screen has
        // finished; the assertion fails after the 20-second limit.
        assertNotNull("the screen did not close", awaitMain { activity.isFinishing.takeIf { it } })
        return contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    @Test
    fun aPlaceFoundBySearchReachesTheAskingScreen() {
        val activity = open()
        val results = activity.findViewById<RecyclerView>(R.id.search_results)
        // The query is set without submitting, so the results must come from the screen reacting
        // to text changes.
        activity.findViewById<SearchView>(R.id.search).setQuery("itha", false)

        // Waits until the results list is shown and its first row is laid out.
        val first = awaitMain { results.takeIf { it.isShown }?.row(0) }!!
        // The query "itha" yields two matches, the same pair the view model test expects by
        // locality.
        assertEquals(2, results.adapter!!.itemCount)
        first.performClick()

        // The !! fails the test if the screen closed without a place.
        val place = answer(activity)!!
        assertEquals("Ithaca, New York, US", place.name)
        assertEquals(42.444, place.lat, 1e-6)
        // kept among the saved places
        val saved = get<LocationRepository>(LocationRepository::class.java)
        // Saving happens in the background, so the repository is polled until a place with the
        // returned name appears.
        assertNotNull(awaitMain { saved.rxGetSavedLocations().blockingGet().takeIf { list -> list.any { it.name == place.name } } })
    }

    @Test
    fun anEmptySearchBringsTheOptionsBack() {
        val activity = open()
        val search = activity.findViewById<SearchView>(R.id.search)
        val results = activity.findViewById<RecyclerView>(R.id.search_results)
        search.setQuery("itha", false)
        awaitMain { results.takeIf { it.isShown }?.row(0) }!!
        // While results are shown the option rows are hidden; the rest of the test checks the
        // reverse.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.options_container).visibility)

        // A query with no matches counts as an empty search: the list hides and the options come
        // back.
        search.setQuery("Atlantis", false)

        // Waits for GONE exactly; INVISIBLE would not end the wait.
        assertNotNull(awaitMain { results.takeIf { it.visibility == View.GONE } })
        assertTrue(activity.findViewById<View>(R.id.options_container).isShown)
    }

    @Test
    fun aSavedPlaceReachesTheAskingScreen() {
        val saved = LocationModel().apply { name = "Tucson, Arizona, US"; latitude = 32.2226; longitude = -110.9747 }
        // blockingAwait makes sure the place is written before the screen starts and loads its
        // recent list.
        get<LocationRepository>(LocationRepository::class.java).rxSaveOrUpdate(saved).blockingAwait()
        val activity = open()

        // The first row of recent_locations is the only saved place.
        awaitMain { activity.findViewById<RecyclerView>(R.id.recent_locations).row(0) }!!.performClick()

        // assertEquals relies on MerlinLocation's equals, so the name and both coordinates must
        // match.
        assertEquals(MerlinLocation("Tucson, Arizona, US", 32.2226, -110.9747), answer(activity))
    }

    @Test
    fun theDevicePlaceWithoutAnAddressIsNamedByItsCoordinates() {
        // Both permissions are granted so the screen can read the device's place without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // out at sea: the geocoder knows no address there
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.0
            longitude = -40.0
            // Stamps the fix with the current elapsed-realtime clock, giving it an age of zero.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        val activity = open()
        val current = activity.findViewById<TextView>(R.id.current_location)

        // The row first shows the default label; the wait ends once its text changes to the
        // resolved place, and that row is then clicked.
        awaitMain { current.takeIf { it.text.toString() != app.getString(R.string.current_location) } }!!.performClick()

        val place = answer(activity)!!
        // The returned name is the label that was shown in the row.
        assertEquals(current.text.toString(), place.name)
        // Worked case: latitude 30.0 and longitude -40.0 with no address give a name beginning
        // "(30.0"; the message argument prints the actual name on failure.
        assertTrue(place.name, place.name.startsWith("(30.0"))
        assertEquals(-40.0, place.lng, 1e-6)
    }

    @Test
    fun aRefusedLocationPermissionExplainsHowToGrantIt() {
        val activity = open()
        // No permission is granted in this test, so the click makes the screen ask for it.
        activity.findViewById<View>(R.id.current_location).performClick()

        val request = shadowOf(activity).lastRequestedPermission
        // Only coarse location is requested, as the single entry.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions.single())
        // Robolectric does not answer permission requests, so the refusal is delivered by calling
        // the callback directly with the recorded request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Runs the posted work that shows the explanation dialog.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The title is read from AppCompat's alert layout id.
        assertEquals(app.getString(R.string.explanation_location_permission_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString())
        // A refusal keeps the screen open rather than returning an empty answer.
        assertTrue(!activity.isFinishing)
    }
}
