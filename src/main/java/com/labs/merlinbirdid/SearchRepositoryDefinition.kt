/*
 * Builds SearchRepositoryImpl for Koin from the Android context rather than from other Koin
 * definitions.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.SearchRepository
import edu.nornedor.birds.merlin.explore.repository.SearchRepositoryImpl

import kotlin.jvm.functions.Function2

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchRepositoryDefinition : Function2<Scope, DefinitionParameters, SearchRepository> {
    /**
     * androidContext() throws if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SearchRepository = SearchRepositoryImpl(scope.androidContext())
}
