/*
 * Wires GetBirdOfTheDayUseCaseImpl for Koin from four collaborators resolved from the scope: a
 * bird lookup, the bird-of-the-day repository, the candidates use case and the observed-check use
 * case.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdUseCase

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayCandidatesUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayUseCaseImpl
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BirdOfTheDayUseCaseDefinition : (Scope, DefinitionParameters) -> GetBirdOfTheDayUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetBirdOfTheDayUseCase {
        // Resolving this definition also resolves the whole chain behind each argument, so a
        // missing registration anywhere below makes this call fail too. Argument order must match
        // the constructor.
        return GetBirdOfTheDayUseCaseImpl(
            scope.get<GetBirdUseCase>(),
            scope.get<BirdOfTheDayRepository>(),
            scope.get<GetBirdOfTheDayCandidatesUseCase>(),
            scope.get<IsBirdOfTheDayObservedUseCase>()
        )
    }
}
