/*
 * Runs a background sync that loads the observation deck for today at the device's current
 * location. doWork first asks the injected location provider for a fix, and a failure or a null
 * location ends the run with a retry. With a location, it builds a request from today's local
 * date, the current locale id and the coordinates, then passes it to the facade. Success returns
 * success, and any exception while loading also asks WorkManager to retry.
 */
package edu.nornedor.birds.merlin.obsdeck.work

import injection.DependencyLocator
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import asyncresult.await
import edu.nornedor.birds.obsdeck.api.ObsDeckFacade
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import deckmodel.ObsDeckRequest
import location.LocationProvider
import logging.Logger

class ObsDeckSyncWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * A fixed time of day, 04:00, with no time zone attached.
         */
        val SYNC_TIME: LocalTime = LocalTime.of(4, 0) // 4AM
    }

    private val obsDeckFacade: ObsDeckFacade by DependencyLocator.inject(ObsDeckFacade::class.java)
    private val locationProvider: LocationProvider by DependencyLocator.inject(LocationProvider::class.java)

    override suspend fun doWork(): Result {
        Logger.info("doWork()")

        // Exceptions from the location lookup are logged and turned into null, so both outcomes
        // share the single retry path below.
        val location = try {
            locationProvider.locationAsync().await()
        } catch (e: Exception) {
            Logger.warn("doWork(): failed to get location", throwable = e)
            null
        }

        if (location == null) {
            Logger.info("doWork(): location unavailable, retrying later")
            return Result.retry()
        }

        val speciesLocale = DependencyLocator.currentId()

        return try {
            val args = ObsDeckRequest(
                targetDate = LocalDate.now(ZoneId.systemDefault()),
                speciesLocale = speciesLocale,
                latitude = location.latitude,
                longitude = location.longitude,
                placeName = ""
            )
            obsDeckFacade.loadObsDeck(args)
            Logger.info("doWork(): sync completed successfully")
            Result.success()
        } catch (e: Exception) {
            Logger.error("doWork(): sync failed", throwable = e)
            // Loading failures are retried rather than failed, so WorkManager's backoff policy
            // decides when the next attempt runs.
            Result.retry()
        }
    }
}
