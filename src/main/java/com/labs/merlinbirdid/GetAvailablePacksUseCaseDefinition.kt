/*
 * Koin definition that builds the available-packs use case from one dependency, which the scope
 * resolves by type.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.packs.GetAvailablePacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetAvailablePacksUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetAvailablePacksUseCaseDefinition :
  (Scope, DefinitionParameters) -> GetAvailablePacksUseCase {
  /**
   * Definition parameters are not read here.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GetAvailablePacksUseCase =
    GetAvailablePacksUseCaseImpl(scope.get())
}
