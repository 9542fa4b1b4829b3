/*
 * Koin definition that creates the pack status view model, handing it only the Application held by
 * Koin.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PackStatusViewModelDefinition : (Scope, DefinitionParameters) -> PackStatusViewModel {
  /**
   * The call fails if Koin holds no Application.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PackStatusViewModel =
    PackStatusViewModel(scope.androidApplication())
}
