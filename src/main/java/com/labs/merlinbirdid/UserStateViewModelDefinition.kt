/*
 * Koin definition that creates the user state view model with one dependency resolved by type from
 * the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.obs.save.ui.UserStateViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserStateViewModelDefinition : (Scope, DefinitionParameters) -> UserStateViewModel {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): UserStateViewModel = UserStateViewModel(scope.get())
}
