/*
 * Runs the content-update path end to end against the stub web API: the taxonomy is loaded, the
 * species manifest worker runs, a GPS fix is simulated with location permissions granted, and then
 * the top likely birds worker runs. The test reads the stored list back from the repository,
 * checks two expected codes are in it, then polls WorkManager until the single queued pack batch
 * succeeds and checks every listed species has its lite pack installed. The order matters: the
 * manifest is fetched before the download worker, and storage stats are registered so content has
 * room.
 */
package edu.nornedor.birds.merlin.toplikely

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.util.FileUtil
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl
import edu.nornedor.birds.merlin.accounts.runWorker
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.content.species_packs.work.BatchGetSpeciesPackWorker
import edu.nornedor.birds.merlin.toplikely.repository.TopLikelySpeciesRepository
import edu.nornedor.birds.merlin.toplikely.work.DownloadTopLikelyBirdsWorker
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/**
 * Prefetch of the top likely birds: the content-update work finds the birds most likely near the
 * device today from the observation API's frequencies (the web-API replacement), keeps them, and
 * downloads their lite species packs from the content host.
 */
@RunWith(RobolectricTestRunner::class)
class TopLikelyBirdsPrefetchTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // Loads the taxonomy in the device's common-name locale; blockingAwait waits for the
        // Completable, so later steps see the taxonomy.
        UpdateTaxonomyUseCaseImpl(app).updateTaxonomy(LanguageManager.getCommonNameLocaleString(app)).blockingAwait()
    }

    @After
    fun stop() {
        // Closes the shared database so the next test starts on a new one.
        closeMerlinDatabase()
    }

    @Test
    fun likelyBirdsNearTheDeviceAreKeptAndTheirPacksDownloaded() {
        // room for content, and the species manifest the content updates fetch before
        ShadowStatFs.registerStats(FileUtil.getContentRootFolder().apply { mkdirs() }, 1_000_000, 1_000_000, 1_000_000)
        // The request is built only for its input data.
        val manifest = UpdateSpeciesManifestWorker.getWorkRequest()
        // The manifest worker is constructed and run directly with the hand-built parameters
        // below.
        assertEquals(ListenableWorker.Result.success(), runBlocking {
            UpdateSpeciesManifestWorker(app, parameters(manifest.workSpec.input)).doWork()
        })
        // Without these grants the worker could not read the simulated location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The fix is stamped with the current elapsed realtime.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 42.4801
            longitude = -76.4517
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

        // runWorker is given the request's input and a lambda that builds the worker from the
        // parameters it receives.
        assertEquals(ListenableWorker.Result.success(),
            runWorker(app, DownloadTopLikelyBirdsWorker.getWorkRequest().workSpec.input) { DownloadTopLikelyBirdsWorker(app, it) })
        val top = runBlocking { get<TopLikelySpeciesRepository>(TopLikelySpeciesRepository::class.java).getTopLikelySpecies() }
        // The list itself is the failure message, so a mismatch shows what was kept.
        assertTrue(top.toString(), top.containsAll(listOf("norcar", "bkcchi")))

        // their lite packs: one batch queued, then downloaded and installed
        val end = System.currentTimeMillis() + 30_000
        // single() fails the test unless exactly one work item carries the batch worker's tag.
        fun batch() = WorkManager.getInstance(app).getWorkInfosByTag(BatchGetSpeciesPackWorker::class.java.name).get().single()
        while (batch().state != WorkInfo.State.SUCCEEDED) {
            // Fails with the current state once the 30-second deadline passes.
            assertTrue("batch ${batch().state}", System.currentTimeMillis() < end)
            // Main-thread callbacks of the work are drained on each pass of the loop.
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val packs = get<SpeciesPackManager>(SpeciesPackManager::class.java)
        // A species whose pack info is null counts as not installed.
        assertTrue(top.all { packs.getSpeciesPacksInfo(it).blockingGet()?.isLitePackInstalled == true })
    }

    /**
     * Same shape as the start-up test's parameters, but with a random id, no tags and an
     * immediately completing lambda for both progress and foreground updates.
     */
    private fun parameters(input: androidx.work.Data): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: android.content.Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        return WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
    }
}
