/*
 * Koin definition that assembles SoundLibraryViewModel from four dependencies resolved from the
 * scope: the library interactor, the delete-item use case, the audio file name use case and the
 * Sound ID version use case.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryViewModel
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import edu.nornedor.birds.merlin.audio.conversion.GetAudioFileNameUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundLibraryViewModelDefinition: (Scope, DefinitionParameters) -> SoundLibraryViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SoundLibraryViewModel {
        // Arguments go by position; SoundLibraryInteractorDefinition can supply the interactor.
        return SoundLibraryViewModel(
            scope.get<SoundLibraryInteractor>(),
            scope.get<DeleteSoundLibraryItemUseCase>(),
            scope.get<GetAudioFileNameUseCase>(),
            scope.get<GetSoundIdVersionUseCase>()
        )
    }
}
