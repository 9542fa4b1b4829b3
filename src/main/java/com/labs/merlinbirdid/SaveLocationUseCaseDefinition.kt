/*
 * Provides Koin's SaveLocationUseCase as SaveLocationUseCaseImpl over the LocationRepository
 * resolved from the scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.repository.LocationRepository

import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCaseImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveLocationUseCaseDefinition : Function2<Scope, DefinitionParameters, SaveLocationUseCase> {
    /**
     * This definition shares its dependency type with GetSavedLocationUseCaseDefinition, so both
     * use cases fail together if LocationRepository has no definition.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SaveLocationUseCase =
            SaveLocationUseCaseImpl(scope.get<LocationRepository>())
}
