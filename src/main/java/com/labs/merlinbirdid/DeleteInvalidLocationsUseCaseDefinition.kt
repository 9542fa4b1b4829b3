/*
 * Koin definition that builds the invalid-locations use case from two dependencies, each resolved
 * from the scope by its constructor parameter's type.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.usecase.DeleteInvalidLocationsUseCase
import edu.nornedor.birds.merlin.explore.usecase.DeleteInvalidLocationsUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteInvalidLocationsUseCaseDefinition :
  (Scope, DefinitionParameters) -> DeleteInvalidLocationsUseCase {
  /**
   * The passed parameters go unused, and scope.get() throws if no matching definition exists.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteInvalidLocationsUseCase =
    DeleteInvalidLocationsUseCaseImpl(scope.get(), scope.get())
}
