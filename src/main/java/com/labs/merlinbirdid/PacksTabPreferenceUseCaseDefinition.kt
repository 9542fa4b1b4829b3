/*
 * Gives Koin a PacksTabPreferenceUseCase, built as PacksTabPreferenceUseCaseImpl over the Android
 * context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCase
import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PacksTabPreferenceUseCaseDefinition : (Scope, DefinitionParameters) -> PacksTabPreferenceUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): PacksTabPreferenceUseCase {
        // OnBoardingViewModelDefinition resolves this type as its tabPreferenceUseCase.
        return PacksTabPreferenceUseCaseImpl(
            context =  scope.androidContext(),
        )
    }
}
