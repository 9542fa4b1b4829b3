/*
 * Gives Koin a FastScrollRepository built as FastScrollRepositoryImpl from the scope's Android
 * context, so resolving it throws if Koin has no Android context registered.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.FastScrollRepository
import edu.nornedor.birds.merlin.explore.repository.FastScrollRepositoryImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FastScrollRepositoryDefinition : Function2<Scope, DefinitionParameters, FastScrollRepository> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): FastScrollRepository = FastScrollRepositoryImpl(scope.androidContext())
}
