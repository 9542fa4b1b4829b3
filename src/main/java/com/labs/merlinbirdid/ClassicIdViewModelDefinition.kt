/*
 * Builds a ClassicIdViewModel for Koin from the Android Application and five use cases, each
 * looked up by type in the calling scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.id.classic.ui.ClassicIdViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object ClassicIdViewModelDefinition : (Scope, DefinitionParameters) -> ClassicIdViewModel {
    /**
     * All five use cases must be registered; if one is missing, resolution fails before the view
     * model is created.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ClassicIdViewModel(
        app = scope.androidApplication(),
        identifyUseCase = scope.get(),
        idFlowLocationUseCase = scope.get(),
        numPacksUseCase = scope.get(),
        packsTabPrefUseCase = scope.get(),
        prepareFrequencyDataUseCase = scope.get(),
    )
}
