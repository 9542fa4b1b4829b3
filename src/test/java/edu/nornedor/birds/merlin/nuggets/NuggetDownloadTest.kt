/*
 * Runs the nuggets module's download path against the shared web API server: the content API
 * returns a manifest for a place and day, the manifest is saved, the download-and-install use case
 * fetches and installs one nugget, and the nuggets repository and the get-nugget use case read it
 * back. Koin starts fresh per test with the core module, the nuggets module and a URL provider
 * built on WebApiHost. The other tests check the repositories directly: an empty region polygon
 * survives a save, deleting a record reaches observers, and S3 keys are listed only for records
 * whose id is in the manifest. After each test the database singleton is closed and cleared by
 * reflection.
 */
package edu.nornedor.birds.merlin.nuggets

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.core.coreModule
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.nuggets.api.NuggetBaseUrlProvider
import edu.nornedor.birds.merlin.nuggets.api.NuggetsApiClient
import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest
import edu.nornedor.birds.merlin.nuggets.common.NuggetManifestItem
import edu.nornedor.birds.merlin.nuggets.data.NuggetResponse
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetRecordRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository
import edu.nornedor.birds.merlin.nuggets.usecase.DownloadAndInstallNuggetUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetUseCase
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/**
 * ID-tip nuggets through the nuggets module: the manifest for a place and day from the content API,
 * then the nugget's zip downloaded, checked and installed, then shown for a recording.
 */
@RunWith(RobolectricTestRunner::class)
class NuggetDownloadTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Reset before each test and before Koin builds the clients that talk to the server.
        WebApiServer.shared().reset()
        // Stops any running context first, since startKoin throws if one is already started.
        stopKoin()
        startKoin {
            androidContext(context)
            modules(
                coreModule,
                nuggets,
                // the content hosts, as the app's own URL provider gives them (its module is not built yet)
                module {
                    // Both base URLs pass through WebApiHost.url rather than being used as
                    // written.
                    single<NuggetBaseUrlProvider> {
                        object : NuggetBaseUrlProvider {
                            override fun getBaseUrl() = WebApiHost.url("https://content.example")
                            override fun getAPIBaseUrl() = WebApiHost.url("https://api.service.example")
                        }
                    }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        // Closing and clearing the singleton makes the next test's lookup build a new database.
        val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as MerlinRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Test
    fun manifestDownloadInstallAndShowNugget() {
        val ithaca = MerlinLocation("Ithaca, New York", 42.44, -76.5)
        // Midnight UTC of the chosen day, as epoch seconds, is the time sent with the manifest
        // request.
        val spring = LocalDate.of(2025, 4, 20).atStartOfDay().toEpochSecond(ZoneOffset.UTC)
        // runBlocking because the API call suspends.
        val manifest = runBlocking { get<NuggetsApiClient>(NuggetsApiClient::class.java).getNuggetsManifest(ithaca, spring) }
        // The manifest for this place and day holds exactly one nugget id.
        assertEquals(setOf("amerob-song"), manifest.items.keys)
        assertEquals("amerob", manifest.items.getValue("amerob-song").speciesCode)

        // downloadAndInstall receives only the id, so the manifest entry with its key and checksum
        // is saved first.
        runBlocking { get<NuggetManifestRepository>(NuggetManifestRepository::class.java).saveNuggetManifest(manifest) }
        // toList gathers every progress event, and blockingGet waits for the stream to complete.
        val progress = get<DownloadAndInstallNuggetUseCase>(DownloadAndInstallNuggetUseCase::class.java)
            .downloadAndInstall("amerob-song")
            .toList().blockingGet()
        // The last event of a completed download is Install.
        assertTrue(progress.last() is DownloadAndInstallNuggetUseCase.Progress.Install)

        val repository = get<NuggetsRepository>(NuggetsRepository::class.java)
        assertEquals(listOf("amerob-song"), repository.getInstalledNuggetIds().blockingGet())
        val nugget = repository.getNugget("amerob-song").blockingGet()
        assertEquals("amerob", nugget.speciesCode)
        // The summary text is looked up by language code.
        assertEquals("Robins sing in the first light of spring mornings.", nugget.summaryView.summaryText.getText("en"))

        // With allowDownload false, the response here rests on the copy installed above.
        val shown = get<GetNuggetUseCase>(GetNuggetUseCase::class.java)
            .getNugget(GetNuggetUseCase.Request.PlaybackSoundId(allowDownload = false, nuggetId = "amerob-song"))
            .blockingFirst()
        // Equality with the repository's nugget shows both reads give the same nugget.
        assertEquals(nugget, (shown as NuggetResponse.Success).nugget)
    }

    @Test
    fun manifestItemWithAnEmptyRegionIsReadBack() {
        // Saved with an empty polygon, which must read back as an empty list.
        val item = NuggetManifestItem(speciesCode = "amerob", s3Key = "nuggets/amerob-song.zip", md5 = "0",
            regionPolygon = emptyList(), createDate = "2025-01-01", lastEditedDate = "2025-01-01")
        val repository = get<NuggetManifestRepository>(NuggetManifestRepository::class.java)
        runBlocking { repository.saveNuggetManifest(NuggetManifest(mapOf("amerob-song" to item))) }

        // The !! fails the test if no item is found under the id.
        assertEquals(emptyList<Pair<Double, Double>>(), runBlocking { repository.getByNuggetId("amerob-song") }!!.regionPolygon)
    }

    @Test
    fun deletedNuggetIsObservedAsNotInstalled() {
        val records = get<NuggetRecordRepository>(NuggetRecordRepository::class.java)
        // A saved record is what observeInstalled reports as installed.
        runBlocking { records.save("amerob-song", "0") }
        // test() subscribes and records every emission.
        val installed = get<NuggetsRepository>(NuggetsRepository::class.java).observeInstalled("amerob-song").test()
        installed.awaitCount(1)
        runBlocking { records.delete("amerob-song") }
        // A second emission after the delete shows the open subscription sees the change without
        // resubscribing.
        installed.awaitCount(2)
        // Expected sequence: true after the save, false after the delete.
        assertEquals(listOf(true, false), installed.values())
        installed.dispose()
    }

    @Test
    fun installedNuggetKeysAreTheManifestKeys() {
        // Only amerob-song is in the manifest.
        val item = NuggetManifestItem(speciesCode = "amerob", s3Key = "nuggets/amerob-song.zip", md5 = "0")
        runBlocking { get<NuggetManifestRepository>(NuggetManifestRepository::class.java).saveNuggetManifest(NuggetManifest(mapOf("amerob-song" to item))) }
        val records = get<NuggetRecordRepository>(NuggetRecordRepository::class.java)
        // norcar-song gets a record but has no manifest entry.
        runBlocking { records.save("amerob-song", "0"); records.save("norcar-song", "0") }

        // Worked case: two records and one manifest entry give one key, the s3Key of that entry.
        assertEquals(listOf("nuggets/amerob-song.zip"), runBlocking { records.getAllNuggetS3Keys() })
    }
}
