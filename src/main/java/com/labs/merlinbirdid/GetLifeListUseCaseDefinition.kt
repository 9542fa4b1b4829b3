/*
 * Koin definition that builds the life list use case around one dependency resolved by type from
 * the scope, ignoring the definition parameters.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetLifeListUseCaseDefinition :
  (Scope, DefinitionParameters) -> GetLifeListUseCase {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GetLifeListUseCase = GetLifeListUseCaseImpl(scope.get())
}
