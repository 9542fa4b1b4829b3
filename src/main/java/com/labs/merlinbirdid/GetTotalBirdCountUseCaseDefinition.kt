/*
 * Builds the total bird count use case for Koin on top of the same ExploreBirdsPagingRepository
 * type used by the insufficient-frequency-data counter.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepository
import edu.nornedor.birds.merlin.explore.usecase.GetTotalBirdCountUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetTotalBirdCountUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetTotalBirdCountUseCaseDefinition :
    Function2<Scope, DefinitionParameters, GetTotalBirdCountUseCase> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GetTotalBirdCountUseCase {
    // The repository instance received here depends on how its own definition is registered, not
    // on this definition.
    return GetTotalBirdCountUseCaseImpl(scope.get<ExploreBirdsPagingRepository>())
  }
}
