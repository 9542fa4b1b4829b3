/*
 * Koin definition that provides IsBirdOfTheDayUseCase as IsBirdOfTheDayUseCaseImpl over
 * BirdOfTheDayRepository.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IsBirdOfTheDayUseCaseFactory : Function2<Scope, DefinitionParameters, IsBirdOfTheDayUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): IsBirdOfTheDayUseCase {
        // Because the app module declares this definition single, the repository lookup runs only
        // once per started container.
        return IsBirdOfTheDayUseCaseImpl(scope.get<BirdOfTheDayRepository>())
    }
}
