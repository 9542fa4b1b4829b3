/*
 * Koin definition that creates the packs view model with one dependency resolved by type from the
 * scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.PacksViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PacksViewModelDefinition : (Scope, DefinitionParameters) -> PacksViewModel {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PacksViewModel =
    PacksViewModel(scope.get())
}
