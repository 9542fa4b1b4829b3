/*
 * Counts species lacking sufficient frequency data for the explore screen, but only when the
 * Likely filter, a most-likely sort and a concrete location are all selected; any other settings
 * yield 0 without a query. The chosen date selects between a week-specific and a year-round
 * repository count, and the life-list options carry the user name and hide flag.
 */
package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepository
import edu.nornedor.birds.merlin.explore.repository.LifeListOptions
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.SortBy
import io.reactivex.Single
import java.time.LocalDate

class CountBirdsWithInsufficientFrequencyDataUseCaseImpl(
    private val exploreBirdsRepository: ExploreBirdsPagingRepository
) : CountBirdsWithInsufficientFrequencyDataUseCase {

    override fun getCount(settings: ExploreBirdsSettings, userName: String?): Single<Int> {
        return if (isLikelyByFrequency(settings)) {
            // YearRound maps to null, which selects the year-round count below; Today uses the
            // device date at call time.
            val date = when (settings.likelyDate) {
                is LikelyDate.Day -> settings.likelyDate.date
                LikelyDate.Today -> LocalDate.now()
                LikelyDate.YearRound -> null
            }
            val frequencyWeek = date?.getFrequencyWeek()
            val lifeListOptions = LifeListOptions(userName, settings.lifeListSettings.hideLifeList)
            if (frequencyWeek == null) {
                // The cast relies on isLikelyByFrequency having confirmed the location is a
                // Location, since Kotlin cannot smart-cast across that call.
                exploreBirdsRepository.countBirdsWithInsufficientFrequencyDataYearRound(
                    (settings.likelyLocation as LikelyLocation.Location).locationName,
                    lifeListOptions
                )
            } else {
                exploreBirdsRepository.countBirdsWithInsufficientFrequencyData(
                    (settings.likelyLocation as LikelyLocation.Location).locationName,
                    frequencyWeek,
                    lifeListOptions
                )
            }
        } else {
            Single.just(0)
        }
    }

    private fun isLikelyByFrequency(settings: ExploreBirdsSettings): Boolean {
        // All three must hold; a Likely filter with another sort, or without a concrete location,
        // gives false.
        return settings.filter is FilterBy.Likely &&
                (settings.sortBy is SortBy.MostLikely || settings.sortBy is SortBy.FamilyMostLikely) &&
                settings.likelyLocation is LikelyLocation.Location
    }
}
