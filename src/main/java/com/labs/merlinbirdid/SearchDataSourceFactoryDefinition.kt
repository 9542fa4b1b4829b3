/*
 * Supplies a SearchDataSourceFactory to Koin by wrapping the scope's SearchRepository in
 * SearchDataSourceFactoryImpl.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.SearchDataSourceFactory
import edu.nornedor.birds.merlin.explore.repository.SearchDataSourceFactoryImpl
import edu.nornedor.birds.merlin.explore.repository.SearchRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchDataSourceFactoryDefinition : Function2<Scope, DefinitionParameters, SearchDataSourceFactory> {
    /**
     * SearchRepository comes from SearchRepositoryDefinition, which needs the Android context, so
     * this chain also needs Koin started with one.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SearchDataSourceFactory = SearchDataSourceFactoryImpl(scope.get<SearchRepository>())
}
