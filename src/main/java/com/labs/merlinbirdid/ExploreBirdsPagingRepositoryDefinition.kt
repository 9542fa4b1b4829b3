/*
 * Supplies Koin with the ExploreBirdsPagingRepository implementation, built from the Android
 * context held by the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepository
import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepositoryImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExploreBirdsPagingRepositoryDefinition :
    Function2<Scope, DefinitionParameters, ExploreBirdsPagingRepository> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ExploreBirdsPagingRepository {

        // androidContext() works only when Koin was started with an Android context and throws
        // otherwise.
        return ExploreBirdsPagingRepositoryImpl(scope.androidContext())
      }
}
