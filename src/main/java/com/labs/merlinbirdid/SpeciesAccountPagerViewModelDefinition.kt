/*
 * Builds a SpeciesAccountPagerViewModel for Koin from the Android Application and three list use
 * cases taken from the scope: life list, life-list search and explore birds.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountPagerViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeciesAccountPagerViewModelDefinition :
    (Scope, DefinitionParameters) -> SpeciesAccountPagerViewModel {
    /**
     * Definition parameters go unused, and every argument comes from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SpeciesAccountPagerViewModel(
            app = scope.androidApplication(),
            getLifeListUseCase = scope.get(),
            searchLifeListUseCase = scope.get(),
            getExploreBirdsListUseCase = scope.get(),
        )
}
