package edu.nornedor.birds.merlin.packs

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import com.labs.merlinbirdid.service.packs.resetPackInstaller
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.FileUtil
import edu.nornedor.birds.merlin.packs.work.InstallPackWorker
import edu.nornedor.birds.merlin.packs.work.UninstallPackWorker
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * Bird packs: the packs manifest comes from the packs host (web-API replacement); the install
 * screen's view model builds the zip's address, DownloadService downloads it through Fetch, the
 * completion broadcast reaches CompletedDownloadsReceiver, which queues InstallPackWorker (MD5 and
 * disk-space checks, unzip, pack registered); the installed list shows the pack, and
 * UninstallPackWorker removes it with its species files. A zip whose MD5 differs is refused. The
 * taxonomy update work installs the latest species list from the eBird API replacement.
 */
@RunWith(RobolectricTestRunner::class)
class PackInstallTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val app = context as Application

    @Before
    fun start() {
        WebApiServer.shared().reset()
        resetPackInstaller(app)
        // the device's free space where packs unzip
        ShadowStatFs.registerStats(FileUtil.getContentRootFolder().apply { mkdirs() }, 1_000_000, 1_000_000, 1_000_000)
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun packFromManifestIsDownloadedInstalledAndUninstalled() {
        val pack = manifestPack("us_northeast")
        assertEquals(11, pack.numBirds)

        // the install screen's request: DownloadService downloads the zip from the packs host
        val url = PackInstallViewModel(app, get(com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase::class.java))
            .getDownloadUrl(pack)
        Robolectric.buildService(DownloadService::class.java).create().get()
            .download(url, pack.downloadFileName, pack.name, DownloadService.TAG_PACK)

        // download, completion broadcast; the install work the receiver queues runs
        val workManager = WorkManager.getInstance(context)
        await { workManager.getWorkInfosForUniqueWork(InstallPackWorker.WORK_NAME).get().firstOrNull()?.state == WorkInfo.State.SUCCEEDED }


        val repository = PackRepository(app)
        await { repository.getByPackId("us_northeast") != null }

        val installed = get<GetInstalledPacksUseCase>(GetInstalledPacksUseCase::class.java)
            .getInstalledPacks().blockingGet()
        assertEquals(listOf("us_northeast"), installed.map { it.id })
        assertTrue(File(FileUtil.getTextFolderPath(), "amerob.json").exists())
        assertTrue(repository.getSpecies("us_northeast").contains("norcar"))

        // uninstall
        assertEquals(ListenableWorker.Result.success(), run(UninstallPackWorker.getWorkRequest("us_northeast").workSpec.input) {
            UninstallPackWorker(context, it)
        })
        assertNull(repository.getByPackId("us_northeast"))
        assertFalse(File(FileUtil.getTextFolderPath(), "amerob.json").exists())
    }

    @Test
    fun zipWhoseMd5DiffersFromTheManifestIsRefused() {
        manifestPack("britain")
        val zip = File(FileUtil.getContentRootFolder(), "britain.zip")
        zip.parentFile!!.mkdirs()
        zip.writeText("not the pack's zip")

        run(InstallPackWorker.getWorkRequest(zip.absolutePath, 7).workSpec.input) { InstallPackWorker(context, it) }

        assertNull(PackRepository(app).getByPackId("britain"))
        assertFalse(File(FileUtil.getTextFolderPath(), "eurrob1.json").exists())
    }

    @Test
    fun packNeedingMoreSpaceThanIsFreeIsRefused() {
        val pack = manifestPack("britain")
        val zip = File(FileUtil.getContentRootFolder(), pack.downloadFileName)
        zip.writeBytes(java.net.URL(PackInstallViewModel(app, get(com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase::class.java)).getDownloadUrl(pack)).readBytes())
        ShadowStatFs.registerStats(FileUtil.getContentRootFolder(), 1_000_000, 0, 0)

        run(InstallPackWorker.getWorkRequest(zip.absolutePath, 8).workSpec.input) { InstallPackWorker(context, it) }

        assertNull(PackRepository(app).getByPackId("britain"))
    }

    @Test
    fun taxonomyUpdateWorkInstallsTheLatestSpeciesList() {
        assertEquals(ListenableWorker.Result.success(), run(RxTaxonomyUpdateWorker.getWorkRequest("en").workSpec.input) {
            RxTaxonomyUpdateWorker(context, it)
        })
        assertEquals("2023", TaxonomyRepositoryV2(context).getInstalledTaxonomyVersion().blockingGet())
        assertFalse(PackInstallStateManager.getInstance().isTaxonomyBeingUpdated)
    }

    /** Loads the packs manifest as the packs screens do and returns one pack of it. */
    private fun manifestPack(id: String): PackDto {
        val loaded = ManifestRepository.getInstance(context).rxLoadManifest()
            .filter { it.status == Resource.Status.SUCCESS }
            .test()
        await { loaded.valueCount() > 0 }
        val packs = loaded.values().first().data
        assertTrue(packs.any { it.id == "britain" })
        assertFalse(packs.any { it.id == "britain_winter" })
        return packs.first { it.id == id }.toPackDto()
    }

    /** Lets the main looper run until [done] holds (the download and the queued work run on their own threads). */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Runs a worker as WorkManager would, with the input of the request the app enqueues. */
    private fun run(input: androidx.work.Data, create: (WorkerParameters) -> androidx.work.RxWorker): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        val params = WorkerParameters(
            java.util.UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        return create(params).createWork().blockingGet()
    }
}
