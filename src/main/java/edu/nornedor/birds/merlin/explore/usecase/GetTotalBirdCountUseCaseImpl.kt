/*
 * Counts how many birds the explore list would show for the given settings and user. The settings
 * and user name are mapped to an ExploreBirdsQueryType, and the life list choice becomes
 * LifeListOptions. The query type then picks one of four repository counts. Sorting never changes
 * the count, so every sort variant of a source shares one repository call.
 */
package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek

import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepository
import edu.nornedor.birds.merlin.explore.repository.LifeListOptions
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

import io.reactivex.Single

class GetTotalBirdCountUseCaseImpl(
  private val repository: ExploreBirdsPagingRepository
) : GetTotalBirdCountUseCase {

  override fun getTotalItemCount(settings: ExploreBirdsSettings, userName: String?): Single<Int> {
    val queryType = ExploreBirdsQueryMapper.getQueryType(settings, userName)
    // Pairs the user name with the hide-life-list flag. Every branch below gets this same object,
    // so seen-bird filtering applies whatever the query type.
    val seenBirdsFilters = LifeListOptions(userName, settings.lifeListSettings.hideLifeList)
    return getCount(queryType, seenBirdsFilters)
  }

  private fun getCount(
    query: ExploreBirdsQueryType,
    lifelistOptions: LifeListOptions
  ): Single<Int> {
    // The when is used as an expression with no else branch, so each new query type needs a branch
    // here before this compiles.
    return when (query) {
      is ExploreBirdsQueryType.AllPacksSortByName,
      is ExploreBirdsQueryType.AllPacksSortByTaxon -> {
        // Both all-pack variants count over installed birds with no pack filter.
        repository.countInstalledBirds(lifelistOptions)
      }

      is ExploreBirdsQueryType.PacksSortByName -> {
        // Pack queries count only birds in query.packIds.
        repository.countBirdsInPack(query.packIds, lifelistOptions)
      }

      is ExploreBirdsQueryType.PacksSortByTaxon -> {
        repository.countBirdsInPack(query.packIds, lifelistOptions)
      }

      is ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxon -> repository.countLikelyBirdsOnDate(
        query.location,
        query.date.getFrequencyWeek(),
        lifelistOptions
      )

      is ExploreBirdsQueryType.LikelyBirdsOnDateSortByName -> repository.countLikelyBirdsOnDate(
        query.location,
        query.date.getFrequencyWeek(),
        lifelistOptions
      )

      is ExploreBirdsQueryType.LikelyBirdsOnDateSortByFrequency -> repository.countLikelyBirdsOnDate(
        query.location,
        query.date.getFrequencyWeek(),
        lifelistOptions
      )

      is ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxonAndFrequency -> repository.countLikelyBirdsOnDate(
        query.location,
        query.date.getFrequencyWeek(),
        lifelistOptions
      )

      is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByName -> {
        // Year-round counts take only the location. The date branches above also pass query.date
        // reduced to its frequency week.
        repository.countLikelyBirdsYearRound(query.location, lifelistOptions)
      }

      is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxon -> {
        repository.countLikelyBirdsYearRound(query.location, lifelistOptions)
      }

      is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByFrequency -> {
        repository.countLikelyBirdsYearRound(query.location, lifelistOptions)
      }

      is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxonAndFrequency -> {
        repository.countLikelyBirdsYearRound(query.location, lifelistOptions)
      }
    }
  }
}
