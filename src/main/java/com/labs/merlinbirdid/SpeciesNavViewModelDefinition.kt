/*
 * Creates SpeciesNavViewModel for Koin from the species navigation repository, the update use case
 * and the bird data interactor, all resolved from the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.speciesnav.SpeciesNavViewModel
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepository
import edu.nornedor.birds.merlin.speciesnav.usecase.UpdateSpeciesNavUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeciesNavViewModelDefinition : Function2<Scope, DefinitionParameters, SpeciesNavViewModel> {
    /**
     * Resolving SpeciesNavRepository pulls in SpeciesNavSerializer and the Android context beneath
     * it.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SpeciesNavViewModel = SpeciesNavViewModel(scope.get<SpeciesNavRepository>(), scope.get<UpdateSpeciesNavUseCase>(), scope.get<BirdDataInteractor>())
}
