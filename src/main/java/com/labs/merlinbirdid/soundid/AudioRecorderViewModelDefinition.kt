/*
 * Koin definition that builds an AudioRecorderViewModel from the Android application and a
 * spectrogram use case resolved from the scope.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.live.AudioRecorderViewModel
import edu.nornedor.birds.merlin.audio.spectrogram.v2.GenerateSpectrogramUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AudioRecorderViewModelDefinition: (Scope, DefinitionParameters) -> AudioRecorderViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AudioRecorderViewModel {
        // The use case is looked up by its named qualifier, so an unqualified
        // GenerateSpectrogramUseCase binding will not match it.
        return AudioRecorderViewModel(
            scope.androidApplication(),
            scope.get<GenerateSpectrogramUseCase>(named("generateUiSpectrogramUseCase"))
        )
    }
}
