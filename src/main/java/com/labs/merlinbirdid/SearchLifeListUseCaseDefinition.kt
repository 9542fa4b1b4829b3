/*
 * Koin definition that builds the life list search use case around one dependency resolved by type
 * from the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchLifeListUseCaseDefinition :
  (Scope, DefinitionParameters) -> SearchLifeListUseCase {
  /**
   * Definition parameters go unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchLifeListUseCase =
    SearchLifeListUseCaseImpl(scope.get())
}
