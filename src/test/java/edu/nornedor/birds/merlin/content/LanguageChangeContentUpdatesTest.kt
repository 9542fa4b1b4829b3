package edu.nornedor.birds.merlin.content

import android.app.Application
import android.content.Intent
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsFromExportWorker
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestFromExportWorker
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import edu.nornedor.birds.merlin.util.locale.SystemLocaleChangedReceiver
import java.time.LocalDateTime
import java.time.ZoneId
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
import org.robolectric.shadows.ShadowLooper

/**
 * Refresh on a language change: the system's locale broadcast queues the app's language-change work,
 * which loads the ID texts and species manifest of a language new to the app from the content host's
 * exports (the web-API replacement), and of a language it has from the updates since; the dates the
 * recordings keep are written in the language again.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageChangeContentUpdatesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @After
    fun stop() {
        closeMerlinDatabase()
    }

    @Test
    fun aLanguageChangeLoadsTheIdTextsOfTheLanguage() {
        val locale = LanguageManager.getAppLocaleString()!!
        val idTexts = get<IdTextRepository>(IdTextRepository::class.java)

        // a recording whose date was kept in another language
        val recorded = LocalDateTime.of(2024, 5, 1, 7, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val db = MerlinRoomDatabase.getDatabase(app).openHelper.writableDatabase
        db.execSQL("INSERT INTO soundRecording (uri, dateRecorded, dateCreated, name, durationMillis, soundIdModelVersion, " +
            "filteredByFrequency, localFormattedDate) VALUES ('file:///rec1.wav', ?, ?, 'rec1', 3000, 40, 0, '1 mai 2024')",
            arrayOf(recorded, recorded))

        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        ShadowLooper.idleMainLooper()
        val change = WorkManager.getInstance(app).getWorkInfosForUniqueWork("app-locale-changed-$locale").get().single()

        // a language without ID texts yet: its exports
        assertEquals(ListenableWorker.Result.success(), run(change.id.toString()) { SystemLocaleChangedReceiver.MyWorker(app, it) })
        db.query("SELECT localFormattedDate FROM soundRecording").use { it.moveToFirst(); assertTrue(it.getString(0).startsWith("May 1, 2024")) }
        queued(UpdateSpeciesManifestFromExportWorker::class.java.name)
        assertEquals(ListenableWorker.Result.success(),
            run(queued(UpdateIdTextsFromExportWorker::class.java.name)) { UpdateIdTextsFromExportWorker(app, it) })
        val text = runBlocking { idTexts.getIdText("amerob", locale) }
        assertTrue(text.toString(), !text.isNullOrBlank())
        assertNotNull(runBlocking { idTexts.getIdTextsLastUpdated(locale) })

        // the language again: the updates since
        run(change.id.toString()) { SystemLocaleChangedReceiver.MyWorker(app, it) }
        queued(UpdateSpeciesManifestWorker::class.java.name)
        assertEquals(ListenableWorker.Result.success(),
            run(queued(UpdateIdTextsWorker::class.java.name)) { UpdateIdTextsWorker(app, it) })
        assertEquals(text, runBlocking { idTexts.getIdText("amerob", locale) })
    }

    /** The id of the work of [worker] the app queued. */
    private fun queued(worker: String): String {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
                .firstOrNull { worker in it.tags }?.let { return it.id.toString() }
            Thread.sleep(50)
        }
        throw AssertionError("$worker not queued")
    }

    /** Runs the queued work [id] as WorkManager would, with its stored input. */
    private fun run(id: String, create: (WorkerParameters) -> CoroutineWorker): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val spec = executor.submit<androidx.work.impl.model.WorkSpec> {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(id)
        }.get()!!
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: android.content.Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        val params = WorkerParameters(
            java.util.UUID.fromString(id), spec.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        return runBlocking { create(params).doWork() }
    }
}
