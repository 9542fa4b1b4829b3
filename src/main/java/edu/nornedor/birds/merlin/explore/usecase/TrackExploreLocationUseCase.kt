/*
 * Contract for tracking the device location in the Explore settings, with its response types and
 * the distance, time and preference-key constants.
 */
package edu.nornedor.birds.merlin.explore.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

interface TrackExploreLocationUseCase {

    suspend fun track(settings: ExploreBirdsSettings): TrackExploreLocationResponse

    sealed class TrackExploreLocationResponse {
        data class Tracking(val settings: ExploreBirdsSettings) : TrackExploreLocationResponse()

        data object Error : TrackExploreLocationResponse()

        data object NotTracking : TrackExploreLocationResponse()
    }

    companion object {
        internal const val UPDATE_THRESHOLD_DISTANCE_KM = 10
        internal const val UPDATE_THRESHOLD_TIME_MINUTES = 10
        /**
         * Preference key that stores the time of the last tracking attempt, in milliseconds.
         */
        internal const val LOCATION_TRACKING_TIMESTAMP_PREF_KEY = "exploreBirds.tracking.timestamp"
    }
}
