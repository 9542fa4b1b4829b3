/*
 * Builds ImportAudioUseCaseImpl for Koin by resolving a ConvertAudioInteractor and a
 * SoundLibraryInteractor from the scope and passing them by position in that order.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.soundlibrary.usecase.ImportAudioUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.ImportAudioUseCaseImpl
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor

import edu.nornedor.birds.merlin.audio.conversion.ConvertAudioInteractor

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ImportAudioUseCaseProvider : (Scope, DefinitionParameters) -> ImportAudioUseCase {

    /**
     * Both lookups run on every call, so if either definition is missing, Koin throws here.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ImportAudioUseCase =
        ImportAudioUseCaseImpl(
            scope.get<ConvertAudioInteractor>(),
            scope.get<SoundLibraryInteractor>(),
        )
}
