/*
 * Passes a species' range map credits straight through from RangeMapCreditsRepository, with no
 * scheduler, filtering or changes added.
 */
package edu.nornedor.birds.merlin.content.usecase

import edu.nornedor.birds.merlin.content.repository.RangeMapCreditsRepository

import io.reactivex.Single

internal class GetRangeMapCreditsUseCaseImpl(
    private val rangeMapCreditsRepository: RangeMapCreditsRepository
) : GetRangeMapCreditsUseCase {

    override fun getMapCredits(speciesCode: String): Single<List<String>> {
        return rangeMapCreditsRepository.getCredits(speciesCode)
    }
}
