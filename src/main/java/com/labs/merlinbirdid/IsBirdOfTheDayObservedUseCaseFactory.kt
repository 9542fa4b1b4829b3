/*
 * Koin definition for IsBirdOfTheDayObservedUseCase, combining BirdOfTheDayRepository with
 * GetFakeStatusUseCase.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetFakeStatusUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IsBirdOfTheDayObservedUseCaseFactory : Function2<Scope, DefinitionParameters, IsBirdOfTheDayObservedUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): IsBirdOfTheDayObservedUseCase {
        // GetFakeStatusUseCase is declared single in the app module, so the instance passed here
        // is the same one every other requester of that type receives.
        return IsBirdOfTheDayObservedUseCaseImpl(
            scope.get<BirdOfTheDayRepository>(),
            scope.get<GetFakeStatusUseCase>()
        )
    }
}
