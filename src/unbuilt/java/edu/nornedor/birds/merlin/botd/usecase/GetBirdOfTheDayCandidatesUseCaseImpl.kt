package edu.nornedor.birds.merlin.botd.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel
import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import io.reactivex.Single
import timber.log.Timber
import java.util.Date

/**
 * Candidates are eligible species for today's date, minus recently featured ones, capped at
 * MAX_CANDIDATES.
 */
class GetBirdOfTheDayCandidatesUseCaseImpl(
    private val frequencyRepository: FrequencyRepositoryV2,
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
) : GetBirdOfTheDayCandidatesUseCase {

    private companion object {
        /** The maximum number of possible birds of the day to return */
        const val MAX_CANDIDATES = 50

        /** Start the search for candidates by finding birds not featured in the past X days */
        const val HISTORY_START_DAYS = 90

        /** The number of days to subtract from the history filter when there are not enough candidates */
        const val HISTORY_STEP_DAYS = 15
    }

    /**
     * The date is taken when the Single is built, not when it is subscribed.
     */
    override fun getBirdOfTheDayCandidates(location: MerlinLocation): Single<List<String>> {
        return frequencyRepository
            .getEligibleForBirdOfTheDay(location, Date())
            .doOnSuccess { Timber.v("getBirdOfTheDayCandidates(): found ${it.size} possible birds for ${location.name}") }
            .flatMap(::removeAlreadyFeaturedAsBotd)
            .map { candidateList ->
                candidateList
                    .sortedByDescending { it.frequencyValue }
                    .map { it.speciesCode }
                    .take(candidateList.size.coerceAtMost(MAX_CANDIDATES))
            }
            .doOnSuccess { Timber.v("getBirdOfTheDayCandidates(): filtered to ${it.size} candidates") }
            .doOnError { Timber.e(it) }
    }

    private fun removeAlreadyFeaturedAsBotd(frequencies: List<FrequencyModel>): Single<List<FrequencyModel>> {
        return removeAlreadyFeatured({ days ->
            birdOfTheDayRepository.getHistory(days).map { featured ->
                Timber.v("filterCandidates => filtering out ${featured.size} already featured birds in the last $days days")
                // Drops every species whose code appears in the history window of the given days.
                frequencies.filter { it.speciesCode !in featured }
            }
        })
    }

    /**
     * Filters the considered BOTD birds by removing those already featured, beginning with the most recent 90 days
     * and shrinking the history window until some unfeatured candidates remain.
     */
    private fun <T> removeAlreadyFeatured(
        filterFunction: (Int) -> Single<List<T>>,
        startDays: Int = HISTORY_START_DAYS
    ): Single<List<T>> =
        filterFunction.invoke(startDays).flatMap { candidates ->
            when {
                candidates.isNotEmpty() -> Single.just(candidates)
                startDays <= 0 -> Single.just(emptyList())
                else -> removeAlreadyFeatured(filterFunction, startDays - HISTORY_STEP_DAYS)
            }
        }
}
