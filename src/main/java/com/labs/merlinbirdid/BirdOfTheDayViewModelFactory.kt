/*
 * Koin definition for BirdOfTheDayViewModel that resolves its two use cases from the scope
 * whenever a new view model is created.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDayViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.LoadBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.ShowInfoModalUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BirdOfTheDayViewModelFactory : Function2<Scope, DefinitionParameters, BirdOfTheDayViewModel> {
    /**
     * Both dependencies are looked up by type on each call, and if either type has no definition
     * in the loaded modules, Koin throws here when the view model is requested.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): BirdOfTheDayViewModel {
        return BirdOfTheDayViewModel(
            scope.get<LoadBirdOfTheDayUseCase>(),
            scope.get<ShowInfoModalUseCase>()
        )
    }
}
