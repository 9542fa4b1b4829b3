/*
 * Seeds the Koin-held repository with three recordings, opens My recordings from IdentifyActivity
 * and reads the row titles from the bound RecyclerView children. Then it sorts through the toolbar
 * menu, searches through the SearchView, and deletes every shown row through the fragment's
 * selection and confirm dialog. A second test binds one adapter row twice to check what a rebound
 * row shows.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.app.Application
import android.content.ContentValues
import android.content.DialogInterface
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.home.IdentifyActivity
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * My recordings from the home screen: the recordings are listed newest first, searched, sorted by
 * the toolbar's sort menu, and several are deleted at once; a row reused for a recording without a place
 * keeps none of the last recording's birds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class SoundLibraryScreenTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /**
     * Unlike the import test's helper, each round runs only tasks already due on the main looper,
     * without moving its clock forward.
     */
    private fun idleUntil(seconds: Int, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return done()
    }

    /**
     * Only rows the RecyclerView has laid out are children, so this lists the visible rows in
     * screen order; a row without a title view is skipped.
     */
    private fun RecyclerView.titles(): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }

    /**
     * Depth-first search that includes the view itself and returns the first view of the given
     * type, or null if there is none.
     */
    private fun <T : View> View.first(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).first(type)?.let { return it }
        return null
    }

    @Test
    fun listSearchSortAndDeleteSeveral() {
        val library: SoundLibraryRepository = GlobalContext.get().get()
        val uris = mutableMapOf<String, android.net.Uri>()
        // Index i spaces the dates a minute apart, making Creek the newest, then Backyard, then
        // Marsh walk. The durations are 95 s, 20 s and 300 s.
        listOf("Marsh walk" to 95L, "Backyard" to 20L, "Creek" to 300L).forEachIndexed { i, (name, seconds) ->
            val uri = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.wav") })!!
            uris[name] = uri
            // Only Backyard lies outside Sapsucker Woods, so the search below leaves it out.
            val place = if (name == "Backyard") "Home" else "Sapsucker Woods"
            library.addToSoundLibrary(SoundLibraryItem(uri = uri, dateCreated = Date(1_745_000_000_000L + i * 60_000L),
                dateRecorded = Date(1_745_000_000_000L + i * 60_000L), name = name, location = MerlinLocation(place, 42.44, -76.5),
                durationMillis = seconds * 1000, isFilteredByFrequency = true)).blockingAwait()
        }

        val activity = Robolectric.buildActivity(IdentifyActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.my_recordings_container).performClick()
        assertTrue(idleUntil(10) { activity.findViewById<RecyclerView>(R.id.library_items)?.titles()?.size == 3 })
        val list = activity.findViewById<RecyclerView>(R.id.library_items)
        assertEquals(listOf("Creek", "Backyard", "Marsh walk"), list.titles())

        // Casting the nav host's primary fragment throws unless My recordings is the current
        // screen.
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .childFragmentManager.primaryNavigationFragment as SoundLibraryFragment
        val toolbar = screen.requireView().first(Toolbar::class.java)!!
        toolbar.menu.performIdentifierAction(R.id.length_long_first, 0)
        // Longest first: Creek (300 s), then Marsh walk (95 s), then Backyard (20 s).
        assertTrue("${list.titles()}", idleUntil(10) { list.titles() == listOf("Creek", "Marsh walk", "Backyard") })

        screen.requireView().first(SearchView::class.java)!!.setQuery("sapsucker", false)
        // The lowercase query matches the place "Sapsucker Woods", and the results keep the length
        // order.
        assertTrue("${list.titles()}", idleUntil(10) { list.titles() == listOf("Creek", "Marsh walk") })

        // select all shown, delete, confirm
        screen.handleSelectAllClick()
        ShadowLooper.idleMainLooper()
        screen.promptDeleteSelectedItems()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the two shown rows were selected, so one recording remains.
        assertTrue(idleUntil(10) { library.getSoundLibraryCount().blockingGet() == 1 })
        assertEquals("Backyard", library.getSound(uris.getValue("Backyard")).blockingGet().name)
    }

    @Test
    fun aRowReusedForARecordingWithoutAPlaceKeepsNoBirdsOfTheLastOne() {
        // Builds a recording whose URI is derived from its name, with a fixed date and a
        // one-minute duration.
        fun recording(name: String, place: MerlinLocation?, birds: List<String>) = SoundLibraryItem(
            uri = android.net.Uri.parse("content://media/external/audio/media/$name"), dateCreated = Date(1_745_000_000_000L),
            dateRecorded = Date(1_745_000_000_000L), name = name, location = place, durationMillis = 60_000,
            commonNames = birds, isFilteredByFrequency = true)
        val activity = Robolectric.buildActivity(IdentifyActivity::class.java).setup().get()
        // This list serves only as the parent for onCreateViewHolder; it is never attached to the
        // window.
        val list = RecyclerView(activity).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity) }
        // Both click callbacks do nothing; only binding is tested.
        val adapter = SoundLibraryAdapter({}, { _, _ -> })
        // as the list does when it scrolls: a row that showed one recording is bound to another
        val row = adapter.onCreateViewHolder(list, 0)
        // The first binding has a place and twelve birds.
        row.bind(recording("Marsh walk", MerlinLocation("Sapsucker Woods", 42.44, -76.5), (1..12).map { "Bird $it" }))
        row.bind(recording("Backyard", null, listOf("Blue Jay")))

        val pills = row.itemView.findViewById<ViewGroup>(R.id.common_names)
        // Even the second recording's own bird is not expected: a row without a place shows no
        // pills at all.
        assertEquals(emptyList<String>(), (0 until pills.childCount).map { (pills.getChildAt(it) as TextView).text.toString() })
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.more).visibility)
    }
}
