/*
 * Checks that LifelistActivity shows a species the signed-in user has on a checklist. The test
 * first loads the taxonomy so species codes get common names, then signs in for a token and posts
 * one checklist to the WebApiServer. Only then is the screen built, and its list is polled until
 * the name appears.
 */
package com.labs.merlinbirdid.app.lifelist

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.resetAndroidViewModelFactory
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.app.savebird.save.repository.ChecklistRepository
import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl

import java.util.Date

import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The old life-list screen (nav-drawer app) lists the signed-in user's birds from the observation service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class OldLifelistActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // the screen's AndroidViewModels come through the process-wide factory, which keeps an earlier test's Application
        resetAndroidViewModelFactory()
        // Clears server state left by earlier tests.
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    /**
     * Collects every TextView's text under a view, depth first; hidden views are included too.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun listsTheSignedInUsersBirds() {
        // Without the taxonomy, the code blujay would have no common name to show.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        val token = AuthManager(app).updateCurrentUser("birder", "birder-pass").authToken!!
        val pond = SightingLocation(LatLng(42.4801, -76.4517), "Woodland Pond Trail", locId = "L900001", isHotspot = true)
        // The names are left empty, so "Blue Jay" can only come from the taxonomy lookup.
        ChecklistRepository().createChecklist(SightingSummary(pond, Date(), commonName = "", scientificName = "", speciesCode = "blujay"), token).blockingGet()

        // visible() attaches the window so the RecyclerView lays out its rows.
        val activity = Robolectric.buildActivity(LifelistActivity::class.java).setup().visible().get()

        val list = activity.findViewById<View>(R.id.rv_lifelist)
        var found: String? = null
        val end = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds, advancing the main looper 50 ms at a time. This loop simply
        // ends on timeout, and the null result then fails at assertNotNull.
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            found = list.texts().firstOrNull { it == "Blue Jay" }
            Thread.sleep(20)
        }
        assertNotNull(found)
    }
}
