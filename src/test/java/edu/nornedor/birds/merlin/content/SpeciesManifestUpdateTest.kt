/*
 * Runs UpdateSpeciesManifestWorker twice in-process against the web API server, which is reset
 * before the test. The first run must store a robin item with a non-empty lite key and MD5, plus a
 * manifest update time. The second run must leave both the time and the item equal to the first
 * run's. run() builds WorkerParameters from the app's own work request and calls doWork directly.
 * The Room database is closed after the test.
 */
package edu.nornedor.birds.merlin.content

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/**
 * Species manifests: the manifest update worker fetches the species content
 * edited since the stored manifest time from the content API (the web-API replacement) and stores
 * it in Room; a second run finds nothing newer and leaves the manifest as it is.
 */
@RunWith(RobolectricTestRunner::class)
class SpeciesManifestUpdateTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Resetting the shared server gives the test a known starting state.
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        // Closing the database after each test means the next test reopens it instead of reusing
        // this connection.
        closeMerlinDatabase()
    }

    @Test
    fun manifestUpdatedFromContentApiOnlyWhenNewer() {
        val locale = LanguageManager.getAppLocaleString()
        val repository = get<SpeciesManifestRepository>(SpeciesManifestRepository::class.java)

        // The first run fetches content edited since the stored manifest time and writes it to
        // Room.
        assertEquals(ListenableWorker.Result.success(), run())
        val robin = runBlocking { repository.getSpeciesManifestItem("amerob", locale) }
        assertNotNull(robin)
        assertTrue(robin!!.liteS3Key.isNotEmpty())
        assertTrue(robin.liteMd5.isNotEmpty())
        // This time is the baseline for the second run.
        val updated = runBlocking { repository.getManifestLastUpdated(locale) }
        assertNotNull(updated)

        // nothing edited since: the manifest and its time stay
        assertEquals(ListenableWorker.Result.success(), run())
        // The second run must leave the stored time unchanged, and the next line checks the same
        // for the robin item.
        assertEquals(updated, runBlocking { repository.getManifestLastUpdated(locale) })
        assertEquals(robin, runBlocking { repository.getSpeciesManifestItem("amerob", locale) })
    }

    /** Runs the worker as WorkManager would, with the input of the request the app enqueues. */
    private fun run(): ListenableWorker.Result {
        // Taking the app's own request gives the worker the id, input and tags it would have when
        // enqueued.
        val request = UpdateSpeciesManifestWorker.getWorkRequest()
        val executor = Executors.newSingleThreadExecutor()
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        // Completes each progress update at once with null. The later lambda does the same for
        // foreground updates.
        val done = ProgressUpdater { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        val params = WorkerParameters(
            request.id, request.workSpec.input, request.tags, WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            done, { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        // Calls doWork on the test thread inside runBlocking. WorkManager's scheduling is skipped
        // entirely.
        return runBlocking { UpdateSpeciesManifestWorker(context, params).doWork() }
    }
}
