/*
 * Koin definition for LifeListSuggestionsViewModel, fed with the current-location, life-list count
 * and suggestions use cases from the scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import edu.nornedor.birds.merlin.lifelist.suggestions.ui.LifeListSuggestionsViewModel
import edu.nornedor.birds.merlin.lifelist.suggestions.usecase.GetLifeListSuggestionsUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LifeListSuggestionsViewModelFactory : Function2<Scope, DefinitionParameters, LifeListSuggestionsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LifeListSuggestionsViewModel {
        // GetLifeListSuggestionsUseCase resolves through GetLifeListSuggestionsUseCaseFactory, so
        // the first view model created also triggers building that single and its five
        // dependencies.
        return LifeListSuggestionsViewModel(
            scope.get<GetCurrentLocationUseCase>(),
            scope.get<GetLifelistCountUseCase>(),
            scope.get<GetLifeListSuggestionsUseCase>()
        )
    }
}
