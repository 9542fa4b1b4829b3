/*
 * Koin definition that builds the life list repository from the Android context held by Koin plus
 * one dependency resolved by type.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LifeListRepositoryDefinition :
  (Scope, DefinitionParameters) -> LifeListRepository {
  /**
   * Either lookup fails at call time if Koin lacks a context or a matching definition.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LifeListRepository =
    LifeListRepositoryImpl(scope.androidContext(), scope.get())
}
