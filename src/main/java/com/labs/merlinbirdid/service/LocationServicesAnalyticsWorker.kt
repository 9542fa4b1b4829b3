/*
 * Reads the current location services information once through a use case injected by Koin, then
 * reports its state and permissions to app tracking. Any throwable from the lookup or the tracking
 * calls is logged and turned into a failure result, which tells WorkManager not to retry.
 */
package com.labs.merlinbirdid.service

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.util.AppTracking

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class LocationServicesAnalyticsWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    /**
     * Resolved by Koin on first access, which happens inside doWork, so a resolution error there
     * is caught below.
     */
    private val getInfoUseCase: GetLocationServicesInfoUseCase by KoinJavaComponent.inject(
        GetLocationServicesInfoUseCase::class.java
    )

    override suspend fun doWork(): Result {
        return try {
            val locationServicesInfo = getInfoUseCase.getLocationServicesInfo()
            Timber.v("doWork(): $locationServicesInfo")

            AppTracking.logLocationServicesState(locationServicesInfo.state)
            AppTracking.logLocationPermissionsState(locationServicesInfo.permissions)

            Result.success()
        } catch (t: Throwable) {
            Timber.w(t, "doWork()")
            Result.failure()
        }
    }
}
