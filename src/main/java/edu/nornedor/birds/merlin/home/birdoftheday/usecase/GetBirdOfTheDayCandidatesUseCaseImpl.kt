/*
 * Builds a ranked list of up to 50 species codes that can be bird of the day at a location.
 * Frequency records eligible on the current date pass two filters: first they keep only species
 * the repository reports as installed, then they drop species already in the bird-of-the-day
 * history. The remaining records are sorted by descending frequency value and trimmed. Every stage
 * runs in one Single chain, so a failure at any step is logged and then fails the result.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import io.reactivex.Single
import timber.log.Timber
import java.util.Date

class GetBirdOfTheDayCandidatesUseCaseImpl(
    private val frequencyRepository: FrequencyRepositoryV2,
    private val birdOfTheDayRepository: BirdOfTheDayRepository
) : GetBirdOfTheDayCandidatesUseCase {

    /**
     * Example: 120 eligible records, 80 of them installed, and 10 of those already featured leaves
     * 70. The 50 with the highest frequency value are returned as codes. Records sharing a species
     * code are not merged, so a code can appear twice.
     */
    override fun getBirdOfTheDayCandidates(location: MerlinLocation): Single<List<String>> {
        return frequencyRepository.getEligibleForBirdOfTheDay(location, Date())
            .doOnSuccess { Timber.v("getBirdOfTheDayCandidates(): found ${it.size} possible birds for ${location.name}") }
            .flatMap { frequencies ->
                // Get all species codes for these frequencies
                val speciesCodes = frequencies.map { freq -> freq.speciesCode }
                birdOfTheDayRepository.getInstalledBirds(speciesCodes)
                    .doOnSuccess { installedCandidates -> Timber.v("getBirdOfTheDayCandidates(): found ${installedCandidates.size} installed candidates") }
                    .map { installedCandidates ->
                        frequencies.filter { freq -> installedCandidates.contains(freq.speciesCode) }
                    }
            }
            // Exclude birds already featured as bird of the day
            .flatMap { frequencies ->
                removeAlreadyFeaturedAsBotd(frequencies, location)
            }
            .map { candidates ->
                candidates.sortedByDescending {
                    // The selector runs on each comparison, so one record may be logged several
                    // times.
                    Timber.v("getBirdOfTheDayCandidates(): $it")
                    it.frequencyValue
                }.map {
                    it.speciesCode
                }.take(
                    candidates.size.coerceAtMost(
                        MAX_CANDIDATES
                    )
                )
            }
            .doOnSuccess { Timber.v("getBirdOfTheDayCandidates(): filtered to ${it.size} candidates") }
            .doOnError { Timber.e(it) }
    }

    /**
     * Records are matched against the history by species code alone, and the history is read again
     * on every call.
     */
    private fun removeAlreadyFeaturedAsBotd(
        frequencies: List<FrequencyModel>,
        location: MerlinLocation
    ): Single<List<FrequencyModel>> {
        return birdOfTheDayRepository.getHistory()
            .map { history ->
                val birdHistory = history.map { botdHistory -> botdHistory.speciesCode }
                Timber.v("removeAlreadyFeaturedAsBotd(): filtering out ${birdHistory.size} already featured birds from ${frequencies.size} candidates")
                frequencies.filter { frequency -> !birdHistory.contains(frequency.speciesCode) }
            }
    }

    private companion object {
        /**
         * Upper bound on the codes returned; fewer come back when fewer candidates survive the
         * filters.
         */
        const val MAX_CANDIDATES = 50
    }
}
