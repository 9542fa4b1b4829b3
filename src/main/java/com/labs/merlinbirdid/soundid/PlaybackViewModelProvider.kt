/*
 * Assembles a PlaybackViewModel for Koin from the application object and twelve collaborators
 * resolved from the scope. They cover spectrogram generation, audio file classification, taxon
 * building, sound library access, import, rename, delete, a playback frequency filter, result
 * sorting, the Sound ID version, playback coverage and nugget bundling. Several of them, such as
 * import, rename, delete, sorting and taxon building, are built by the sibling providers in this
 * package.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.playback.PlaybackBirdFrequencyFilter
import com.labs.merlinbirdid.soundid.playback.PlaybackViewModel
import com.labs.merlinbirdid.soundid.playback.usecase.PlaybackCoverageUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.ImportAudioUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.RenameSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCase
import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCase
import com.labs.merlinbirdid.soundid.usecase.ClassifyAudioFileUseCase
import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCase

import edu.nornedor.birds.merlin.audio.spectrogram.GenerateStaticSpectrogramUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlaybackViewModelProvider : (Scope, DefinitionParameters) -> PlaybackViewModel {

    /**
     * The arguments are positional, so their order must follow PlaybackViewModel's constructor.
     * androidApplication() supplies the Application instance rather than a plain Context. If any
     * type cannot be resolved, Koin throws while creating the view model.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): PlaybackViewModel =
        PlaybackViewModel(
            scope.androidApplication(),
            scope.get<GenerateStaticSpectrogramUseCase>(),
            scope.get<ClassifyAudioFileUseCase>(),
            scope.get<BuildSoundIdTaxonUseCase>(),
            scope.get<SoundLibraryInteractor>(),
            scope.get<ImportAudioUseCase>(),
            scope.get<RenameSoundLibraryItemUseCase>(),
            scope.get<PlaybackBirdFrequencyFilter>(),
            scope.get<SortSoundIdResultsUseCase>(),
            scope.get<DeleteSoundLibraryItemUseCase>(),
            scope.get<GetSoundIdVersionUseCase>(),
            scope.get<PlaybackCoverageUseCase>(),
            scope.get<BundleNuggetUseCase>(),
        )
}
