package edu.nornedor.birds.merlin.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.BirdIdResultDTO
import io.reactivex.Maybe
import java.time.LocalDate

/**
 * Builds a [BirdIdResultDTO] with the information of a predicted bird.
 */
interface BuildBirdIdResultUseCase {

    /**
     * Retrieve information for the given bird ID (label). Location and date are optional.
     * @param birdId Bird's ID to find
     * @param location Location where the bird was predicted
     * @param date Date of the prediction
     * @return Information about the bird, if any
     */
    fun getBirdInfo(birdId: String, location: MerlinLocation? = null, date: LocalDate? = null): Maybe<BirdIdResultDTO>
}
