/*
 * Returns the species codes of the most frequent birds for a location and date. It chains the
 * frequency-data update before the present-birds lookup, so the lookup runs only after the update
 * completes.
 */
package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase
import com.labs.merlinbirdid.util.toDate
import io.reactivex.Single
import java.time.LocalDate
import org.koin.java.KoinJavaComponent.get

/**
 * Gets the list of nearby species. Updates frequency data before
 * determining the nearby species.
 */
class GetNearbySpeciesUseCaseImpl(
    private val updateFrequencyDataUseCase: UpdateFrequencyDataUseCase
) : GetNearbySpeciesUseCase {

    override fun getNearbySpecies(
        location: MerlinLocation,
        date: LocalDate,
        count: Int
    ): Single<List<String>> {
        // The present-birds use case is looked up from Koin on every call rather than injected
        // through the constructor.
        val getPresentBirdsUseCase = get(GetPresentBirdsUseCase::class.java)

        val update = updateFrequencyDataUseCase.updateFrequencyDataIfNecessary(location)
        val getPresentBirds = getPresentBirdsUseCase.getPresentBirds(location, date.toDate())

        // For frequencies 0.3, 0.9 and 0.5 with count 2, the result holds the codes for 0.9 then
        // 0.5; a count larger than the list returns every code.
        return update.andThen(getPresentBirds)
            .map { it.nearbyForExploreBirds.sortedByDescending { b -> b.frequencyValue } }
            .map { it.take(count).map { bird -> bird.speciesCode } }
    }
}
