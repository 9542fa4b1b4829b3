/*
 * Koin definition that creates the life list view model, filling all four constructor arguments by
 * type lookups in the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.lifelist.ui.LifeListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LifeListViewModelDefinition : (Scope, DefinitionParameters) -> LifeListViewModel {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LifeListViewModel =
    LifeListViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
