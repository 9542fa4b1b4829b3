/*
 * Supplies Koin with a GetBirdOfTheDayCandidatesUseCase backed by
 * GetBirdOfTheDayCandidatesUseCaseImpl. It receives the frequency repository and the
 * bird-of-the-day repository, both resolved from the same scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayCandidatesUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayCandidatesUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BirdOfTheDayCandidatesUseCaseDefinition : (Scope, DefinitionParameters) -> GetBirdOfTheDayCandidatesUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetBirdOfTheDayCandidatesUseCase {
        // Both repositories must already be registered in the Koin graph, or get throws when this
        // definition is resolved.
        return GetBirdOfTheDayCandidatesUseCaseImpl(scope.get<FrequencyRepositoryV2>(), scope.get<BirdOfTheDayRepository>())
    }
}
