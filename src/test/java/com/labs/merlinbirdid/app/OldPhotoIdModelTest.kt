/*
 * Checks the photo ID model's life cycle against the WebApiServer. A manifest worker, run by hand,
 * caches the manifest. PhotoIdModelManager then downloads and installs the model of that
 * manifest's version, and a truncated model zip is refused. The first test only works in order:
 * the worker must succeed before the cached manifest can be read. The install is then awaited by
 * polling the manager while the main looper is idled.
 */
package com.labs.merlinbirdid.app

import android.app.Application
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.photoid.UpdatePhotoIdManifestWorker
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager
import com.labs.merlinbirdid.photoid.usecase.GetCachedPhotoIdManifestUseCase
import com.labs.merlinbirdid.service.photoid.PhotoIdModelInstallService
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The old photo ID's model: its manifest work caches the content host's manifest (web-API
 * replacement), the model of the manifest's version is downloaded by DownloadService, and the
 * completed download is installed by PhotoIdModelInstallService.
 */
@RunWith(RobolectricTestRunner::class)
class OldPhotoIdModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val app = context as Application

    @Before
    fun start() {
        // Resets the server so state from an earlier test does not carry over.
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        // Closes the app database after each test so the next test does not reuse this one's open
        // database.
        closeMerlinDatabase()
    }

    @Test
    fun manifestModelIsDownloadedAndInstalled() {
        // The worker must report success before a manifest can be read from the cache below.
        assertEquals(ListenableWorker.Result.success(), runWorker { UpdatePhotoIdManifestWorker(context, it) })
        val manifest = get(GetCachedPhotoIdManifestUseCase::class.java).getCachedPhotoIdManifest()
        assertNotNull("no manifest cached", manifest)
        // A positive version is what download() is then given.
        assertTrue(manifest!!.version > 0)
        // Nothing is installed yet, so the later installed check can only pass through this
        // download.
        assertTrue(!PhotoIdModelManager.getInstance().isPhotoIdInstalled)

        // the download ends with the completion broadcast, whose receiver starts the install service
        PhotoIdModelManager.getInstance().download(manifest.version)
        // Polls for up to 30 seconds until the installed version equals the manifest's; a timeout
        // fails the test.
        await { PhotoIdModelManager.getInstance().installedModelVersion == manifest.version }
        assertTrue(PhotoIdModelManager.getInstance().isPhotoIdInstalled)
        // The installed model's labels file must hold text, not merely exist.
        assertTrue(PhotoIdModelManager.getInstance().labels.readText().isNotBlank())
    }

    @Test
    fun aModelDownloadCutOffIsNotInstalled() {
        // the model's zip with only the first half of its bytes
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("labels.txt")); it.write(ByteArray(64 * 1024) { (it % 251).toByte() }) }
        }.toByteArray()
        // A zip keeps its central directory at its end, so keeping only the first half leaves an
        // archive that cannot be read; a 1,000-byte zip would be cut to 500 bytes.
        val download = File(context.cacheDir, "photo_id_model_47.zip").apply { writeBytes(zip.copyOf(zip.size / 2)) }

        // Installing the truncated file must throw, and the next line checks it leaves no model
        // installed.
        assertThrows(RuntimeException::class.java) { PhotoIdModelManager.getInstance().install(download.path) }
        assertTrue(!PhotoIdModelManager.getInstance().isPhotoIdInstalled)
    }

    /**
     * Polls done() until it is true. Each pass idles the main looper so posted callbacks run, then
     * sleeps 20 ms so background threads can progress. It fails with "timed out" once 30 seconds
     * pass.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Runs an RxWorker outside WorkManager. It builds WorkerParameters by hand on one
     * single-thread executor, with empty input, no tags and a factory that creates nothing. The
     * last two updaters complete their futures at once with null. It then blocks on the worker's
     * Single for its Result.
     */
    private fun runWorker(create: (WorkerParameters) -> androidx.work.RxWorker): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        val params = WorkerParameters(
            UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        return create(params).createWork().blockingGet()
    }
}
