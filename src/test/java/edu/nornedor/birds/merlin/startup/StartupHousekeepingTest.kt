/*
 * Runs three start-up tasks directly against Robolectric's files directory and the Room database:
 * the worker that deletes spectrogram images, the move of legacy sounds into a species pack, and
 * the check whether the group patch is still needed. Workers are built by hand with params() and
 * their doWork awaited with runBlocking, not queued through WorkManager. After each test the
 * database singleton is closed and cleared by reflection, so the next test opens a new instance.
 */
package edu.nornedor.birds.merlin.startup

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import edu.nornedor.birds.merlin.content.migration.usecase.MoveContentUseCase
import edu.nornedor.birds.merlin.startup.usecase.CheckPatchGroupsRequiredUseCaseImpl
import edu.nornedor.birds.merlin.startup.work.DeleteObsoleteSpectrogramFilesWorker
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/**
 * Start-up housekeeping: the obsolete spectrogram images go, other files stay; the group patch is
 * required until the taxonomy's first species has a group.
 */
@RunWith(RobolectricTestRunner::class)
class StartupHousekeepingTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        // INSTANCE is a private static field of the database class; isAccessible lifts the access
        // check so it can be read and reset.
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        // The receiver is null because the field is static; with it cleared, getDatabase builds a
        // new instance.
        instance.set(null, null)
    }

    @Test
    fun obsoleteSpectrogramsDeleted() {
        // This file's name matches what the worker deletes.
        val spectrogram = File(context.filesDir, "spec_1.png").apply { writeText("old") }
        // Also a PNG, so the test shows the worker picks files by name, not by extension.
        val other = File(context.filesDir, "photo.png").apply { writeText("keep") }

        // The request only supplies id, input and tags for the hand-built parameters.
        val request = OneTimeWorkRequest.from(DeleteObsoleteSpectrogramFilesWorker::class.java)
        val result = runBlocking { DeleteObsoleteSpectrogramFilesWorker(context, params(request)).doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        assertFalse(spectrogram.exists())
        assertTrue(other.exists())
    }

    @Test
    fun legacySoundsOfABirdWithoutPhotosMoveToItsPack() {
        // An empty Photos folder: the bird has no photos on disk.
        File(context.filesDir, "Photos").mkdirs()
        // The content "song" is 4 bytes, the size expected in the lite pack below.
        val song = File(context.filesDir, "Sounds/amerob-1.mp3").apply { parentFile!!.mkdirs(); writeText("song") }

        val moved = get<MoveContentUseCase>(MoveContentUseCase::class.java).move("amerob").blockingGet()

        // 4 bytes, the length of "song", counted towards the lite pack.
        assertEquals(4L, moved.bytesLitePack)
        assertFalse(song.exists())
    }

    @Test
    fun groupPatchRequiredUntilFirstSpeciesHasGroup() {
        val checkPatchGroupsRequired = CheckPatchGroupsRequiredUseCaseImpl(context)
        // On an empty database no species has a group yet, so the patch is required.
        assertTrue(runBlocking { checkPatchGroupsRequired() })

        // Rows are written with raw SQL through the open helper, past the DAOs.
        val db = MerlinRoomDatabase.getDatabase(context).openHelper.writableDatabase
        // Group 1 spans taxon orders 1.0 to 10.0.
        db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)", arrayOf<Any>(1, 1.0, 10.0))
        // The species sits at taxon order 5.0, inside group 1's span, and names group 1.
        db.execSQL(
            "INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
            arrayOf<Any>("comloo", 5.0, "species", "Gavia immer", 1)
        )
        assertFalse(runBlocking { checkPatchGroupsRequired() })
    }

    private fun params(request: OneTimeWorkRequest): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        // Returns null for every class name; it is never asked, since the worker is constructed
        // directly.
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        // Completes every progress update at once; the last argument does the same for foreground
        // updates.
        val done = ProgressUpdater { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        // The two zeros are the run attempt count and the generation; one single-thread executor
        // serves as both background executor and task executor.
        return WorkerParameters(
            request.id, request.workSpec.input, request.tags, WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            done, { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
    }
}
