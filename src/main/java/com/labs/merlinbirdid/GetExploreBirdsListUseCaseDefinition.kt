/*
 * Assembles the explore birds list use case for Koin from two data source factories, the fast
 * scroll data use case and a bird item mapper, all looked up in the calling scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.DataSourceFactory
import edu.nornedor.birds.merlin.explore.repository.SearchDataSourceFactory
import edu.nornedor.birds.merlin.explore.usecase.BirdItemMapper
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCaseImpl
import edu.nornedor.birds.merlin.explore.usecase.GetFastScrollDataUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetExploreBirdsListUseCaseDefinition :
    Function2<Scope, DefinitionParameters, GetExploreBirdsListUseCase> {
  /**
   * The factories come first and the mapper last, matching the positional order of the
   * GetExploreBirdsListUseCaseImpl constructor.
   */
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): GetExploreBirdsListUseCase = GetExploreBirdsListUseCaseImpl(
        scope.get<DataSourceFactory>(),
    scope.get<SearchDataSourceFactory>(),
        scope.get<GetFastScrollDataUseCase>(),
    scope.get<BirdItemMapper>()
    )
}
