/*
 * Builds the use case that counts birds with insufficient frequency data for Koin, by wrapping the
 * ExploreBirdsPagingRepository already registered in the same scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepository
import edu.nornedor.birds.merlin.explore.usecase.CountBirdsWithInsufficientFrequencyDataUseCase
import edu.nornedor.birds.merlin.explore.usecase.CountBirdsWithInsufficientFrequencyDataUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CountBirdsWithInsufficientFrequencyDataUseCaseDefinition :
    Function2<Scope, DefinitionParameters, CountBirdsWithInsufficientFrequencyDataUseCase> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): CountBirdsWithInsufficientFrequencyDataUseCase {
    // scope.get resolves the repository when this definition runs, so a missing repository
    // definition makes this call throw rather than return null.
    return CountBirdsWithInsufficientFrequencyDataUseCaseImpl(
      scope.get<ExploreBirdsPagingRepository>()
    )
  }
}
