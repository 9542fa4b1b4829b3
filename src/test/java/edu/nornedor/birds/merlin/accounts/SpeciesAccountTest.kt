package edu.nornedor.birds.merlin.accounts

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesAccountBinding
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountActivity
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountFragment
import edu.nornedor.birds.merlin.obs.save.SaveSightingActivity
import edu.nornedor.birds.merlin.packs.ui.BirdPacksActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The species account of a bird: for a bird of an installed pack its photos, its ID text and "this is my bird"
 * (which opens the sighting form) and its share (text and link); for a bird without content, the button that
 * offers the packs holding it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class SpeciesAccountTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val app = context as Application

    @Before
    fun start() {
        WebApiServer.shared().reset()
        installTaxonomy(app)
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun accountOfAnInstalledBirdShowsItsContentSavesAndShares() {
        installBirdPack(app, "us_northeast")
        assertTrue(File(FileUtil.getTextFolderPath(), "amerob.json").exists())
        val activity = open(SpeciesAccountRequest("amerob", enableThisIsMyBird = true))

        val texts = waitFor(activity) { "Turdus migratorius" in it }
        assertTrue(texts.toString(), "American Robin" in texts)
        // the ID text of the pack
        val account = binding(activity)
        assertTrue(account.description.isShown && account.description.text.isNotBlank())
        // the photos of the pack
        assertTrue(account.carousel.adapter!!.itemCount > 0)
        // the photo is shown whole in its 4:3 frame, and the photo and the range map draw
        assertTrue(account.nestedScrollableHost.height >= account.carousel.height)
        listOf(account.carousel, account.includeRange.mapsViewpager).forEach { pager ->
            waitFor(activity) { pager.findViewById<ImageView>(R.id.image)?.run { isShown && width > 0 && drawable != null } == true }
        }
        activity.findViewById<MaterialButton>(R.id.custom_merlin_arrow_back).let { assertTrue(it.icon != null && it.contentDescription == "Back") }

        // this is my bird: the sighting form for the species
        account.includeTimb.timb.performClick()
        val save = shadowOf(activity).nextStartedActivity
        assertEquals(SaveSightingActivity::class.java.name, save.component?.className)
        assertEquals("amerob", save.getStringExtra("speciesCode"))

        // share: the bird's name and its link
        account.includeBirdNameSection.share.performClick()
        var chooser: Intent? = null
        waitFor(activity) { chooser = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/species/amerob"))

        // the photo opens the gallery: each photo with its legend (copyright, month, place) from the photo file
        account.carousel.findViewById<View>(R.id.image).apply { assertTrue(isShown && width > 0) }.performClick()
        val gallery = waitFor(activity) { "Placeholder photo" in it }
        assertTrue(gallery.toString(), listOf("Photos", "May", "New York, United States").all { it in gallery })
    }

    @Test
    fun aPhotoWithoutLegendDataOpensInTheGallery() {
        installBirdPack(app, "us_northeast")
        // the pack's photos of the bird carry no IPTC block
        File(FileUtil.getPhotoFolderPath(), "amerob").listFiles()!!.forEach {
            ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it)
        }
        val activity = open(SpeciesAccountRequest("amerob"))
        waitFor(activity) { "Turdus migratorius" in it }
        val carousel = binding(activity).carousel
        waitFor(activity) { carousel.findViewById<View>(R.id.image)?.run { isShown && width > 0 } == true }
        carousel.findViewById<View>(R.id.image).performClick()
        val gallery = waitFor(activity) { activity.findViewById<ViewGroup>(R.id.photos)?.run { isShown && childCount > 0 } == true }
        assertTrue(gallery.toString(), "Photos" in gallery && listOf("May", "New York, United States").none { it in gallery })
    }

    @Test
    fun accountOfABirdWithoutContentOffersItsPacks() {
        val activity = open(SpeciesAccountRequest("stejay"))
        waitFor(activity) { "Add a bird pack" in it }

        // the button the user sees, with its words, opens the packs that hold the bird
        shown(activity.window.decorView, "Add a bird pack")!!.performClick()
        val packs = shadowOf(activity).nextStartedActivity
        assertEquals(BirdPacksActivity::class.java.name, packs.component?.className)
        assertEquals("stejay", packs.getStringExtra("speciesCode"))
        assertEquals("Steller's Jay", packs.getStringExtra("commonName"))
        activity.findViewById<View>(R.id.custom_merlin_arrow_back).apply { assertTrue(isShown && width > 0) }.performClick()
        assertTrue(activity.isFinishing)
    }

    private fun open(request: SpeciesAccountRequest): Activity =
        Robolectric.buildActivity(SpeciesAccountActivity::class.java, IntentFactory.getSpeciesAccountModalIntent(context, request)).setup().get()

    /** The species account screen's views, as its fragment binds them. */
    private fun binding(activity: Activity): FragmentSpeciesAccountBinding {
        val host = (activity as SpeciesAccountActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_species_account) as NavHostFragment
        val fragment = host.childFragmentManager.fragments.filterIsInstance<SpeciesAccountFragment>().single()
        return DataBindingUtil.getBinding(fragment.requireView())!!
    }

    /** The texts on screen once [done] holds (within 30 s). */
    private fun waitFor(activity: Activity, done: (List<String>) -> Boolean): List<String> {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            ShadowLooper.idleMainLooper()
            val texts = texts(activity.window.decorView)
            if (done(texts)) return texts
            assertTrue("timed out: $texts", System.currentTimeMillis() < deadline)
            Thread.sleep(100)
        }
    }

    /** The view on screen (shown, with a size) that shows [words]. */
    private fun shown(view: View, words: String): View? = when {
        view.visibility != View.VISIBLE || view.width == 0 || view.height == 0 -> null
        view is TextView && view.text.toString() == words -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), words) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
