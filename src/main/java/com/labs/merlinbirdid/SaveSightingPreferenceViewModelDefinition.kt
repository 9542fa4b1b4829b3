/*
 * Koin definition that creates the save-sighting preference view model from the Application
 * instance held by Koin.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveSightingPreferenceViewModelDefinition :
  (Scope, DefinitionParameters) -> SaveSightingPreferenceViewModel {
  /**
   * Definition parameters are ignored, and only the application is passed to the constructor.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SaveSightingPreferenceViewModel =
    SaveSightingPreferenceViewModel(scope.androidApplication())
}
