package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepository
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.repository.FrequencyRepository
import com.labs.merlinbirdid.repository.LocationRepository
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import com.labs.merlinbirdid.usecase.GetBirdSoundsUseCase
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination
import edu.nornedor.birds.merlin.sound.soundid.usecase.TriggerBetaSoundIdDownloadUseCase
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin resolves definitions lazily, so their order here does not matter: SoundLibraryRepository
 * can depend on SpectrogramStorageDestination, which is registered below it. Each single is built
 * once per Koin container and shared by every consumer.
 */
val appSoundId = module {
    // viewModel entries give one instance per ViewModelStoreOwner, kept across configuration
    // changes, rather than one shared instance like the singles.
    viewModel { LiveSoundIdViewModelDefinition(this, it) }
    viewModel { AudioRecorderViewModelDefinition(this, it) }
    single<GetThumbnailUseCase> { GetThumbnailUseCaseDefinition(this, it) }
    single<GetBirdSoundsUseCase> { GetBirdSoundsUseCaseDefinition(this, it) }
    single<GetCurrentLocationUseCase> { GetCurrentLocationUseCaseDefinition(this, it) }
    single<CurrentLocationRepository> { CurrentLocationRepositoryDefinition(this, it) }
    single<FrequencyRepository> { FrequencyRepositoryDefinition(this, it) }
    single<LocationRepository> { LocationRepositoryDefinition(this, it) }
    single<TriggerBetaSoundIdDownloadUseCase> { TriggerBetaSoundIdDownloadUseCaseDefinition(this, it) }
    single<Moshi> { MoshiDefinition(this, it) }
    viewModel { SoundLibraryViewModelDefinition(this, it) }
    single<SoundLibraryRepository> { SoundLibraryRepositoryDefinition(this, it) }
    single<SoundLibraryInteractor> { SoundLibraryInteractorDefinition(this, it) }
    single<SpectrogramStorageDestination> { SpectrogramStorageDestinationDefinition(this, it) }
}
