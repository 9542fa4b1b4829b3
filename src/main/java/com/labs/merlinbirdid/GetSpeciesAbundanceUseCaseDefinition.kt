/*
 * Builds GetSpeciesAbundanceUseCaseImpl for Koin on top of the FrequencyRepositoryV2 resolved from
 * the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.usecase.GetSpeciesAbundanceUseCase
import edu.nornedor.birds.merlin.usecase.GetSpeciesAbundanceUseCaseImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSpeciesAbundanceUseCaseDefinition : Function2<Scope, DefinitionParameters, GetSpeciesAbundanceUseCase> {
    /**
     * BirdItemMapperDefinition also asks for FrequencyRepositoryV2, and
     * SpeciesAccountViewModelDefinition consumes the use case produced here.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GetSpeciesAbundanceUseCase = GetSpeciesAbundanceUseCaseImpl(scope.get<FrequencyRepositoryV2>())
}
