/*
 * Koin definition that creates the pack install view model from the Application held by Koin and
 * one dependency resolved by type.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PackInstallViewModelDefinition :
  (Scope, DefinitionParameters) -> PackInstallViewModel {
  /**
   * Definition parameters are not read.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PackInstallViewModel =
    PackInstallViewModel(scope.androidApplication(), scope.get())
}
