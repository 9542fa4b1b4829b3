/*
 * Checks Sound ID's model handling under Robolectric: the home button before any model is
 * installed, the Sound ID section of the settings, and installing and deleting the test-server
 * model from the developer options. The tests run real activities against the shared stub web
 * server and read results through Koin-provided use cases, the model loader and WorkManager's work
 * status. await() polls because manifest fetch, download and install run as background work that
 * completes on later main-looper turns. The last test writes a truncated zip to the cache and
 * passes it to the install use case directly, and start() and stop() reset the stub server and
 * close the database around each test.
 */
package edu.nornedor.birds.merlin.sound.soundid

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.app.HomeActivity
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.tflite.ModelLoader
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.soundid.SoundIdMainBottomSheet
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.settings.ui.MerlinSettingsActivity
import edu.nornedor.birds.merlin.sound.soundid.install.GetCachedSoundIdManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.InstallBetaSoundIdUseCase
import edu.nornedor.birds.merlin.soundid.beta.BetaSoundIdInstallWorker
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Sound ID's models: without a downloaded model the old home fetches the model manifest and offers
 * the download; the settings list the species of the model in use; the developer options download
 * the newest model of the test server (`sound_id_v41.tflite`), which Sound ID then loads, and delete
 * it again, after which Sound ID loads its bundled model.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SoundIdModelsTest {

    /**
     * Robolectric's application context, used for string resources, the cache directory and
     * WorkManager.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val app = context as Application

    @Before
    fun start() {
        // The stub server is shared by all tests, so its state is reset before each one.
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        // Runs after every test so the database a test used is closed before the next one.
        closeMerlinDatabase()
    }

    @Test
    fun withoutAModelTheOldHomeFetchesTheManifestAndOffersTheDownload() {
        // Marks onboarding as shown before the home activity starts, so the home screen itself
        // comes up.
        get<ShowOnBoardingUseCase>(ShowOnBoardingUseCase::class.java).appOnBoardingAlreadyDisplayed = true
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The label only matches once the app has found no installed model; await returns the
        // TextView just then.
        val label = await { home.findViewById<TextView>(R.id.tv_sound_id)?.takeIf { it.text.toString() == app.getString(R.string.get_sound_id) } }
        assertNotNull("no model: the button offers to get Sound ID", label)

        // no model and no manifest yet: the user is told, and the manifest is fetched in the background
        home.findViewById<View>(R.id.btn_sound_id).performClick()
        // The dialog appears asynchronously; the as? cast ignores other dialog types and only a
        // showing one is taken.
        val dialog = await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!
        assertEquals(app.getString(R.string.sound_id_missing_manifest_error), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Waits for the unique work named updateSoundIdManifestCache to succeed; it fills the
        // cache the next line reads.
        await { WorkManager.getInstance(context).getWorkInfosForUniqueWork("updateSoundIdManifestCache").get()
            .firstOrNull { it.state == WorkInfo.State.SUCCEEDED } }
        // The stub server's manifest names 41 as the latest version.
        assertEquals(41, get<GetCachedSoundIdManifestUseCase>(GetCachedSoundIdManifestUseCase::class.java).getManifest().blockingGet().latestVersion)

        // with the manifest, the Sound ID sheet offers the model's download
        dialog.dismiss()
        // With the manifest cached, a second tap opens the Sound ID sheet instead of the error.
        home.findViewById<View>(R.id.btn_sound_id).performClick()
        assertNotNull(await { home.supportFragmentManager.findFragmentByTag(SoundIdMainBottomSheet.TAG) })
    }

    @Test
    fun settingsListTheSpeciesOfTheModel() {
        // Loads the taxonomy first so the bird list can show common and scientific names.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
        val activity = Robolectric.buildActivity(MerlinSettingsActivity::class.java).setup().visible().get()
        val hub = hub(activity)
        val birds = hub.findPreference<Preference>(app.getString(R.string.pref_key_sound_id_birds))!!
        // the model's labels less "bird1": eight species
        assertEquals("8 birds", await { birds.summary?.toString()?.takeIf { it.startsWith("8") } } ?: birds.summary)
        // The category title carries the version of the model in use; 40 is the bundled model
        // here.
        assertEquals("Sound ID (version 40)", await { hub.findPreference<Preference>(app.getString(R.string.pref_key_sound_id_category))!!.title?.toString()?.takeIf { it.endsWith("40)") } })

        birds.performClick()
        assertEquals(R.id.soundIdBirdListFragment, activity.findNavController(R.id.nav_host_activity_merlin_settings).currentDestination?.id)
        // Waits until the adapter holds all eight species.
        val list = await { activity.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter?.itemCount == 8 } }
        assertNotNull("not listed", list)
        // in taxonomic order, with their scientific names
        assertEquals(listOf("Mallard", "Anas platyrhynchos", "Blue Jay", "Cyanocitta cristata", "Steller's Jay"), texts(list!!).take(5))
    }

    @Test
    fun devOptionsDownloadTheTestModelWhichSoundIdLoadsAndDeleteIt() {
        // The controller is kept so the activity can be paused and resumed later.
        val controller = Robolectric.buildActivity(MerlinSettingsActivity::class.java).setup().visible()
        val activity = controller.get()
        activity.findNavController(R.id.nav_host_activity_merlin_settings).navigate(R.id.devOptionsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // Here hub() returns the developer options, the current destination.
        val dev = hub(activity)
        val download = dev.findPreference<Preference>(app.getString(R.string.pref_key_download_test_sound_id_model))!!
        // The download row's title carries the newest test-server version, 41, once the manifest
        // has been fetched.
        assertEquals(app.getString(R.string.download_test_sound_id, 41),
            await { download.title?.toString()?.takeIf { it == app.getString(R.string.download_test_sound_id, 41) } } ?: download.title)
        download.performClick()

        // DownloadService downloads the zip, its completion broadcast queues the install work
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == DownloadService::class.java.name }
        // The download service receives the zip's address in the "url" extra; only its path tail
        // is checked.
        assertTrue(started.getStringExtra("url")!!.endsWith("/sound_id/sound_id_android_v41.zip"))
        val workManager = WorkManager.getInstance(context)
        // The install worker is tagged with its class name; the test waits until one such work has
        // succeeded.
        await { workManager.getWorkInfosByTag(BetaSoundIdInstallWorker::class.java.name).get().firstOrNull { it.state == WorkInfo.State.SUCCEEDED } }

        // Sound ID now runs the downloaded model
        assertEquals(41, await { get<GetSoundIdVersionUseCase>(GetSoundIdVersionUseCase::class.java).getSoundIdVersion().blockingGet().takeIf { it == 41 } })
        // The named loader is the one Sound ID uses; its model reports the version it loaded.
        assertEquals(41, get<ModelLoader>(ModelLoader::class.java, named("soundIdModelLoader")).model.version)

        // back on the developer options, the installed test model can be deleted: Sound ID goes back to the bundled model
        controller.pause().resume()
        val delete = await {
            dev.findPreference<Preference>(app.getString(R.string.pref_key_delete_test_sound_id_model))?.takeIf { it.isVisible }
        }!!
        assertEquals(app.getString(R.string.delete_test_sound_id_model, 41), delete.title.toString())
        delete.performClick()
        // Deleting falls back to the bundled model; waits until the version reads 40.
        await { get<GetSoundIdVersionUseCase>(GetSoundIdVersionUseCase::class.java).getSoundIdVersion().blockingGet().takeIf { it == 40 } }
        assertEquals(40, get<ModelLoader>(ModelLoader::class.java, named("soundIdModelLoader")).model.version)
    }

    @Test
    fun aTestModelDownloadCutOffFailsToInstall() {
        // the test model's zip with only the first half of its bytes
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("sound_id_v41.tflite")); it.write(ByteArray(64 * 1024) { (it % 251).toByte() }) }
        }.toByteArray()
        // Writes only the first half of the zip's bytes, so the end of the archive, its central
        // directory included, is missing.
        val download = File(context.cacheDir, "sound_id_android_v41.zip").apply { writeBytes(zip.copyOf(zip.size / 2)) }

        // blockingGet rethrows an error signal, so this passes only if install reports the failure
        // as a non-null value.
        assertNotNull(get<InstallBetaSoundIdUseCase>(InstallBetaSoundIdUseCase::class.java).install(download.path).blockingGet())
    }

    /**
     * Casts whichever preference screen is the current destination; used for both the hub and the
     * developer options.
     */
    private fun hub(activity: MerlinSettingsActivity): PreferenceFragmentCompat =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings)!!
            .childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat

    /**
     * Collects every TextView's text depth-first in child order, so each species row gives its
     * common name, then its scientific name.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Same polling as the settings tests: up to 30 seconds of 50 ms fake-time steps on the main
     * looper with 20 ms real sleeps, returning the first non-null result or null.
     */
    private fun <T> await(check: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            check()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
