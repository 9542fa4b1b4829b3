package edu.nornedor.birds.merlin.content

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.core.coreModule
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.species_manifest.work.UpdateSpeciesManifestWorker
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Species manifests: the manifest update worker, run by WorkManager, fetches the species content
 * edited since the stored manifest time from the content API (the web-API replacement) and stores
 * it in Room; a second run finds nothing newer and leaves the manifest as it is.
 */
@RunWith(RobolectricTestRunner::class)
class SpeciesManifestUpdateTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        startKoin {
            androidContext(context)
            modules(
                coreModule,
                contentModule,
                module {
                    // the content hosts, as the app's URL providers give them (their module is not built yet)
                    single<ContentApiUrlProvider> {
                        object : ContentApiUrlProvider {
                            override fun getBaseUrl() = WebApiHost.url("https://api.service.example")
                        }
                    }
                    single<ContentBaseUrlProvider> {
                        object : ContentBaseUrlProvider {
                            override fun getBaseUrl() = WebApiHost.url("https://content.example")
                        }
                    }
                    single(named("appScope")) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
                },
            )
        }
        WorkManager.initialize(context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
    }

    @After
    fun stop() {
        stopKoin()
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun manifestUpdatedFromContentApiOnlyWhenNewer() {
        val locale = LanguageManager.getAppLocaleString()
        val repository = get<SpeciesManifestRepository>(SpeciesManifestRepository::class.java)

        assertEquals(WorkInfo.State.SUCCEEDED, run())
        val robin = runBlocking { repository.getSpeciesManifestItem("amerob", locale) }
        assertNotNull(robin)
        assertTrue(robin!!.liteS3Key.isNotEmpty())
        assertTrue(robin.liteMd5.isNotEmpty())
        val updated = runBlocking { repository.getManifestLastUpdated(locale) }
        assertNotNull(updated)

        // nothing edited since: the manifest and its time stay
        assertEquals(WorkInfo.State.SUCCEEDED, run())
        assertEquals(updated, runBlocking { repository.getManifestLastUpdated(locale) })
        assertEquals(robin, runBlocking { repository.getSpeciesManifestItem("amerob", locale) })
    }

    private fun run(): WorkInfo.State {
        val work = UpdateSpeciesManifestWorker.getWorkRequest()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(work)
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = workManager.getWorkInfoById(work.id).get()?.state
            if (state?.isFinished == true) return state
            Thread.sleep(50)
        }
        error("work did not finish")
    }
}
