/*
 * Runs first-launch content setup as a WorkManager coroutine job. Two boolean input flags choose
 * the steps: loading the bundled manifest, then migrating content, both on the IO dispatcher. It
 * tries to run as a foreground service, updates one shared notification before each step and
 * dismisses it at the end. Step failures are only logged; cancellation is the only thing that
 * escapes, so otherwise the result is always success.
 */
package edu.nornedor.birds.merlin.startup.work

import a4.collect
import ah.DependencyLocator
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.labs.merlinbirdid.app.R
import iy.ManifestLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n40.NotificationHelper
import ug0.Logger
import xx.ContentMigratorProvider
import java.util.concurrent.CancellationException

internal class InitialContentSetupWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Its fields match the input-data keys that doWork reads, and both default to false when
     * absent.
     */
    data class Config (
        val prepareManifest: Boolean,
        val migrateContent: Boolean
    )

    /**
     * Shared by the foreground info and both steps; each step changes messageResId, rebuilds the
     * notification and reposts it under the same notificationId.
     */
    private val notificationHelper = NotificationHelper(appContext).apply {
        messageResId = R.string.preparing_bird_data
    }

    override suspend fun doWork(): Result {
        Logger.info("doWork()")

        // With neither flag set, nothing runs and the worker goes straight to dismissal and
        // success.
        if(inputData.getBoolean("prepareManifest", false)
            || inputData.getBoolean("migrateContent", false)) {
            try {
                // If promotion fails, the steps still run as ordinary background work.
                setForeground(foregroundInfo)
            } catch (e: Exception) {
                Logger.warn("Can't run as FGS (ignored): ${e.message}")
            }

            try {
                withContext(Dispatchers.IO) {
                    if(inputData.getBoolean("prepareManifest", false)) {
                        notificationHelper.messageResId = R.string.preparing_bird_data
                        val notification = notificationHelper.buildNotification()
                        notificationHelper.notificationManager.notify(notificationHelper.notificationId, notification)
                        prepareBundledManifest()
                    }

                    if(inputData.getBoolean("migrateContent", false)) {
                        notificationHelper.messageResId = R.string.migrating_bird_content
                        val notification = notificationHelper.buildNotification()
                        notificationHelper.notificationManager.notify(notificationHelper.notificationId, notification)
                        migrateContent()
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the worker stops; any other error is logged and the
                // result stays success.
                if (e is CancellationException) throw e
                Logger.warnError("doWork()", emptyArray(), e)
            }
        }

        notificationHelper.dismiss()
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo = foregroundInfo

    /**
     * Properties initialize in declaration order, so this must stay below notificationHelper,
     * which it reads.
     */
    private val foregroundInfo = notificationHelper.createForegroundInfo()

    private suspend fun prepareBundledManifest() {
        Logger.info("prepareBundledManifest()")
        try {
            bundledManifestLoader.load()
        } catch (e: Exception) {
            // Errors here are swallowed, so a failed manifest load still lets migration run when
            // both flags are set.
            if (e is CancellationException) throw e
            Logger.error("prepareBundledManifest()", emptyArray(), e)
        }
    }

    private val bundledManifestLoader by DependencyLocator.inject(ManifestLoader::class.java)

    private suspend fun migrateContent() {
        Logger.info("migrateContent()")
        try {
            contentMigrator.migrate().collect()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Logger.error("migrateContent()", emptyArray(), e)
        }
    }

    private val contentMigrator by DependencyLocator.inject(ContentMigratorProvider::class.java)
}
