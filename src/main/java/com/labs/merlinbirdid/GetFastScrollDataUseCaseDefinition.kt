/*
 * Wires GetFastScrollDataUseCaseImpl for Koin from a FastScrollRepository and a
 * GetGroupIconsUseCase, both pulled from the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.repository.FastScrollRepository
import edu.nornedor.birds.merlin.explore.usecase.GetFastScrollDataUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetFastScrollDataUseCaseImpl
import edu.nornedor.birds.merlin.explore.usecase.GetGroupIconsUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetFastScrollDataUseCaseDefinition : Function2<Scope, DefinitionParameters, GetFastScrollDataUseCase> {
    /**
     * GetGroupIconsUseCase is itself built by GetGroupIconsUseCaseDefinition, so that definition
     * must be registered for this one to resolve.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GetFastScrollDataUseCase = GetFastScrollDataUseCaseImpl(scope.get<FastScrollRepository>(), scope.get<GetGroupIconsUseCase>())
}
