/*
 * Keeps the Explore likely location following the device. When the settings allow tracking and the
 * device has connectivity and location permission, it fetches the current location at most once
 * every ten minutes. It then looks up the saved location named in the settings and saves the
 * fetched location, along with settings that point to it. The throttle time lives in default
 * shared preferences, so it persists across calls and restarts.
 */
package edu.nornedor.birds.merlin.explore.usecase

import android.content.Context

import androidx.preference.PreferenceManager

import com.labs.merlinbirdid.core.util.extensions.hasLocationPermission
import com.labs.merlinbirdid.core.util.extensions.isConnected
import com.labs.merlinbirdid.core.util.preferences.PreferenceDelegate

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.isTrackingAllowed
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCase
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetLocationUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull

import timber.log.Timber

internal class TrackExploreLocationUseCaseImpl(
    private val appScope: CoroutineScope,
    private val context: Context,
    private val getLocationUseCase: GetLocationUseCase,
    private val getSavedLocationUseCase: GetSavedLocationUseCase,
    private val saveLocationUseCase: SaveLocationUseCase,
    private val saveSettingsUseCase: SaveExploreBirdsSettingsUseCase
) : TrackExploreLocationUseCase {

    override suspend fun track(
        settings: ExploreBirdsSettings
    ) = withContext(appScope.coroutineContext) {
        Timber.v("track() settings: $settings")
        // The checks run in order, so settings that disallow tracking give NotTracking even when
        // offline or without permission, while connectivity and permission failures both give
        // Error.
        if (!settings.isTrackingAllowed) TrackExploreLocationResponse.NotTracking
        else if (!context.isConnected) TrackExploreLocationResponse.Error
        else if (!context.hasLocationPermission) TrackExploreLocationResponse.Error
        else {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // Reads and writes of this property go straight to shared preferences; the default of
            // 0 means the first call always passes the time check.
            var timestamp by PreferenceDelegate(
                prefs,
                TrackExploreLocationUseCase.LOCATION_TRACKING_TIMESTAMP_PREF_KEY,
                0L
            )
            val now = System.currentTimeMillis()
            when {
                // The threshold is 10 * 60 * 1000 = 600000 ms, so if the last attempt was 5
                // minutes ago (300000 ms), the settings come back unchanged and no location is
                // fetched.
                now - timestamp < TrackExploreLocationUseCase.UPDATE_THRESHOLD_TIME_MINUTES * 60 * 1000L ->
                    TrackExploreLocationResponse.Tracking(settings)
                else -> {
                    // The time is stamped before fetching, so a fetch that fails or finds no saved
                    // location still blocks another attempt for ten minutes.
                    timestamp = now
                    val locationEntity = getLocationUseCase.getCurrentLocation()
                    when {
                        locationEntity == null -> TrackExploreLocationResponse.Error
                        else -> {
                            // The cast holds because isTrackingAllowed is true only when
                            // likelyLocation is a LikelyLocation.Location.
                            val name = (settings.likelyLocation as LikelyLocation.Location).locationName
                            val savedLocation = getSavedLocationUseCase.getSavedLocation(name).awaitSingleOrNull()
                            when {
                                savedLocation == null -> TrackExploreLocationResponse.Error
                                else -> {
                                    val currentLocation = locationEntity.toLocation()
                                    val distance = currentLocation.distanceTo(savedLocation.toLocation())
                                    // Only a negative distance keeps the old settings; any other
                                    // distance replaces them with the current location.
                                    if (distance < 0f) {
                                        TrackExploreLocationResponse.Tracking(settings)
                                    } else {
                                        // The location is saved before the settings that name it,
                                        // and it is marked as current so the next call still
                                        // passes isTrackingAllowed while the date stays Today.
                                        saveLocationUseCase.saveOrUpdate(locationEntity).await()
                                        val location = LikelyLocation.Location(locationEntity.name, isCurrentLocation = true)
                                        val updatedSettings = settings.copy(likelyLocation = location)
                                        saveSettingsUseCase.save(updatedSettings).await()
                                        Timber.v("track() updated location ${locationEntity.name}")
                                        TrackExploreLocationResponse.Tracking(updatedSettings)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
