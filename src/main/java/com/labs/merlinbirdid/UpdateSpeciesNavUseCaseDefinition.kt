/*
 * Provides UpdateSpeciesNavUseCaseImpl to Koin, wrapping the SpeciesNavRepository resolved from
 * the requesting scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepository
import edu.nornedor.birds.merlin.speciesnav.usecase.UpdateSpeciesNavUseCase
import edu.nornedor.birds.merlin.speciesnav.usecase.UpdateSpeciesNavUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateSpeciesNavUseCaseDefinition : (Scope, DefinitionParameters) -> UpdateSpeciesNavUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): UpdateSpeciesNavUseCase {
        // The repository must be registered in the Koin graph, or get throws each time this
        // definition is invoked.
        return UpdateSpeciesNavUseCaseImpl(scope.get<SpeciesNavRepository>())
    }
}
