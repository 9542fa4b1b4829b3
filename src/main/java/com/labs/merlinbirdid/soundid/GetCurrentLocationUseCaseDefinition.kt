/*
 * Koin definition that assembles GetCurrentLocationUseCaseImpl from two collaborators resolved out
 * of the same scope: the location repository and the address use case.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepository
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCurrentLocationUseCaseDefinition: (Scope, DefinitionParameters) -> GetCurrentLocationUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetCurrentLocationUseCase {
        // Both lookups are unqualified, so each type needs a default binding reachable from this
        // scope; CurrentLocationRepositoryDefinition can supply the repository.
        return GetCurrentLocationUseCaseImpl(
            scope.get<CurrentLocationRepository>(),
            scope.get<GetAddressUseCase>()
        )
    }
}
