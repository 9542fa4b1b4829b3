/*
 * Gives Koin a ShowOnBoardingUseCase, built as ShowOnBoardingUseCaseImpl over the Android context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowOnBoardingUseCaseDefinition : (Scope, DefinitionParameters) -> ShowOnBoardingUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowOnBoardingUseCase {
        // OnBoardingViewModelDefinition resolves this type as its showOnBoardingUseCase.
        return ShowOnBoardingUseCaseImpl(context = scope.androidContext())
    }
}
