/*
 * Test helpers that load content as the app would. installBirdPack fakes free space, then loads
 * the manifest by running the main looper until a SUCCESS result arrives. It picks the pack by id
 * and writes its zip from the view model's download address into the content root. Finally it runs
 * InstallPackWorker through runWorker with the input of the app's own request. installTaxonomy
 * reads the taxonomy and species-group JSON and inserts the rows with raw SQL. runWorker builds
 * WorkerParameters without WorkManager and blocks until the Rx worker's result arrives.
 */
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
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.core.webservices.WebApiHost
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/**
 * Installs a bird pack of the packs host (the web-API replacement) as the pack screens' download and the
 * install work do: the pack's zip from its address, then InstallPackWorker with the input the app gives it.
 */
fun installBirdPack(app: Application, id: String) {
    // The folder is created first so the path exists. It is then registered as having 1,000,000
    // total, free and available blocks, so any space check sees room.
    ShadowStatFs.registerStats(FileUtil.getContentRootFolder().apply { mkdirs() }, 1_000_000, 1_000_000, 1_000_000)
    // the manifest load delivers on the main thread: let its looper run
    val loaded = ManifestRepository.getInstance(app).rxLoadManifest()
        .filter { it.status == Resource.Status.SUCCESS }
        .test()
    // Results are delivered on the main looper, so it is idled every 50 ms for up to 30 s. If
    // nothing arrives, values().first() below throws.
    val end = System.currentTimeMillis() + 30_000
    while (loaded.valueCount() == 0 && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
    // Throws NoSuchElementException if the manifest has no pack with this id.
    val pack = loaded.values().first().data.first { it.id == id }.toPackDto()
    val zip = File(FileUtil.getContentRootFolder(), pack.downloadFileName)
    // Builds the address the way the pack screen does, with a Koin-resolved use case, and reads
    // the whole zip into memory.
    zip.writeBytes(URL(PackInstallViewModel(app, get(GetInstalledTaxonomyVersionUseCase::class.java)).getDownloadUrl(pack)).readBytes())
    // Uses the input of getWorkRequest(path, 1), the same request the app enqueues, and expects a
    // plain success.
    assertEquals(ListenableWorker.Result.success(),
        runWorker(app, InstallPackWorker.getWorkRequest(zip.absolutePath, 1).workSpec.input) { InstallPackWorker(app, it) })
}

/** The taxonomy and species groups of the observation API (the web-API replacement), as the taxonomy download stores them. */
fun installTaxonomy(app: Application) {
    // Every groupName and localizedTaxon row below is stored under this one locale.
    val locale = LanguageManager.getCommonNameLocaleString(app)
    // This local get hides the Koin get import within the function. Each response must be a JSON
    // array of objects.
    fun get(path: String): List<JsonObject> =
        JsonParser.parseString(URL(WebApiHost.url("https://api.ebird.org$path")).readText()).asJsonArray.map { it.asJsonObject }
    val taxa = get("/v2/ref/taxonomy/ebird?fmt=json&locale=en")
    val groups = get("/v2/ref/sppgroup/merlin?groupNameLocale=en")
    val db = MerlinRoomDatabase.getDatabase(app).openHelper.writableDatabase
    // Takes the first pair in taxonOrderBounds as [low, high].
    fun bounds(group: JsonObject) = group["taxonOrderBounds"].asJsonArray[0].asJsonArray
    // groupOrder becomes the groupId that the taxon rows refer to.
    groups.forEach { group ->
        db.execSQL("INSERT INTO `group` (groupId, taxonOrderLow, taxonOrderHigh) VALUES (?, ?, ?)",
            arrayOf(group["groupOrder"].asInt, bounds(group)[0].asDouble, bounds(group)[1].asDouble))
        db.execSQL("INSERT INTO groupName (groupId, locale, name) VALUES (?, ?, ?)",
            arrayOf(group["groupOrder"].asInt, locale, group["groupName"].asString))
    }
    taxa.forEach { taxon ->
        val order = taxon["taxonOrder"].asDouble
        // Each taxon goes to the first group with low <= order < high. For example, order 500 with
        // bounds [400, 600] matches. Order 600 falls to the next group. An order outside every
        // range throws.
        val groupId = groups.first { order >= bounds(it)[0].asDouble && order < bounds(it)[1].asDouble }["groupOrder"].asInt
        db.execSQL("INSERT INTO taxon (speciesCode, taxonOrder, category, scientificName, groupId) VALUES (?, ?, ?, ?, ?)",
            arrayOf(taxon["speciesCode"].asString, order, taxon["category"].asString, taxon["sciName"].asString, groupId))
        // commonNameAscii stores the same comName string, unchanged.
        db.execSQL("INSERT INTO localizedTaxon (speciesCode, locale, commonName, commonNameAscii) VALUES (?, ?, ?, ?)",
            arrayOf(taxon["speciesCode"].asString, locale, taxon["comName"].asString, taxon["comName"].asString))
    }
}

/** Runs a worker as WorkManager would, with the input of the request the app enqueues. */
fun runWorker(context: Context, input: Data, create: (WorkerParameters) -> RxWorker): ListenableWorker.Result {
    val executor = Executors.newSingleThreadExecutor()
    // Returns null for every class, because the worker is built by the create lambda rather than
    // by a factory.
    val noFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
    }
    // Uses a random id, no tags, and zero for attempt count and generation. The progress and
    // foreground updaters complete at once with null.
    val params = WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
        { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
        { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
    )
    // For an RxWorker, createWork yields the result of its Single, and blockingGet waits for it on
    // the calling thread.
    return create(params).createWork().blockingGet()
}
