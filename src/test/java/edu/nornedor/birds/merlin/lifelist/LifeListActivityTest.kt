package edu.nornedor.birds.merlin.lifelist

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.app.savebird.save.repository.ChecklistRepository
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabaseOfAnEarlierTest
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl

import edu.nornedor.birds.merlin.drawsCollapsingToolbarTitle
import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import edu.nornedor.birds.merlin.location.SelectLocationActivity

import java.util.Date
import java.util.concurrent.TimeUnit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * The Life list tab: signed out it offers the sign-in, whose form checks the user's name and
 * password with the observation service (the web-API replacement); signed in it lists the birds
 * of the user's checklists there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class LifeListActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // the database is one per process: a test that left it open (or a late background task of one) would
        // hand this test its life list, places and frequencies; a fresh process opens it in this test's files
        closeMerlinDatabaseOfAnEarlierTest(app)
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /** Runs the main looper until the check holds (the loads run on io threads). */
    private fun <T> awaitMain(timeoutMs: Long = 30_000, check: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun signedOutTheListOffersTheSignInWhichRefusesAWrongPassword() {
        AuthManager(app).logout()
        val activity = Robolectric.buildActivity(LifeListActivity::class.java).setup().visible().get()

        // the user taps what shows "Sign in", types into the fields their hints name
        fun shown(v: View, words: String): TextView? = when {
            !v.isShown || v.width == 0 -> null
            v is TextView && (v.text.toString() == words || v.hint?.toString() == words) -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown(v.getChildAt(it), words) }
            else -> null
        }
        fun tap(words: String) = awaitMain { shown(activity.window.decorView, words) }!!.performClick()
        fun type(hint: Int, text: String) = awaitMain { shown(activity.window.decorView, app.getString(hint)) as? EditText }!!.setText(text)
        assertFalse(activity.findViewById<View>(R.id.loading).isShown)
        awaitMain { activity.findViewById<View>(R.id.lets_go).takeIf { it.getGlobalVisibleRect(android.graphics.Rect()) } }!!.performClick()
        assertNotNull("the intro stays", awaitMain { activity.findViewById<View>(R.id.lets_go).takeIf { !it.getGlobalVisibleRect(android.graphics.Rect()) } })
        tap(app.getString(R.string.sign_in))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.sign_in, activity.findNavController(R.id.nav_host_activity_lifelist).currentDestination?.id)
        // "Create an account" opens the sign-up page in the app's language
        tap(app.getString(R.string.create_account))
        assertEquals("https://accounts.example/register?locale=en_US", shadowOf(activity).nextStartedActivity.dataString)

        type(R.string.username, "birder")
        type(R.string.password, "wrong")
        tap(app.getString(R.string.sign_in))
        val error = awaitMain { activity.findViewById<TextView>(R.id.error).takeIf { it.isShown }?.text?.toString() }
        assertEquals(app.getString(R.string.authentication_failed), error)
        assertNull(AuthManager(app).currentUser)

        type(R.string.password, "birder-pass")
        tap(app.getString(R.string.sign_in))
        assertNotNull(awaitMain { AuthManager(app).currentUser?.takeIf { activity.isFinishing } })
        assertEquals("birder", AuthManager(app).currentUser!!.username)
        assertEquals(LifeListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** The texts shown on screen, each in a view with a size. */
    private fun View.shownTexts(): List<String> = when {
        !isShown || width == 0 -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withoutAPlaceTheSuggestionsAskForALocationAndNameNone() {
        // signed in, with a short life list, and no place (no location permission): the list ends with the
        // suggestions, which ask for a location and name no place ("Likely today for null" stayed on screen before)
        AuthManager(app).updateCurrentUser("birder", "birder-pass")
        val activity = Robolectric.buildActivity(LifeListActivity::class.java).setup().visible().get()

        val setLocation = app.getString(R.string.set_location)
        val texts = awaitMain { activity.window.decorView.shownTexts().takeIf { setLocation in it } }
        assertNotNull(texts)
        assertEquals(texts.toString(), emptyList<String>(), texts!!.filter { "null" in it })
        // the collapsing toolbar draws the title "Life List"
        assertTrue(drawsCollapsingToolbarTitle(activity))
    }

    /** The texts of the views inside this one that the user sees on screen (shown, with a size, in the window). */
    private fun View.textsOnScreen(): List<String> = when {
        !isShown || !getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textsOnScreen() }
        else -> emptyList()
    }

    @Test
    fun signedInTheListShowsTheBirdsOfTheUsersChecklists() {
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        val token = AuthManager(app).updateCurrentUser("birder", "birder-pass").authToken!!
        val pond = SightingLocation(LatLng(42.4801, -76.4517), "Woodland Pond Trail", locId = "L900001", isHotspot = true)
        val day = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        ChecklistRepository().createChecklist(SightingSummary(pond, day,
            commonName = "American Robin", scientificName = "Turdus migratorius", speciesCode = "amerob"), token).blockingGet()
        ChecklistRepository().createChecklist(SightingSummary(pond, day,
            commonName = "Northern Cardinal", scientificName = "Cardinalis cardinalis", speciesCode = "norcar"), token).blockingGet()

        val activity = Robolectric.buildActivity(LifeListActivity::class.java).setup().visible().get()

        // both rows on screen with their names, once their pictures have come
        val list = activity.findViewById<RecyclerView>(R.id.lifelist)
        val both = listOf("American Robin", "Northern Cardinal")
        val shown = awaitMain {
            val pictures = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<android.widget.ImageView>(R.id.thumbnail) }
            list.textsOnScreen().takeIf { pictures.size >= 2 && pictures.all { it.drawable != null } && it.containsAll(both) }
        }
        assertNotNull("on screen: ${list.textsOnScreen()}", shown)
        assertTrue(activity.findViewById<View>(R.id.sign_in)?.isShown != true)
    }

    /** Signs "birder" in with one checklist a bird, each seen the given number of days ago at the pond. */
    private fun signInHaving(vararg seen: Pair<String, Int>) {
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        val token = AuthManager(app).updateCurrentUser("birder", "birder-pass").authToken!!
        val pond = SightingLocation(LatLng(42.4801, -76.4517), "Woodland Pond Trail", locId = "L900001", isHotspot = true)
        seen.forEach { (code, daysAgo) ->
            val date = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo.toLong()))
            ChecklistRepository().createChecklist(SightingSummary(pond, date, commonName = "", scientificName = "", speciesCode = code), token).blockingGet()
        }
    }

    @Test
    fun aRefusedUpdateKeepsTheStoredLifeList() {
        signInHaving("amerob" to 10, "blujay" to 1)
        val repository = get<LifeListRepository>(LifeListRepository::class.java)
        fun stored() = MerlinRoomDatabase.getDatabase(app).lifelistDao().rxCountLifelist("birder").blockingGet()
        repository.updateLifeListFromNetwork(AuthManager(app).currentUser!!).blockingAwait()
        assertEquals(2, stored())

        // the service refuses a sign-in that no longer holds: the stored list stays
        val refused = AuthManager(app).updateCurrentUser("birder", "old-pass")
        repository.updateLifeListFromNetwork(refused).onErrorComplete().blockingAwait()
        assertEquals(2, stored())
    }

    private val birds = listOf("Mallard", "Blue Jay", "American Robin")

    /** The texts of every row the list's adapter holds, as it binds them. */
    private fun RecyclerView.rowTexts(): List<String> {
        val rows = adapter ?: return emptyList()
        return (0 until rows.itemCount).flatMap { i ->
            val row = rows.createViewHolder(this, rows.getItemViewType(i)).also { rows.bindViewHolder(it, i) }.itemView
            androidx.databinding.DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(row)?.executePendingBindings()
            row.texts()
        }
    }

    private fun shownOrder(list: RecyclerView): List<String>? = list.rowTexts().filter { it in birds }.takeIf { it.size == birds.size }

    @Test
    fun theListIsSortedByFamilyOrDateAndSearchedByName() {
        signInHaving("amerob" to 10, "mallar3" to 5, "blujay" to 1)
        val activity = Robolectric.buildActivity(LifeListActivity::class.java).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.lifelist)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)

        // taxonomic order first
        assertEquals(list.rowTexts().toString(), listOf("Mallard", "Blue Jay", "American Robin"), awaitMain { shownOrder(list) })

        toolbar.menu.performIdentifierAction(R.id.sort_by_date_newest_first, 0)
        assertNotNull(awaitMain { shownOrder(list)?.takeIf { it == listOf("Blue Jay", "Mallard", "American Robin") } })

        toolbar.menu.performIdentifierAction(R.id.sort_by_date_oldest_first, 0)
        assertNotNull(awaitMain { shownOrder(list)?.takeIf { it == listOf("American Robin", "Mallard", "Blue Jay") } })

        val search = toolbar.menu.findItem(R.id.action_search)
        search.expandActionView()
        assertEquals("Search", (search.actionView as SearchView).queryHint)
        (search.actionView as SearchView).setQuery("robin", false)
        val results = activity.findViewById<RecyclerView>(R.id.search_results)
        val found = awaitMain { results.takeIf { it.isShown }?.rowTexts()?.filter { it in birds }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("American Robin"), found)
    }
}
