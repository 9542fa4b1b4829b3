/*
 * Builds the Koin module `appSoundId`, which tells the dependency container how to create each
 * Sound ID service, repository, use case and view model when something asks for that type. Most
 * entries hand the current Scope (`this`) and the ParametersHolder (`it`) to a named definition or
 * provider function, which builds the instance. The last few entries call constructors directly
 * and fill their arguments with `get()` or `androidContext()`. The module only takes effect once
 * it is loaded into a Koin application. That application must have registered an Android context
 * first, because several definitions read it.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.playback.PlaybackBirdFrequencyFilter
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.ImportAudioUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.RenameSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SyncWithFileSystemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.UpdateLocalizedDatesUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.UpdateLocalizedDatesUseCaseImpl
import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCase
import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCase
import com.labs.merlinbirdid.soundid.usecase.ClassifyAudioFileUseCase
import com.labs.merlinbirdid.soundid.usecase.GetDebugSoundIdScoresUseCase
import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCase
import edu.nornedor.birds.merlin.audio.record.GetMicConfigUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetTestServerManifestUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.LifeListInfoInteractor
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepository
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.repository.LocationRepository
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination
import edu.nornedor.birds.merlin.sound.soundid.usecase.TriggerBetaSoundIdDownloadUseCase
import com.labs.merlinbirdid.usecase.GetBirdSoundsUseCase
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.repository.FrequencyRepository
import com.labs.merlinbirdid.soundid.live.RealTimeFrequencyFilter
import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCase
import com.labs.merlinbirdid.soundid.usecase.GetCachedSoundIdManifestUseCaseImpl
import com.labs.merlinbirdid.soundid.usecase.GetSoundIdSystemStateUseCaseImpl
import com.labs.merlinbirdid.soundid.usecase.InstallSoundIdInteractorImpl
import com.labs.merlinbirdid.soundid.usecase.UpdateSoundIdManifestCacheUseCaseImpl
import com.labs.merlinbirdid.soundid.usecase.TriggerSoundIdDownloadUseCase
import com.labs.merlinbirdid.soundid.usecase.TriggerSoundIdDownloadUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.install.GetCachedSoundIdManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.GetSoundIdSystemStateUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.InstallSoundIdInteractor
import edu.nornedor.birds.merlin.sound.soundid.install.UpdateSoundIdManifestCacheUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each definition's lambda runs only when its type is first requested, not when the module loads.
 * So entries may appear in any order, and a dependency can be declared below the entry that uses
 * it.
 */
val appSoundId = module {
    // `single` keeps one instance per Koin container and hands that same object to every consumer.
    // Any state it holds is therefore shared app-wide for as long as the container lives.
    single<GetCurrentLocationUseCase> { GetCurrentLocationUseCaseDefinition(this, it) }
    single<CurrentLocationRepository> { CurrentLocationRepositoryDefinition(this, it) }
    single<LocationRepository> { LocationRepositoryDefinition(this, it) }
    single<Moshi> { MoshiDefinition(this, it) }
    single<SoundLibraryRepository> { SoundLibraryRepositoryDefinition(this, it) }
    // `viewModel` definitions are bound to the requesting ViewModelStoreOwner. The same owner gets
    // the same instance back across configuration changes, while a different owner gets a new one.
    // Parameters a screen passes at injection time reach the definition function through `it`.
    viewModel { SoundLibraryViewModelDefinition(this, it) }
    single<SoundLibraryInteractor> { SoundLibraryInteractorDefinition(this, it) }
    single<SpectrogramStorageDestination> { SpectrogramStorageDestinationDefinition(this, it) }
    viewModel { SoundIdItemDetailsViewModelDefinition(this, it) }
    single<DeleteSoundLibraryItemUseCase> { DeleteSoundLibraryItemUseCaseProvider(this, it) }
    single<RenameSoundLibraryItemUseCase> { RenameSoundLibraryItemUseCaseProvider(this, it) }
    // `get()` resolves the constructor's parameter type from this same container. If no definition
    // for that type is loaded, resolution fails at the moment this use case is first requested,
    // not at startup.
    single<UpdateLocalizedDatesUseCase> { UpdateLocalizedDatesUseCaseImpl(get()) }
    single<SyncWithFileSystemUseCase> { SyncWithFileSystemUseCaseProvider(this, it) }
    single<BundleNuggetUseCase> { BundleNuggetUseCaseDefinition(this, it) }
    single<ClassifyAudioFileUseCase> { ClassifyAudioFileUseCaseDefinition(this, it) }
    single<GetDebugSoundIdScoresUseCase> { GetDebugSoundIdScoresUseCaseProvider(this, it) }
    single<GetMicConfigUseCase> { GetMicConfigUseCaseProvider(this, it) }
    single<SortSoundIdResultsUseCase> { SortSoundIdResultsUseCaseProvider(this, it) }
    // `factory` builds a new filter on every injection, so two consumers never share one filter's
    // internal state.
    factory<PlaybackBirdFrequencyFilter> { PlaybackBirdFrequencyFilterDefinition(this, it) }
    viewModel { LiveSoundIdViewModelDefinition(this, it) }
    viewModel { AudioRecorderViewModelDefinition(this, it) }
    single<GetThumbnailUseCase> { GetThumbnailUseCaseDefinition(this, it) }
    single<GetBirdSoundsUseCase> { GetBirdSoundsUseCaseDefinition(this, it) }
    single<FrequencyRepository> { FrequencyRepositoryDefinition(this, it) }
    viewModel { PlaybackViewModelProvider(this, it) }
    viewModel { SoundIdManagementViewModelDefinition(this, it) }
    viewModel { SoundIdStateViewModelDefinition(this, it) }
    single<GetBirdDataUseCase> { GetBirdDataUseCaseDefinition(this, it) }
    single<BuildSoundIdTaxonUseCase> { BuildSoundIdTaxonUseCaseProvider(this, it) }
    single<LifeListInfoInteractor> { LifeListInfoInteractorProvider(this, it) }
    single<SetIdFlowLocationUseCase> { SetIdFlowLocationUseCaseDefinition(this, it) }
    // This is also a `factory`, like the playback filter. Each live-listening consumer gets its
    // own frequency filter instance.
    factory<RealTimeFrequencyFilter> { RealTimeFrequencyFilterProvider(this, it) }
    single<GetTestServerManifestUseCase> { TestServerManifestUseCaseDefinition(this, it) }
    single<ImportAudioUseCase> { ImportAudioUseCaseProvider(this, it) }
    single<TriggerBetaSoundIdDownloadUseCase> { TriggerBetaSoundIdDownloadUseCaseDefinition(this, it) }
    // The old Sound ID host (SoundIdActivity), its bottom sheet, live screen and install service
    single<GetSoundIdSystemStateUseCase> { GetSoundIdSystemStateUseCaseImpl(androidContext(), get()) }
    // The single `get()` argument is whatever definition matches the implementation's constructor
    // parameter type. If that type changes, a matching binding must exist in a loaded module.
    single<GetCachedSoundIdManifestUseCase> { GetCachedSoundIdManifestUseCaseImpl(get()) }
    // The interface and implementation are written with full package names because neither is
    // imported at the top of the file. The implementation takes no constructor arguments.
    single<edu.nornedor.birds.merlin.sound.soundid.install.CheckModelCoverageUseCase> {
        com.labs.merlinbirdid.soundid.usecase.CheckModelCoverageUseCaseImpl()
    }
    // `androidContext()` returns the context registered when Koin was started. If none was
    // registered, it throws when this single is first created.
    single<TriggerSoundIdDownloadUseCase> { TriggerSoundIdDownloadUseCaseImpl(androidContext()) }
    // The installer is built from the application context alone, with no other container
    // dependencies.
    single<InstallSoundIdInteractor> { InstallSoundIdInteractorImpl(androidContext()) }
    // The implementation is built with an empty constructor, so it draws nothing from the
    // container.
    single<UpdateSoundIdManifestCacheUseCase> { UpdateSoundIdManifestCacheUseCaseImpl() }
}
