/*
 * Robolectric tests of two older list adapters, each checked by measuring and laying out the list
 * at a fixed 1000×2000 pixel size so that rows are created. The text of each row is then collected
 * from its view tree. The results-list test first needs the taxonomy and an installed bird pack.
 * The pack-list test feeds plain BirdModel objects straight to the adapter.
 */
package com.labs.merlinbirdid.adapter

import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.DetailViewFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.BirdModel
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.accounts.installBirdPack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The old bird lists: the results list of the old ID (DetailViewFragment) shows a bird of an
 * installed pack with its sound icon, and the old pack species list names each bird.
 */
@RunWith(RobolectricTestRunner::class)
class OldBirdListAdaptersTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Resets the shared web API stub before each test, so responses set up by an earlier test
        // do not carry over.
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        // Closes the Merlin database after each test, so the next test does not start with a
        // handle left open.
        closeMerlinDatabase()
    }

    /**
     * Only the code, common name and scientific name are set, which is all the asserted texts
     * depend on.
     */
    private fun bird(code: String, common: String, scientific: String) = BirdModel().apply {
        speciesCode = code
        commonName = common
        scientificName = scientific
    }

    /**
     * Walks the tree depth-first and collects the text of every TextView in child order. Because a
     * Button is a TextView, its label is collected too. Views that are neither a TextView nor a
     * ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theOldResultsListShowsAnInstalledBirdWithItsSoundIcon() {
        // The taxonomy for the app's common-name locale is loaded, and the test waits for it
        // before the pack is installed.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        installBirdPack(app, "us_northeast")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val results = DetailViewFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("BIRD", arrayListOf(Bird(bird("norcar", "Northern Cardinal", "Cardinalis cardinalis"))))
            }
        }
        // commitNow attaches the fragment at once, and idling the main looper then runs whatever
        // it posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, results).commitNow()
        ShadowLooper.idleMainLooper()

        val list = results.requireView().findViewById<ListView>(R.id.lv_detailview)
        // A ListView only creates its rows once it has been measured and laid out, so it is given
        // an exact size here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        val row = list.getChildAt(0)
        // The failure message lists every text found in the row.
        assertTrue(texts(row).toString(), "Northern Cardinal" in texts(row))
        // The sound icon of the first row must carry its row position, 0, under the position key.
        assertEquals(0, row.findViewById<ImageView>(R.id.soundImage).getTag(R.id.POSITION_KEY))
    }

    @Test
    fun theOldPackSpeciesListNamesEachBird() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = PackBirdListAdapter(listOf(bird("norcar", "Northern Cardinal", "Cardinalis cardinalis"),
                bird("dowwoo", "Downy Woodpecker", "Dryobates pubescens")), activity)
        }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        // Rows appear in list order, each giving its common name and then its scientific name, so
        // two birds yield four texts.
        assertEquals(listOf("Northern Cardinal", "Cardinalis cardinalis", "Downy Woodpecker", "Dryobates pubescens"), texts(list))
    }
}
