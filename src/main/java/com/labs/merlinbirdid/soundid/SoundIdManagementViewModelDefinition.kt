/*
 * Assembles a SoundIdManagementViewModel for Koin from the Android Application plus three use
 * cases from the calling scope: bird data, the sound id version and the supported species. The
 * parameters are ignored.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase

import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSupportedSpeciesUseCase

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundIdManagementViewModelDefinition : (Scope, DefinitionParameters) -> SoundIdManagementViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SoundIdManagementViewModel {
        // androidApplication throws unless Koin was started with an Android context.
        return SoundIdManagementViewModel(
            scope.androidApplication(),
            scope.get<GetBirdDataUseCase>(),
            scope.get<GetSoundIdVersionUseCase>(),
            scope.get<GetSupportedSpeciesUseCase>()
        )
    }
}
