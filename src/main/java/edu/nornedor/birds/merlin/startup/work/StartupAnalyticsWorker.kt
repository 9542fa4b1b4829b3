/*
 * Collects app state once in the background and reports each value to AppTracking: the sound and
 * photo model versions, taxonomy version, common-name language, eBird presence, notification and
 * location state, and species and regional-pack counts. run() schedules a single delayed request
 * under a unique name. WorkManager then calls doWork(), which calls each logging step in a fixed
 * order on the IO dispatcher. Dependencies come from Koin and are looked up only when a step first
 * uses them. Failures are written to the log rather than returned, so the job reports success even
 * when a step throws.
 */
package edu.nornedor.birds.merlin.startup.work

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.labs.merlinbirdid.core.data.EbirdInfo
import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.Utils
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.packs.usecase.GetOfflinePacksUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import edu.nornedor.birds.merlin.util.notification.DefaultDataWorkNotificationHelper
import edu.nornedor.birds.photoid.usecase.GetPhotoIdVersionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * A Worker that logs various statistics on app startup.
 */
class StartupAnalyticsWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Each use case comes from Koin lazily, so it is looked up on its first read in a step and not
     * when the worker is built.
     */
    private val getSoundIdVersionUseCase: GetSoundIdVersionUseCase by inject(GetSoundIdVersionUseCase::class.java)
    private val getPhotoIdVersionUseCase: GetPhotoIdVersionUseCase by inject(GetPhotoIdVersionUseCase::class.java)
    private val getTaxonomyVersionUseCase: GetInstalledTaxonomyVersionUseCase by inject(GetInstalledTaxonomyVersionUseCase::class.java)
    private val speciesPackManager: SpeciesPackManager by inject(SpeciesPackManager::class.java)
    private val getOfflinePacksUseCase: GetOfflinePacksUseCase by inject(GetOfflinePacksUseCase::class.java)
    private val getLocationServicesInfoUseCase: GetLocationServicesInfoUseCase by inject(GetLocationServicesInfoUseCase::class.java)
    /**
     * The helper is created only if WorkManager asks for foreground info.
     */
    private val notificationHelper = lazy { DefaultDataWorkNotificationHelper(context) }

    /**
     * Supplies the notification that WorkManager shows if it runs this job in the foreground,
     * using the helper created on first access.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        Timber.v("StartupAnalyticsWorker.getForegroundInfo()")
        return notificationHelper.value.createForegroundInfo()
    }

    override suspend fun doWork(): Result {
        // Runs on the IO dispatcher because the sound ID and taxonomy steps block their thread
        // with blockingGet.
        return withContext(Dispatchers.IO) {
            Timber.v("doWork()")

            // Steps without their own try block are photo ID, language, eBird, notifications,
            // regional packs and location. If one of these throws, every step after it is skipped
            // and the outer catch logs the error. For example, a failure in logEbirdInfo means no
            // notification, taxonomy, count or location values are sent.
            try {
                logSoundIdModelVersion()
                logPhotoIdModelVersion()
                logCommonNameLanguage()
                logEbirdInfo()
                logNotificationToggle()
                logTaxonomyVersion()

                logCountInstalledSpecies()
                logCountCachedSpecies()
                logCountInstalledRegionalPacks()

                logLocationServicesInfo()
            } catch (e: Exception) {
                Timber.w(e, "doWork()")
            }

            // Success is returned whether or not a step failed, so a failed step does not cause
            // WorkManager to retry.
            return@withContext Result.success()
        }
    }

    private fun logLocationServicesInfo() {
        val locationServicesInfo = getLocationServicesInfoUseCase.getLocationServicesInfo()
        Timber.v("logLocationServicesInfo(): $locationServicesInfo")
        AppTracking.logLocationServicesState(locationServicesInfo.state)
        AppTracking.logLocationPermissionsState(locationServicesInfo.permissions)
    }

    private suspend fun logCountInstalledRegionalPacks() {
        // The pack list is reduced to its size before await suspends for the result, so only the
        // count is kept.
        val count = getOfflinePacksUseCase.getOfflinePacks().map { it.size }.await()
        Timber.v("logCountInstalledRegionalPacks(): $count")
        AppTracking.logCountInstalledPacks(count)
    }

    private suspend fun logCountInstalledSpecies() {
        try {
            // This step has its own catch, so a failure here still lets the cached count and the
            // later steps run.
            val countInstalled = speciesPackManager.getCountInstalledSpecies().await()
            Timber.v("logCountInstalledSpecies(): $countInstalled")
            AppTracking.logCountInstalledSpecies(countInstalled)
        } catch (e: Exception) {
            Timber.w(e, "logCountInstalledSpecies()")
        }
    }

    private suspend fun logCountCachedSpecies() {
        try {
            // The count covers only cached species that can be cleared.
            val countCached = speciesPackManager.getCountClearableCachedSpecies().await()
            Timber.v("logCountCachedSpecies(): $countCached")
            AppTracking.logCountCachedSpecies(countCached)
        } catch (e: Exception) {
            Timber.w(e, "logCountCachedSpecies()")
        }
    }

    private fun logCommonNameLanguage() {
        Timber.v("logCommonNameLanguage()")
        AppTracking.logCommonNameLanguage(LanguageManager.getCommonNameLocaleString(context))
    }

    private fun logSoundIdModelVersion() {
        // Log the installed model version
        try {
            // blockingGet holds the IO thread until the version arrives. An error is caught here
            // so that the remaining steps still run.
            val soundIdVersion = getSoundIdVersionUseCase.getSoundIdVersion().blockingGet()
            Timber.v("logSoundIdModelVersion(): $soundIdVersion")
            AppTracking.logSoundIdVersion(soundIdVersion)
        } catch (e: Exception) {
            Timber.w(e, "logSoundIdModelVersion()")
        }
    }

    private fun logTaxonomyVersion() {
        // Log the installed taxonomy version
        try {
            val installedTaxonomyVersion = getTaxonomyVersionUseCase.getInstalledTaxonomyVersion().blockingGet()
            Timber.v("logTaxonomyVersion(): $installedTaxonomyVersion")
            AppTracking.logTaxonomyVersion(installedTaxonomyVersion)
        } catch (e: Exception) {
            Timber.w(e, "logTaxonomyVersion()")
        }
    }

    /**
     * There is no catch here, so an exception ends the sequence in doWork before any later step
     * runs.
     */
    private fun logPhotoIdModelVersion() {
        // Log the PhotoID model version
        val photoIdVersion = getPhotoIdVersionUseCase.getPhotoIdVersion()
        Timber.v("logPhotoIdModelVersion(): $photoIdVersion")
        AppTracking.logPhotoIdVersion(photoIdVersion)
    }

    private fun logEbirdInfo() {
        val installed = Utils.isEbirdInstalled(context)
        // The installed flag is wrapped in EbirdInfo because that is the type AppTracking takes.
        val ebirdInfo = EbirdInfo(installed)
        Timber.v("logEbirdInfo(): $ebirdInfo")
        AppTracking.logEbirdInfo(ebirdInfo)
    }

    private fun logNotificationToggle() {
        // This reads the system's app-level notification switch for this package.
        val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        Timber.v("logNotificationToggle(): $areNotificationsEnabled")
        AppTracking.logNotificationToggle(areNotificationsEnabled)
    }

    companion object {
        /**
         * Enqueues the worker to start after a 5-second delay under the unique name
         * "startup-analytics". With REPLACE, calling run again while an earlier request is pending
         * or running cancels that request, so at most one of these jobs exists at a time.
         */
        fun run(context: Context) {
            val workRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(StartupAnalyticsWorker::class.java)
                .setInitialDelay(5, TimeUnit.SECONDS)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "startup-analytics",
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                )
        }
    }
}
