/*
 * Produces Koin's GetGroupIconsUseCase by wrapping the scope's GetBirdDataUseCase in
 * GetGroupIconsUseCaseImpl.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase

import edu.nornedor.birds.merlin.explore.usecase.GetGroupIconsUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetGroupIconsUseCaseImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetGroupIconsUseCaseDefinition : Function2<Scope, DefinitionParameters, GetGroupIconsUseCase> {
    /**
     * GetFastScrollDataUseCaseDefinition depends on this result, so a failure to resolve
     * GetBirdDataUseCase also blocks fast-scroll data.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GetGroupIconsUseCase = GetGroupIconsUseCaseImpl(scope.get<GetBirdDataUseCase>())
}
