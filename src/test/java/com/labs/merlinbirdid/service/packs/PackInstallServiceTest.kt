/*
 * Downloads the britain pack's zip, then starts the pack install service twice: first with an
 * install intent pointing at the zip, then with an uninstall intent naming the pack. After each
 * start it polls until the pack repository and the species text folder show the result. Each start
 * builds and creates a new service instance and sends it one command. The await helper runs the
 * main looper between checks, so work the service posts back to the main thread can finish.
 */
package com.labs.merlinbirdid.service.packs

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import com.labs.merlinbirdid.util.FileUtil
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertFalse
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
 * The old pack installer service: an install intent for a downloaded pack zip checks and unzips it
 * and registers the pack; an uninstall intent removes the pack and its species files.
 */
@RunWith(RobolectricTestRunner::class)
class PackInstallServiceTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // This must run before anything uses PackInstaller or ManifestRepository: both are one per
        // process and would otherwise keep an earlier test's database and preferences.
        resetPackInstaller(app)
        WebApiServer.shared().reset()
        // Creates the content root and reports a million blocks on it, all free and available, so
        // free-space queries there see room under Robolectric.
        ShadowStatFs.registerStats(FileUtil.getContentRootFolder().apply { mkdirs() }, 1_000_000, 1_000_000, 1_000_000)
    }

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun installIntentInstallsThePackAndUninstallIntentRemovesIt() {
        val loaded = ManifestRepository.getInstance(app).rxLoadManifest().filter { it.status == Resource.Status.SUCCESS }.test()
        // Only SUCCESS emissions reach the observer, so this waits for the first loaded manifest;
        // first() on the next line throws if no pack has id britain.
        await { loaded.valueCount() > 0 }
        val pack = loaded.values().first().data.first { it.id == "britain" }.toPackDto()
        val zip = File(FileUtil.getContentRootFolder(), pack.downloadFileName)
        zip.writeBytes(java.net.URL(PackInstallViewModel(app, get(com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase::class.java)).getDownloadUrl(pack)).readBytes())
        val repository = PackRepository(app)

        start(Intent(app, PackInstallService::class.java).putExtra("action", 1).putExtra("filename", zip.absolutePath).putExtra("downloadId", 3))
        await { repository.getByPackId("britain") != null }
        await { File(FileUtil.getTextFolderPath(), "eurrob1.json").exists() }

        start(Intent(app, PackInstallService::class.java).putExtra("action", 2)
            .putExtra("com.labs.merlinbirdid.service.PackInstallIntentService.EXTRA_PKGID", "britain"))
        await { repository.getByPackId("britain") == null }
        await { !File(FileUtil.getTextFolderPath(), "eurrob1.json").exists() }
        assertFalse(File(FileUtil.getTextFolderPath(), "eurrob1.json").exists())
    }

    private fun start(intent: Intent) {
        Robolectric.buildService(PackInstallService::class.java, intent).create().startCommand(0, 1)
    }

    private fun await(done: () -> Boolean) {
        // Polls every 50 ms for up to 30 s and runs the main looper's pending tasks on each round;
        // it fails with "timed out" only when the deadline passes while done() is still false.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
