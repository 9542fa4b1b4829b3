package com.labs.merlinbirdid.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.data.PresentBird
import io.reactivex.Single
import java.util.Date

/**
 * Recognition results can be filtered by not only the location but also by the date
 */
interface GetPresentBirdsUseCase {
    /**
     * Defaults keep the geomodel fallback on and wait up to FREQ_DATA_MAX_TIMEOUT_SECONDS (5) for
     * frequency data.
     */
    data class Configuration(
        val fallbackToGeomodel: Boolean = true,
        val timeoutSeconds: Int = FREQ_DATA_MAX_TIMEOUT_SECONDS
    )

    /**
     * Every field has a default, so a bare Result holds two empty lists and reports FrequencyData
     * as its source.
     */
    data class Result(
        val nearbyForSoundId: List<PresentBird> = emptyList(),
        val nearbyForExploreBirds: List<PresentBird> = emptyList(),
        val source: ResultSource = ResultSource.FrequencyData
    )

    /**
     * Both sources are singleton objects, so they can be compared by identity.
     */
    sealed class ResultSource {
        object FrequencyData : ResultSource()
        object GeoModel : ResultSource()
    }

    /**
     * Provides a list of birds that are likely to be heard now or nearby
     * The result model is tuned for filtering. Specifically for Sound ID and Explore Birds
     * @param location -- location we are interested in
     * @param date -- date of search, may be null
     * @param config -- configuration of recognizer (fallback and timeout)
     * @return holder with results
     */
    fun getPresentBirds(
        location: MerlinLocation,
        date: Date? = null,
        config: Configuration = Configuration()
    ): Single<Result>
    companion object {
        /**
         * Max time for waiting for frequency data from sound id. If frequency data are not ready, it likely means
         * something weird is going on and we should just fallback (more in the configuration)
         */
        const val FREQ_DATA_MAX_TIMEOUT_SECONDS = 5
    }
}
