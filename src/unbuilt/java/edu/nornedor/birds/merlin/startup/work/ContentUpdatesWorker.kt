/*
 * Runs a WorkManager coroutine job that refreshes app content in up to four optional steps:
 * startup content, region pack images, region packs and nuggets. Boolean flags in the job's input
 * data choose which steps run. WorkRequestFactory writes those flags from a Config, and doWork
 * reads them back by the same private keys. When any step is requested, the worker tries to run in
 * the foreground, rewrites one shared notification before each step, and runs the steps in a fixed
 * order on the IO dispatcher.
 */
package edu.nornedor.birds.merlin.startup.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.labs.merlinbirdid.app.R
import content.StartupContentUpdater
import errors.ExceptionHandler
import futures.await
import injection.DependencyLocator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import notifications.NotificationHelper
import nuggets.NuggetUpdater
import packimages.PackImageCacher
import regionpacks.RegionPackUpdater

class ContentUpdatesWorker(
    appContext: Context, workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {
    /**
     * The notification text is reassigned before each step and reposted under the same id, so one
     * notification always shows the current step.
     */
    private val notifier = NotificationHelper(appContext).apply {
        notificationString = R.string.preparing_bird_data
    }
    /**
     * This is built once, with the initial text, and is shared by setForeground and
     * getForegroundInfo so both hand WorkManager the same object.
     */
    private val foregroundInfo = notifier.getForegroundInfo()
    private val startupContent by DependencyLocator.inject(StartupContentUpdater::class.java)
    private val regionPacks by DependencyLocator.inject(RegionPackUpdater::class.java)
    private val nuggets by DependencyLocator.inject(NuggetUpdater::class.java)
    private val packImages by DependencyLocator.inject(PackImageCacher::class.java)

    private suspend fun updateStartupContent() {
        Logger.info("updateStartupContent()")
        try {
            // The force flag defaults to false when the key is absent, although Config defaults it
            // to true, so requests not built by WorkRequestFactory update without forcing.
            startupContent.update(inputData.getBoolean(KEY_FORCE_UPDATE, false))
        } catch (e: Exception) {
            // Cancellation is rethrown so that stopping the coroutine still propagates; every
            // other failure is only logged, and the remaining steps go on.
            if (e is CancellationException) throw e
            Logger.error("updateStartupContent()", failure = e)
        }
    }

    private suspend fun updateRegionPacks() {
        Logger.info("updateRegionPacks()")
        try {
            regionPacks.update()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Logger.error("updateRegionPacks()", failure = e)
        }
    }

    private suspend fun cacheRegionPackImages() {
        Logger.info("cacheRegionPackImages()")
        try {
            // The caching step is awaited here, so any failure surfaces inside this try and the
            // region pack update starts only after it ends.
            await(packImages.cacheImages())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Logger.error("cacheRegionPackImages()", failure = e)
        }
    }

    private suspend fun updateNuggets() {
        Logger.info("updateNuggets()")
        try {
            nuggets.update()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Logger.error("updateNuggets()", failure = e)
        }
    }

    override suspend fun doWork(): Result {
        Logger.info("doWork()")
        // The force flag alone does not count here; with no step flag set, the worker only hides
        // the notification and reports success.
        if (inputData.getBoolean(KEY_UPDATE_CONTENT, false)
            || inputData.getBoolean(KEY_CACHE_REGION_PACK_IMAGES, false)
            || inputData.getBoolean(KEY_UPDATE_REGION_PACKS, false)
            || inputData.getBoolean(KEY_UPDATE_NUGGETS, false)
        ) {
            // If setForeground throws, the steps still run as ordinary background work.
            try {
                setForeground(foregroundInfo)
            } catch (e: Exception) {
                Logger.warn("Can't run as FGS (ignored): ${e.message}")
            }
            val errorHandler = ExceptionHandler(1)
            // Each step runs even when an earlier one failed.
            withContext(Dispatchers.IO) {
                try {
                    if (inputData.getBoolean(KEY_UPDATE_CONTENT, false)) {
                        notifier.notificationString = R.string.updating_content
                        // Posting under the existing id replaces the previous step's text instead
                        // of adding a second notification.
                        notifier.nm.notify(notifier.id, notifier.createNotification())
                        updateStartupContent()
                    }
                } catch (e: Exception) {
                    errorHandler.handle(e)
                }
                try {
                    if (inputData.getBoolean(KEY_CACHE_REGION_PACK_IMAGES, false)) {
                        notifier.notificationString = R.string.updating_pack_images
                        notifier.nm.notify(notifier.id, notifier.createNotification())
                        cacheRegionPackImages()
                    }
                } catch (e: Exception) {
                    errorHandler.handle(e)
                }
                try {
                    if (inputData.getBoolean(KEY_UPDATE_REGION_PACKS, false)) {
                        notifier.notificationString = R.string.updating_region_packs
                        notifier.nm.notify(notifier.id, notifier.createNotification())
                        updateRegionPacks()
                    }
                } catch (e: Exception) {
                    errorHandler.handle(e)
                }
                try {
                    if (inputData.getBoolean(KEY_UPDATE_NUGGETS, false)) {
                        notifier.notificationString = R.string.updating_nuggets
                        notifier.nm.notify(notifier.id, notifier.createNotification())
                        updateNuggets()
                    }
                } catch (e: Exception) {
                    errorHandler.handle(e)
                }
            }
        }
        // This runs both after the steps and when none were requested. Success is returned even if
        // individual steps only logged errors.
        notifier.hideNotification()
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo = foregroundInfo

    /**
     * With the defaults, a request forces a startup content update and updates region packs, while
     * image caching and nuggets stay off.
     */
    data class Config(
        val updateContent: Boolean = true,
        val forceUpdateContent: Boolean = true,
        val cacheRegionPackImages: Boolean = false,
        val updateRegionPacks: Boolean = true,
        val updateNuggets: Boolean = false,
    )

    object WorkRequestFactory {
        fun buildWorkRequest(config: Config): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<ContentUpdatesWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .apply {
                    // The tag is added only when region packs are requested, so work found by
                    // REGION_PACKS_UPDATE_TAG always includes that step.
                    if (config.updateRegionPacks) addTag(REGION_PACKS_UPDATE_TAG)
                }
                .setInputData(workDataOf(
                    KEY_UPDATE_CONTENT to config.updateContent,
                    KEY_FORCE_UPDATE to config.forceUpdateContent,
                    KEY_CACHE_REGION_PACK_IMAGES to config.cacheRegionPackImages,
                    KEY_UPDATE_REGION_PACKS to config.updateRegionPacks,
                    KEY_UPDATE_NUGGETS to config.updateNuggets,
                ))
                .build().also {
                    Logger.info("getWorkRequest(): $config")
                }
        }
    }

    companion object {
        /**
         * Only the tag is public. The input keys stay private because just the factory and doWork
         * exchange them, and both must use the same strings.
         */
        const val REGION_PACKS_UPDATE_TAG = "region_packs_update"

        private const val KEY_UPDATE_CONTENT = "updateContent"
        private const val KEY_FORCE_UPDATE = "forceUpdate"
        private const val KEY_CACHE_REGION_PACK_IMAGES = "cacheRegionPackImages"
        private const val KEY_UPDATE_REGION_PACKS = "updateRegionPacks"
        private const val KEY_UPDATE_NUGGETS = "updateNuggets"
    }
}
