/*
 * A Robolectric test that opens BirdDetailsActivity through a deep-link intent for one species of
 * an installed pack. The details view appears only after asynchronous loading, so the test polls
 * the main looper with short sleeps until it shows up, failing after 30 seconds. It then checks
 * the tab count, the ID text and the pack photos.
 */
package com.labs.merlinbirdid.app

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.widget.ImageGalleryContainer
import edu.nornedor.birds.merlin.accounts.installBirdPack
import edu.nornedor.birds.merlin.accounts.installTaxonomy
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
 * The old bird details screen, opened by a link to a species of an installed pack: its tabs (info, sounds,
 * map), the ID text and the photos of the pack.
 */
@RunWith(RobolectricTestRunner::class)
class BirdDetailsScreenTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // Every test in this class starts with the taxonomy installed.
        installTaxonomy(app)
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun linkedBirdOfAnInstalledPackShowsItsDetails() {
        // The species requested below must belong to this pack for its photos to exist.
        installBirdPack(app, "us_northeast")
        val intent = Intent(app, BirdDetailsActivity::class.java)
            .putExtra("is_deep_link_flag", true)
            .putExtra("speciesCode", "amerob")
        // The deep-link flag and species code are the only inputs the activity gets.
        val activity = Robolectric.buildActivity(BirdDetailsActivity::class.java, intent).setup().get()

        // Each pass runs the tasks posted to the main looper, then sleeps so that background
        // threads can make progress.
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.findViewById<View>(R.id.tv_birddetails) == null) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        // The three tabs are info, sounds and map.
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tabs)!!.tabCount)
        assertTrue(activity.findViewById<TextView>(R.id.tv_birddetails)!!.text.isNotBlank())
        // The gallery's view pager must have at least one page.
        val photos = activity.findViewById<ImageGalleryContainer>(R.id.grp_img_gallery)!!.viewPager
        assertTrue(photos.adapter!!.count > 0)
    }
}
