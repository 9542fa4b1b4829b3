/*
 * Gives Koin a GetSuggestedPacksUseCase that combines a location use case with an available-packs
 * use case. Both are resolved from the scope at the moment of creation.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetAvailablePacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetSuggestedPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetSuggestedPacksUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSuggestedPacksUseCaseDefinition : (Scope, DefinitionParameters) -> GetSuggestedPacksUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetSuggestedPacksUseCase {
        // OnBoardingViewModelDefinition resolves the result of this builder. A failure to resolve
        // either of these two use cases therefore also stops the onboarding view model from being
        // built.
        return GetSuggestedPacksUseCaseImpl(
            getCurrentLocationUseCase = scope.get(clazz = GetCurrentLocationUseCase::class,
                parameters = null,
                qualifier = null),
            getAvailablePacksUseCase = scope.get(clazz = GetAvailablePacksUseCase::class,
                parameters = null,
                qualifier = null)
        )
    }
}
