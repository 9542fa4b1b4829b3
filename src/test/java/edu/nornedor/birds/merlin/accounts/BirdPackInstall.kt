package edu.nornedor.birds.merlin.accounts

import android.app.Application
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import com.labs.merlinbirdid.util.FileUtil
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import edu.nornedor.birds.merlin.packs.work.InstallPackWorker
import java.io.File
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.koin.java.KoinJavaComponent.get
import org.robolectric.shadows.ShadowStatFs

/**
 * Installs a bird pack of the packs host (the web-API replacement) as the pack screens' download and the
 * install work do: the pack's zip from its address, then InstallPackWorker with the input the app gives it.
 */
fun installBirdPack(app: Application, id: String) {
    ShadowStatFs.registerStats(FileUtil.getContentRootFolder().apply { mkdirs() }, 1_000_000, 1_000_000, 1_000_000)
    val loaded = ManifestRepository.getInstance(app).rxLoadManifest()
        .filter { it.status == Resource.Status.SUCCESS }
        .blockingFirst()
    val pack = loaded.data.first { it.id == id }.toPackDto()
    val zip = File(FileUtil.getContentRootFolder(), pack.downloadFileName)
    zip.writeBytes(URL(PackInstallViewModel(app, get(GetInstalledTaxonomyVersionUseCase::class.java)).getDownloadUrl(pack)).readBytes())
    assertEquals(ListenableWorker.Result.success(),
        runWorker(app, InstallPackWorker.getWorkRequest(zip.absolutePath, 1).workSpec.input) { InstallPackWorker(app, it) })
}

/** Installs the observation API's taxonomy as the taxonomy update work does. */
fun installTaxonomy(app: Application) {
    assertEquals(ListenableWorker.Result.success(),
        runWorker(app, RxTaxonomyUpdateWorker.getWorkRequest("en").workSpec.input) { RxTaxonomyUpdateWorker(app, it) })
}

/** Runs a worker as WorkManager would, with the input of the request the app enqueues. */
fun runWorker(context: Context, input: Data, create: (WorkerParameters) -> RxWorker): ListenableWorker.Result {
    val executor = Executors.newSingleThreadExecutor()
    val noFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
    }
    val params = WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
        { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
        { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
    )
    return create(params).createWork().blockingGet()
}
