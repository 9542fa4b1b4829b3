/*
 * Binds UpdateBirdOfTheDayObservationsUseCase to its Impl for Koin, combining a current-user use
 * case, a bird sightings repository and a bird-of-the-day repository, all taken from the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.usecase.UpdateBirdOfTheDayObservationsUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.UpdateBirdOfTheDayObservationsUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateBirdOfTheDayObservationsUseCaseDefinition :
    (Scope, DefinitionParameters) -> UpdateBirdOfTheDayObservationsUseCase {
    /**
     * The sightings repository is looked up by type, so it may come from
     * BirdSightingsRepositoryDefinition, which creates a BirdSightingsRepository with no
     * arguments.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        UpdateBirdOfTheDayObservationsUseCaseImpl(
            getCurrentUserUseCase = scope.get(),
            birdSightingsRepository = scope.get(),
            birdOfTheDayRepository = scope.get(),
        )
}
