/*
 * Koin definition that creates the pack state view model, handing it only the Application held by
 * Koin.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PackStateViewModelDefinition :
  (Scope, DefinitionParameters) -> PackStateViewModel {
  /**
   * Definition parameters are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PackStateViewModel =
    PackStateViewModel(scope.androidApplication())
}
