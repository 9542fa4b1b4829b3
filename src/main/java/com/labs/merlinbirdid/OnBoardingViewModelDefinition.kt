/*
 * Builds the onboarding view model for Koin from four use cases that are resolved by class from
 * the scope. This package has builders for three of them: suggested packs, show-onboarding and the
 * packs-tab preference.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.onboarding.ui.OnBoardingViewModel
import edu.nornedor.birds.merlin.onboarding.usecase.GetForceOnboardingUseCase
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetSuggestedPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnBoardingViewModelDefinition : (Scope, DefinitionParameters) -> OnBoardingViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): OnBoardingViewModel {
        // Resolution follows argument order. GetSuggestedPacksUseCase itself pulls in location and
        // available-packs use cases, so a failure deep in that chain surfaces here.
        return OnBoardingViewModel(
            getSuggestedPacksUseCase = scope.get(clazz = GetSuggestedPacksUseCase::class,
                parameters = null,
                qualifier = null),
            showOnBoardingUseCase = scope.get(clazz = ShowOnBoardingUseCase::class,
                parameters = null,
                qualifier = null),
            tabPreferenceUseCase = scope.get(clazz = PacksTabPreferenceUseCase::class,
                parameters = null,
                qualifier = null),
            forceOnboardingUseCase = scope.get(clazz = GetForceOnboardingUseCase::class,
                parameters = null,
                qualifier = null)
        )
    }
}
