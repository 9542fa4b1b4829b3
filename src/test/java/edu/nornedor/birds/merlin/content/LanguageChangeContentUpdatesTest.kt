package edu.nornedor.birds.merlin.content

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsFromExportWorker
import edu.nornedor.birds.merlin.content.idtext.work.UpdateIdTextsWorker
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
 * exports (the web-API replacement), and of a language it has from the updates since.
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

        // a language without ID texts yet: its exports
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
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
