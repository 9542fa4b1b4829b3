package com.labs.merlinbirdid.app.packs.v2.ui

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.databinding.ActivityPackDetailsBinding
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsActivity
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackDetailsActivity
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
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
 * The old packs screens: the packs screen opened on a pack (its deep link) opens the pack's
 * details from the packs manifest, and "view birds" there lists the pack's birds; a packs list
 * hands a tapped pack to the tap handler it was made with.
 */
@RunWith(RobolectricTestRunner::class)
class OldPacksScreensTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        resetPackInstaller(app)
        // the system starts the providers the manifest declares with the process: Picasso's takes its context there
        app.contentResolver.acquireContentProviderClient("${app.packageName}.com.squareup.picasso")!!.close()
        WebApiServer.shared().reset()
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun packsOpenThePacksDetailsAndItsBirds() {
        // the species list the pack's birds are named from
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        val detailsIntent = britainDetailsIntent()
        assertEquals(PackDetailsActivity::class.java.name, detailsIntent.component?.className)

        val details = Robolectric.buildActivity(PackDetailsActivity::class.java, detailsIntent).setup().get()
        assertEquals("Britain and Ireland", details.title)
        val binding = PackDetailsActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }
            .get(details) as ActivityPackDetailsBinding
        binding.numberBirds.performClick()
        val birdsIntent = shadowOf(details).nextStartedActivity
        assertEquals(PackBirdsActivity::class.java.name, birdsIntent.component?.className)

        val birds = Robolectric.buildActivity(PackBirdsActivity::class.java, birdsIntent).setup().get()
        // the pack's ten birds in taxonomic order; the robin is the eighth, shown once scrolled to
        val list = birds.findViewById<androidx.recyclerview.widget.RecyclerView>(com.labs.merlinbirdid.app.R.id.recycler_view)
        await { list.adapter?.itemCount?.takeIf { it == 10 } }
        list.scrollToPosition(7)
        await { texts(birds.window.decorView).takeIf { "European Robin" in it } }
    }

    @Test
    fun packBirdsAreListedOnceAfterATaxonomyUpdate() {
        val updateTaxonomy = { UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait() }
        updateTaxonomy()
        val detailsIntent = britainDetailsIntent()
        val birds = Robolectric.buildActivity(PackBirdsActivity::class.java,
            Intent(app, PackBirdsActivity::class.java).putExtras(detailsIntent)).setup().get()
        val list = birds.findViewById<androidx.recyclerview.widget.RecyclerView>(com.labs.merlinbirdid.app.R.id.recycler_view)
        await { list.adapter?.itemCount?.takeIf { it == 10 } }

        // the species list is updated while the pack's birds are shown: still ten birds
        updateTaxonomy()
        repeat(60) { await { Unit }; Thread.sleep(50) }
        assertTrue(texts(birds.window.decorView).toString(), "10 birds" in texts(birds.window.decorView))
    }

    /** The details screen hears the download service only while started: a stopped screen is not called back. */
    @Test
    fun detailsListenToTheDownloadServiceOnlyWhileStarted() {
        // the download service runs on, as it does while a download goes on
        var service: DownloadService? = null
        app.bindService(Intent(app, DownloadService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) { service = (binder as DownloadService.LocalBinder).service }
            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        val details = Robolectric.buildActivity(PackDetailsActivity::class.java, britainDetailsIntent()).setup()
        val listeners = DownloadService::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        fun listening() = (listeners.get(await { service }) as Set<*>).size
        await { listening().takeIf { it == 1 } }

        details.pause().stop()
        await { Unit }
        assertEquals(0, listening())
        details.start().resume()
        await { listening().takeIf { it == 1 } }
        details.pause().stop().destroy()
    }

    @Test
    fun aPacksListGivenItsTapHandlerWhenMadeHandsItTheTappedPack() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().visible().get()
        val tapped = mutableListOf<PackDto>()
        val adapter = PacksListAdapter(object : PacksListAdapter.Interaction {
            override fun onPackClick(item: PackDto) { tapped += item }
        })
        val list = androidx.recyclerview.widget.RecyclerView(activity).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        adapter.swapData(listOf(PackDto(id = "britain", name = "Britain and Ireland", description = "", size = "", imageUrl = null,
            dateInstalled = null, dateAvailable = null, numBirds = 10, creditText = null, partnerText = null, taxonomyVersion = null,
            updateSizeUncompressed = null, sizeUncompressed = 0, partners = null, md5 = null, longDescription = null)))
        await { list.getChildAt(0) }.performClick()
        assertEquals(listOf("britain"), tapped.map { it.id })
    }

    /** The details intent the packs screen starts for the Britain pack's deep link, once the packs manifest is loaded, as the packs screens keep it. */
    private fun britainDetailsIntent(): Intent {
        val loaded = ManifestRepository.getInstance(app).rxLoadManifest().filter { it.status == Resource.Status.SUCCESS }.test()
        await { loaded.values().firstOrNull() }
        val packs = Robolectric.buildActivity(
            PacksActivity::class.java,
            PacksActivity.DeepLinkIntents.intentPackDetails(app).putExtra(PacksActivity.DEEP_LINK_PACK_ID_PARAM, "britain")
        ).setup().get()
        return await { shadowOf(packs).nextStartedActivity }
    }

    private fun texts(v: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (v.isShown && v is TextView) into += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), into)
        return into
    }

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            value()?.let { return it }
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
