/*
 * Builds a RecordingLocationViewModel for Koin from two location use cases taken from the calling
 * scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.soundid.live.RecordingLocationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object RecordingLocationViewModelDefinition : (Scope, DefinitionParameters) -> RecordingLocationViewModel {
    /**
     * Definition parameters are ignored, and both use cases come only from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = RecordingLocationViewModel(
        locationServicesInfoUseCase = scope.get(),
        getCurrentLocationUseCase = scope.get(),
    )
}
