/*
 * Koin definition that builds the coverage-details use case, passing two dependencies that the
 * scope resolves from the constructor's parameter types.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.soundid.GetCoverageDetailsUseCase
import edu.nornedor.birds.merlin.usecase.soundid.GetCoverageDetailsUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCoverageDetailsUseCaseDefinition :
  (Scope, DefinitionParameters) -> GetCoverageDetailsUseCase {
  /**
   * Definition parameters go unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GetCoverageDetailsUseCase =
    GetCoverageDetailsUseCaseImpl(scope.get(), scope.get())
}
