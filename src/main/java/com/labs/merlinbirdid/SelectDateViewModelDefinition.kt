/*
 * Supplies Koin with a SelectDateViewModel, which takes no dependencies, so each invoke constructs
 * a new instance.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.datepicker.SelectDateViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectDateViewModelDefinition :
    Function2<
        Scope,
        DefinitionParameters,
        SelectDateViewModel> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): SelectDateViewModel {
    return SelectDateViewModel()
  }
}
