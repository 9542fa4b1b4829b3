/*
 * Tests the startup workers by building each one directly and calling startWork through the run
 * helper, without WorkManager's queue. Their state comes from the default shared preferences, the
 * Room repositories, the shadow ActivityManager's exit records and a planted Timber tree that
 * captures log messages. Before CleanUpWorker runs, each clean-up test seeds a user-requested exit
 * record at a given importance. The shortcut test reaches the singleton's ShortcutManager by
 * reflection, so it changes the same object that disableOldShortcuts changes. The database is
 * closed after each test.
 */
package com.labs.merlinbirdid.util

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.shortcuts.AppShortcutsManager
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.persistence.room.model.LocationModel
import com.labs.merlinbirdid.repository.LocationRepository
import com.labs.merlinbirdid.service.LocationServicesAnalyticsWorker
import com.labs.merlinbirdid.util.processdeath.CleanUpWorker
import edu.nornedor.birds.merlin.explore.work.DeleteInvalidLocationsWorker
import edu.nornedor.birds.merlin.packs.work.LogCountInstalledPacksWorker
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager
import timber.log.Timber

/**
 * The work the Application queues at every start, run as WorkManager runs it: the clean-up after
 * the user force-stopped the app in the foreground (pending pack installs and downloads), the
 * removal of saved locations without a name, the analytics of installed packs, location services
 * and the models and settings in use; and the removal of the old dynamic app shortcuts.
 */
@RunWith(RobolectricTestRunner::class)
class StartupWorkTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        closeMerlinDatabase()
    }

    @Test
    fun forceStopInTheForegroundClearsPendingPackInstallsAndDownloads() {
        // Marks the pack as installing and stores download id 5, which become the preference keys
        // checked below.
        PackRepository(app).setPackInstalling("britain")
        PackRepository(app).storeDownloadId("britain", 5)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Confirms that the marker exists first, so its absence afterwards shows that the worker
        // removed it.
        assertTrue(prefs.contains("package_installing_britain"))
        userForceStopped(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)

        assertEquals(ListenableWorker.Result.success(), run(Data.EMPTY) { CleanUpWorker(app, it) })

        assertFalse(prefs.contains("package_installing_britain"))
        assertFalse(prefs.contains("packages_download_5"))
    }

    @Test
    fun forceStopWithOnlyTheForegroundServiceRunningClearsPendingPackInstalls() {
        PackRepository(app).setPackInstalling("britain")
        // A foreground-service importance also counts, as the assertion below requires.
        userForceStopped(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE)

        assertEquals(ListenableWorker.Result.success(), run(Data.EMPTY) { CleanUpWorker(app, it) })

        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("package_installing_britain"))
    }

    /** The system's record of a force stop by the user while the app had [importance]. */
    private fun userForceStopped(importance: Int) {
        // Adds an exit record with the user-requested reason, the given importance and the current
        // time.
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_USER_REQUESTED)
                .setImportance(importance)
                .setTimestamp(System.currentTimeMillis())
                .build()
        )
    }

    @Test
    fun savedLocationsWithoutANameAreDeleted() {
        val locations = LocationRepository(app)
        locations.rxSaveOrUpdate(LocationModel().apply { name = "Ithaca, New York, US"; latitude = 42.444; longitude = -76.5 }).blockingAwait()
        // A name made of a single space counts as having no name.
        locations.rxSaveOrUpdate(LocationModel().apply { name = " "; latitude = 1.0; longitude = 1.0 }).blockingAwait()

        assertEquals(ListenableWorker.Result.success(), run(Data.EMPTY) { DeleteInvalidLocationsWorker(app, it) })

        // Only the named location remains; the comparison is by name alone.
        assertEquals(listOf("Ithaca, New York, US"), locations.rxGetSavedLocations().blockingGet().map { it.name })
    }

    @Test
    fun startupAnalyticsAreLogged() {
        // Workers may log from executor threads, so both writing and reading the list are
        // synchronized on it.
        val logged = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                synchronized(logged) { logged += message }
            }
        })

        assertEquals(ListenableWorker.Result.success(), run(Data.EMPTY) { LogCountInstalledPacksWorker(app, it) })
        assertEquals(ListenableWorker.Result.success(), run(Data.EMPTY) { LocationServicesAnalyticsWorker(app, it) })
        assertEquals(ListenableWorker.Result.success(), run(Data.EMPTY) { BaseApplication.StartupAnalyticsWorker(app, it) })

        synchronized(logged) {
            // The exact count is 0 because this test installs no packs.
            assertTrue(logged.toString(), logged.contains("logCountInstalledPacks(): 0"))
            // Only prefixes are checked, because the logged values depend on the test environment.
            assertTrue(logged.toString(), logged.any { it.startsWith("logLocationServicesState(): ") })
            assertTrue(logged.toString(), logged.any { it.startsWith("logSoundIdModelVersion(): ") })
            assertTrue(logged.toString(), logged.any { it.startsWith("logTaxonomyVersion(): ") })
        }
    }

    @Test
    fun theOldDynamicShortcutsAreRemoved() {
        // the manager is a process-wide singleton; it keeps the shortcut service of the process's first start
        val shortcuts = AppShortcutsManager::class.java.getDeclaredField("mShortcutMgr").apply { isAccessible = true }
            .get(AppShortcutsManager.getInstance()) as ShortcutManager
        // Each ShortcutInfo gets a short label and an intent, which the builder needs in order to
        // build.
        shortcuts.addDynamicShortcuts(listOf("takePhoto", "startSoundId").map {
            ShortcutInfo.Builder(app, it).setShortLabel(it).setIntent(Intent(Intent.ACTION_VIEW)).build()
        })
        // Checks that both shortcuts were registered, so the empty list at the end comes from
        // disableOldShortcuts.
        assertEquals(2, shortcuts.dynamicShortcuts.size)

        AppShortcutsManager.getInstance().disableOldShortcuts()

        assertTrue(shortcuts.dynamicShortcuts.isEmpty())
    }

    /** Runs a worker as WorkManager would, with the input of the request the app enqueues. */
    private fun run(input: Data, create: (WorkerParameters) -> ListenableWorker): ListenableWorker.Result {
        // One single-thread executor serves as both the background executor and the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // The factory always returns null; the worker comes from create, so no factory lookup is
        // needed.
        val noFactory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        // A random id, no tags, default runtime extras, run attempt 0 and generation 0. The
        // progress and foreground updaters complete at once, so calls to them never block.
        val params = WorkerParameters(
            java.util.UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
            { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
        )
        // get() blocks until the worker's future completes and returns its Result.
        return create(params).startWork().get()
    }
}
