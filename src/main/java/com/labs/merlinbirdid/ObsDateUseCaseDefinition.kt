/*
 * Builds GetObsDateUseCaseImpl for Koin from the life list repository and the current-user use
 * case, both resolved from the same scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.usecase.GetObsDateUseCase
import com.labs.merlinbirdid.usecase.GetObsDateUseCaseImpl

import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ObsDateUseCaseDefinition : (Scope, DefinitionParameters) -> GetObsDateUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetObsDateUseCase {
        // Both types must be registered in the Koin graph; a missing one makes get throw during
        // resolution.
        return GetObsDateUseCaseImpl(
            scope.get<LifeListRepository>(),
            scope.get<GetCurrentUserUseCase>()
        )
    }
}
