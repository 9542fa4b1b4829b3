/*
 * Supplies Koin with a DataSourceFactory backed by DataSourceFactoryImpl, which wraps the
 * ExploreBirdsPagingRepository resolved from the requesting scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.DataSourceFactory
import edu.nornedor.birds.merlin.explore.repository.DataSourceFactoryImpl
import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DataSourceFactoryDefinition : Function2<Scope, DefinitionParameters, DataSourceFactory> {
    /**
     * The paging repository must be registered in the same Koin graph, or this lookup throws.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): DataSourceFactory = DataSourceFactoryImpl(scope.get<ExploreBirdsPagingRepository>())
}
