/*
 * Koin definition that creates the manifest view model from the Application instance held by Koin.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.ManifestViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ManifestViewModelDefinition :
  (Scope, DefinitionParameters) -> ManifestViewModel {
  /**
   * androidApplication() fails unless Koin was given an Application as its context.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ManifestViewModel =
    ManifestViewModel(scope.androidApplication())
}
