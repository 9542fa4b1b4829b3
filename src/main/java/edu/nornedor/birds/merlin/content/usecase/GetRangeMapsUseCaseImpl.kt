/*
 * Loads a species' range maps, then fetches its credit list and attaches the credits to the maps
 * by position. The chain subscribes on the io scheduler.
 */
package edu.nornedor.birds.merlin.content.usecase

import edu.nornedor.birds.merlin.content.data.RangeMap
import edu.nornedor.birds.merlin.content.repository.RangeMapsRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class GetRangeMapsUseCaseImpl(
    private val rangeMapsRepository: RangeMapsRepository,
    private val getMapCreditsUseCase: GetRangeMapCreditsUseCase
) : GetRangeMapsUseCase {

    override fun getRangeMaps(speciesCode: String): Single<List<RangeMap>> {
        return rangeMapsRepository.getRangeMaps(speciesCode)
            .flatMap { maps ->
                addMapCredits(speciesCode, maps)
            }
            .subscribeOn(Schedulers.io())
    }

    private fun addMapCredits(
        speciesCode: String,
        maps: List<RangeMap>
    ): Single<List<RangeMap>> {
        // Credits are matched by index, not by key. With three maps and credits ["A","B"], the
        // third map gets an empty string, and any extra credits are ignored.
        return getMapCreditsUseCase.getMapCredits(speciesCode).map { credits ->
            maps.mapIndexed { index, map ->
                map.copy(
                    credits = credits.getOrNull(index) ?: ""
                )
            }
        }
    }
}
