/*
 * Gives Koin a GetSavedLocationUseCase built by GetSavedLocationUseCaseImpl on the
 * LocationRepository resolved from the scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.repository.LocationRepository

import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCase
import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCaseImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSavedLocationUseCaseDefinition : Function2<Scope, DefinitionParameters, GetSavedLocationUseCase> {
    /**
     * SaveLocationUseCaseDefinition asks for the same LocationRepository type, so both location
     * use cases depend on one registration.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GetSavedLocationUseCase =
            GetSavedLocationUseCaseImpl(scope.get<LocationRepository>())
}
