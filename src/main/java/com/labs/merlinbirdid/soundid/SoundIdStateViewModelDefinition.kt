/*
 * Creates the SoundIdStateViewModel for Koin from the Android Application and a
 * SoundIdRunningStateUseCase resolved in the requesting scope, and ignores any definition
 * parameters.
 */
package com.labs.merlinbirdid.soundid

import edu.nornedor.birds.merlin.accounts.ui.SoundIdStateViewModel
import edu.nornedor.birds.merlin.audio.record.usecase.SoundIdRunningStateUseCase

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundIdStateViewModelDefinition : (Scope, DefinitionParameters) -> SoundIdStateViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SoundIdStateViewModel {
        // A new view model is built on every invoke, and how it is shared depends on how the
        // definition is registered.
        return SoundIdStateViewModel(
            scope.androidApplication(),
            scope.get<SoundIdRunningStateUseCase>()
        )
    }
}
