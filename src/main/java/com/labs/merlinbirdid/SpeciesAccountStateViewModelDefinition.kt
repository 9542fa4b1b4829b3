/*
 * Builds SpeciesAccountStateViewModel from the Application rather than a plain Context;
 * androidApplication() throws unless Koin was started with an Application context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeciesAccountStateViewModelDefinition :
    Function2<Scope, DefinitionParameters, SpeciesAccountStateViewModel> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): SpeciesAccountStateViewModel {
    return SpeciesAccountStateViewModel(scope.androidApplication())
  }
}
