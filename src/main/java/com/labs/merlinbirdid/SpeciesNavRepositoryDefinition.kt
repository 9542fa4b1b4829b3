/*
 * Gives Koin a SpeciesNavRepository implemented by SpeciesNavRepositoryImpl over the scope's
 * SpeciesNavSerializer.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepository
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepositoryImpl
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavSerializer

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeciesNavRepositoryDefinition : Function2<Scope, DefinitionParameters, SpeciesNavRepository> {
    /**
     * The serializer comes from SpeciesNavSerializerDefinition, and SpeciesNavViewModelDefinition
     * in turn resolves this repository, forming a serializer, repository and view model chain.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SpeciesNavRepository = SpeciesNavRepositoryImpl(scope.get<SpeciesNavSerializer>())
}
