package edu.nornedor.birds.merlin.content

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsFromExportWorker
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsWorker
import edu.nornedor.birds.merlin.util.locale.SystemLocaleChangedReceiver
import java.time.LocalDateTime
import java.time.ZoneId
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

        // a language without ID texts yet: its exports
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        succeeded(SystemLocaleChangedReceiver.MyWorker::class.java.name)
        db.query("SELECT localFormattedDate FROM soundRecording").use { it.moveToFirst(); assertTrue(it.getString(0).startsWith("May 1, 2024")) }
        succeeded(UpdateIdTextsFromExportWorker::class.java.name)
        val text = runBlocking { idTexts.getIdText("amerob", locale) }
        assertTrue(text.toString(), !text.isNullOrBlank())
        assertNotNull(runBlocking { idTexts.getIdTextsLastUpdated(locale) })

        // the language again: the updates since
        val before = runs(UpdateIdTextsWorker::class.java.name)
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        succeeded(UpdateIdTextsWorker::class.java.name, before)
        assertEquals(text, runBlocking { idTexts.getIdText("amerob", locale) })
    }

    private fun runs(worker: String) = WorkManager.getInstance(app).getWorkInfosByTag(worker).get().count { it.state == WorkInfo.State.SUCCEEDED }

    /** Waits until more than [before] works of [worker] the app queued have run and succeeded. */
    private fun succeeded(worker: String, before: Int = 0) {
        val end = System.currentTimeMillis() + 30_000
        while (runs(worker) <= before) {
            assertTrue("$worker did not run", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
