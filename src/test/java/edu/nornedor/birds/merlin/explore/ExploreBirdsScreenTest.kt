/*
 * Drives the Explore screen under Robolectric against the shared stub web API server, on a tall
 * w411dp-h2000dp screen so that every list row is laid out as a child view. Each test saves a
 * place and explore settings through the Koin use cases, then starts ExploreBirdsActivity
 * directly, by deep link or through the home screen's bottom navigation. It then polls the visible
 * view tree with waitFor until the expected bird names appear. Settings changes go through the
 * EditSettingsFragment inside the activity's NavHostFragment. The map picker flow is chained by
 * hand, handing each started activity's result back to the one that asked for it.
 */
package edu.nornedor.birds.merlin.explore

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.labs.merlinbirdid.app.R
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.accounts.installTaxonomy
import edu.nornedor.birds.merlin.drawsCollapsingToolbarTitle
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.SortBy
import edu.nornedor.birds.merlin.explore.settings.ui.EditSettingsFragment
import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsActivity
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.location.SelectLocationActivity
import edu.nornedor.birds.merlin.location.ui.mappicker.MapPickerActivity
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The Explore tab: with a place and a date chosen in the explore settings, the screen lists the
 * birds likely there, computed from the observation API's frequencies (the web-API replacement),
 * most likely first; a place for the settings can be chosen on the map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ExploreBirdsScreenTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The same object as an Application, the type installTaxonomy and
     * shadowOf(app).grantPermissions take.
     */
    private val app = context as Application

    /**
     * The place saved by choosePlaceAndDate; openSettings waits for its name to appear in the
     * settings' location field.
     */
    private val place = MerlinLocation("Woodland Pond Trail", 42.4801, -76.4517)

    @Before
    fun start() {
        // The stub server is shared by all tests, so it is reset before each one.
        WebApiServer.shared().reset()
        installTaxonomy(app)
        // the user let the app know the device's place before (else the screen waits on the permission dialog)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() {
        // The Room database is a static singleton in the private INSTANCE field. Reflection closes
        // it and sets the field to null, so the next test's getDatabase opens a new database
        // instead of reusing this one.
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun likelyBirdsOfAPlaceAndDateFromTheExploreTab() {
        // The place and settings are saved before the home screen is built, so Explore finds them
        // when it starts.
        choosePlaceAndDate()
        val home = Robolectric.buildActivity(IdentifyActivity::class.java).setup().get()
        // Selecting the Explore item starts ExploreBirdsActivity; Robolectric records that start
        // instead of running it, and it is read back on the next line.
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = R.id.navigation_explore
        val tab = shadowOf(home).nextStartedActivity
        assertEquals(ExploreBirdsActivity::class.java.name, tab.component?.className)
        // The recorded intent builds the real activity, so whatever extras the home screen put in
        // it are kept.
        val activity = Robolectric.buildActivity(ExploreBirdsActivity::class.java, tab).setup().get()

        // The pigeon showing means the list has loaded; the texts returned are the whole visible
        // screen at that moment.
        val texts = waitFor(activity) { "Rock Pigeon" in it }
        assertTrue(texts.toString(), "House Sparrow" in texts)
        // seen on both checklists of that week, so listed before the pigeon (seen on one)
        assertTrue(texts.toString(), texts.indexOf("House Sparrow") < texts.indexOf("Rock Pigeon"))
        // the collapsing toolbar draws the title "Explore"
        assertTrue(drawsCollapsingToolbarTitle(activity))

        // a bird of the list opens its species account
        val list = activity.findViewById<RecyclerView>(R.id.mostLikelyRecyclerView)!!
        // Position 0 is the first row, the house sparrow under the most-likely order checked just
        // above.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val account = waitFor(activity) { "Passer domesticus" in it }
        // The species account opens as a destination of the activity's own navigation graph, not
        // as a new activity.
        assertEquals(R.id.speciesAccountPager, navController(activity).currentDestination?.id)
        assertTrue(account.toString(), "House Sparrow" in account)
    }

    @Test
    fun exploreSettingsSortTheListByName() {
        val activity = openExploreListingBirds()

        val settings = openSettings(activity)
        // Checking the radio only changes the form; the new sort order is applied when commit is
        // clicked.
        settings.requireView().findViewById<RadioButton>(R.id.rb_alphabetic)!!.isChecked = true
        settings.requireView().findViewById<View>(R.id.commit)!!.performClick()

        val byName = activity.findViewById<RecyclerView>(R.id.alphabetRecyclerView)!!
        // The alphabetic list is a separate RecyclerView, so the wait is for that view to be shown
        // and filled, not for the name anywhere on screen.
        waitFor(activity) { byName.isShown && "Rock Pigeon" in names(byName) }
        // Eleven species are listed for this place and week; the tall screen lets all of them be
        // laid out, so names sees each one.
        assertEquals(11, names(byName).size)
        assertEquals(names(byName).sorted(), names(byName))
        // Reading the settings back through the use case shows the choice was also saved, not only
        // shown.
        assertEquals(SortBy.Alphabetic, get<GetExploreBirdsSettingsUseCase>(GetExploreBirdsSettingsUseCase::class.java)
            .getSettings().blockingGet().settings.sortBy)
    }

    @Test
    fun searchBirdsOfTheList() {
        val activity = openExploreListingBirds()

        // The second argument submits the query, as pressing search would.
        activity.findViewById<SearchView>(R.id.search)!!.setQuery("robin", true)
        // The wait is until a non-matching bird is gone, not only until the match shows, so the
        // filtered list has replaced the full one.
        val found = waitFor(activity) { "House Sparrow" !in it && "American Robin" in it }
        assertTrue(found.toString(), "Rock Pigeon" !in found)
    }

    @Test
    fun familyDeepLinkSortsTheListByFamily() {
        choosePlaceAndDate()
        // The family deep link opens Explore in family order; the check below shows that order is
        // also written to the saved settings.
        val activity = Robolectric.buildActivity(ExploreBirdsActivity::class.java, ExploreBirdsActivity.DeepLinks.intentFamily(context))
            .setup().get()

        val byFamily = activity.findViewById<RecyclerView>(R.id.familyRecyclerView)!!
        waitFor(activity) { byFamily.isShown && "Rock Pigeon" in names(byFamily) }
        assertEquals(SortBy.Family, get<GetExploreBirdsSettingsUseCase>(GetExploreBirdsSettingsUseCase::class.java)
            .getSettings().blockingGet().settings.sortBy)
    }

    @Test
    fun exploreSettingsTakeAPlaceChosenOnTheMap() {
        // a place found by the map's search, then Next
        val chosen = placeChosenOnTheMap { map ->
            map.findViewById<SearchView>(R.id.search)!!.setQuery("Tucson", false)
            // The first search result row exists only once the geocoder answer is shown, so the
            // click waits for it.
            waitFor(map) { "Tucson, Arizona, US" in it }
            map.findViewById<RecyclerView>(R.id.search_results)!!.getChildAt(0).performClick()
        }
        assertEquals("Tucson, Arizona, US", chosen)
    }

    @Test
    fun exploreSettingsTakeThePlaceTheMapRestsOn() {
        // the map starts on the recent place; once it rests, Next takes the place the geocoder names at its centre
        val chosen = placeChosenOnTheMap { map -> waitFor(map) { map.findViewById<View>(R.id.btn_next)!!.isEnabled } }
        assertEquals("Ithaca, New York, US", chosen)
    }

    /** Explore's settings → place → Choose on a map, [onTheMap], Next: the place the settings then show. */
    private fun placeChosenOnTheMap(onTheMap: (MapPickerActivity) -> Unit): String {
        val activity = openExploreListingBirds()
        val settings = openSettings(activity)
        // Clicking the location row starts SelectLocationActivity for a result, which Robolectric
        // records without running.
        settings.requireView().findViewById<View>(R.id.location)!!.performClick()

        // nextStartedActivityForResult keeps the request code, which receiveResult needs to route
        // the answer back.
        val toPlaces = shadowOf(activity).nextStartedActivityForResult
        val places = Robolectric.buildActivity(SelectLocationActivity::class.java, toPlaces.intent).setup().get()
        places.findViewById<View>(R.id.map)!!.performClick()
        val toMap = shadowOf(places).nextStartedActivityForResult
        // Unlike the other screens here, the map picker is also made visible, so its window is
        // attached and its views get laid out.
        val map = Robolectric.buildActivity(MapPickerActivity::class.java, toMap.intent).setup().visible().get()
        onTheMap(map)
        map.findViewById<View>(R.id.btn_next)!!.performClick()

        // Results are handed back in the reverse order of the starts: map to places, then places
        // to Explore. The places screen must finish after taking the map's result before its own
        // result is read.
        shadowOf(places).receiveResult(toMap.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        waitFor(places) { places.isFinishing }
        shadowOf(activity).receiveResult(toPlaces.intent, shadowOf(places).resultCode, shadowOf(places).resultIntent)
        // The settings fragment shows the chosen place once Explore has received the places
        // screen's result.
        return settings.requireView().findViewById<TextView>(R.id.location)!!.text.toString()
    }

    private fun choosePlaceAndDate() {
        // blockingAwait makes both saves finish before any screen starts. The settings refer to
        // the place only by its name, which matches the location saved here.
        get<SaveLocationUseCase>(SaveLocationUseCase::class.java).saveOrUpdate(place).blockingAwait()
        get<SaveExploreBirdsSettingsUseCase>(SaveExploreBirdsSettingsUseCase::class.java).save(
            ExploreBirdsSettings(
                likelyLocation = LikelyLocation.Location(place.name),
                likelyDate = LikelyDate.Day(LocalDate.of(2025, 5, 20)),
            )
        ).blockingAwait()
    }

    /** Opens Explore with a place and date chosen, once its list shows the birds likely there. */
    private fun openExploreListingBirds(): ExploreBirdsActivity {
        choosePlaceAndDate()
        // IntentFactory's explore intent carries no deep link, so the list opens in the saved sort
        // order.
        val activity = Robolectric.buildActivity(ExploreBirdsActivity::class.java, IntentFactory.getExploreBirdsIntent(context))
            .setup().get()
        waitFor(activity) { "Rock Pigeon" in it }
        return activity
    }

    /** Opens the explore settings once they show the saved place and can be committed (before, they hold defaults). */
    private fun openSettings(activity: ExploreBirdsActivity): EditSettingsFragment {
        activity.findViewById<View>(R.id.adjust_filters)!!.performClick()
        ShadowLooper.idleMainLooper()
        // single() fails unless exactly one EditSettingsFragment is a child of the nav host, which
        // the idle above gives the navigation time to reach.
        val settings = navHost(activity).childFragmentManager.fragments.filterIsInstance<EditSettingsFragment>().single()
        waitFor(activity) {
            settings.requireView().findViewById<TextView>(R.id.location)!!.text.toString() == place.name &&
                settings.requireView().findViewById<View>(R.id.commit)!!.isEnabled
        }
        return settings
    }

    /**
     * Only rows currently laid out as children are read, not the adapter's whole data; rows with
     * no common-name view are skipped.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_common_name)?.text?.toString() }

    private fun navHost(activity: ExploreBirdsActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_explore_birds) as NavHostFragment

    private fun navController(activity: ExploreBirdsActivity) = navHost(activity).navController

    /** The texts on screen once [done] holds (within 30 s). */
    private fun waitFor(activity: Activity, done: (List<String>) -> Boolean): List<String> {
        // The wait is on wall-clock time: each round idles the main looper, collects the visible
        // texts and returns them once done holds. After 30 s the assertion fails, printing the
        // texts seen. The sleep lets work on other threads move on between rounds.
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            ShadowLooper.idleMainLooper()
            val texts = texts(activity.window.decorView)
            if (done(texts)) return texts
            assertTrue("timed out: $texts", System.currentTimeMillis() < deadline)
            Thread.sleep(100)
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE hides its whole
     * subtree, so hidden screens and lists add nothing. The tests' indexOf comparisons follow this
     * child order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
