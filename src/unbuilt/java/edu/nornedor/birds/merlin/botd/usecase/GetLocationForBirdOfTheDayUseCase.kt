package edu.nornedor.birds.merlin.botd.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import io.reactivex.Maybe

/**
 * The result may complete empty when no location is available.
 */
interface GetLocationForBirdOfTheDayUseCase {

    /**
     * Returns the best location for bird of the day.
     */
    fun getBestLocation(): Maybe<MerlinLocation>
}
