package com.labs.merlinbirdid.soundid

import android.app.Application
import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepository
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.repository.FrequencyRepository
import com.labs.merlinbirdid.repository.LocationRepository
import com.labs.merlinbirdid.soundid.live.AudioRecorderViewModel
import com.labs.merlinbirdid.soundid.live.LiveSoundIdViewModel
import com.labs.merlinbirdid.soundid.live.RealTimeFrequencyFilter
import com.labs.merlinbirdid.soundid.playback.PlaybackBirdFrequencyFilter
import com.labs.merlinbirdid.soundid.playback.PlaybackViewModel
import com.labs.merlinbirdid.soundid.playback.details.SoundIdItemDetailsViewModel
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryViewModel
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.ImportAudioUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.RenameSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SyncWithFileSystemUseCase
import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCase
import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCase
import com.labs.merlinbirdid.soundid.usecase.ClassifyAudioFileUseCase
import com.labs.merlinbirdid.soundid.usecase.GetDebugSoundIdScoresUseCase
import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCase
import com.labs.merlinbirdid.usecase.GetBirdSoundsUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import edu.nornedor.birds.merlin.accounts.ui.SoundIdStateViewModel
import edu.nornedor.birds.merlin.audio.record.GetMicConfigUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetTestServerManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.TriggerBetaSoundIdDownloadUseCase
import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.LifeListInfoInteractor
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import kotlinx.coroutines.CoroutineScope

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin definitions are resolved only when first requested, so their order in this module does not
 * matter. A `single` gives one shared instance, a `factory` gives a new one on every request, and
 * a `viewModel` is kept for as long as its owner's ViewModel store lives.
 */
val appSoundId = module {
    viewModel<LiveSoundIdViewModel> {
        // The instance registered for RequestMicUseCase must also implement BooleanUseCase, or the
        // cast throws ClassCastException when this ViewModel is created.
        LiveSoundIdViewModel(
            get<Application>(),
            get<AudioInput>(),
            get<IdentifySoundUseCase>(),
            get<PermissionsHelper>(),
            get<RequestMicUseCase>() as BooleanUseCase,
            androidContext().resources.getBoolean(edu.nornedor.birds.merlin.R.bool.enable_microphone_switch),
            get<CoreSystemState>(),
            get<PostMeasurementStateProvider>(),
            get<ClassificationFilterProvider>(),
            get<LifeListInfoInteractor>(),
            get<StartLiveSoundIdRecordingUseCase>(),
            get<StopLiveSoundIdRecordingUseCase>(),
            get<GetDebugSoundIdScoresUseCase>()
        )
    }
    viewModel<AudioRecorderViewModel> {
        AudioRecorderViewModel()
    }
    // Each PlaybackViewModel gets its own PlaybackBirdFrequencyFilter, because that filter is a
    // `factory` and is never shared.
    viewModel<PlaybackViewModel> {
        PlaybackViewModel(
            get<Application>(),
            get<GetBirdFrequenciesUseCase>(),
            get<IdentifySoundUseCase>(),
            get<GetClassifierUseCase>(),
            get<PlaybackBirdFrequencyFilter>(),
            get<ClassificationFilterProvider>(),
            get<GetBirdSoundsUseCase>()
        )
    }
    viewModel<SoundIdManagementViewModel> {
        // The same BooleanUseCase cast rule applies here as for LiveSoundIdViewModel.
        SoundIdManagementViewModel(
            get<IdentifySoundUseCase>(),
            get<BuildSoundIdTaxonUseCase>(),
            get<SyncWithFileSystemUseCase>(),
            get<CoreSystemState>(),
            get<GetBirdSoundsUseCase>(),
            get<RequestMicUseCase>() as BooleanUseCase,
            get<GetThumbnailUseCase>(),
            get<GetDebugSoundIdScoresUseCase>()
        )
    }
    viewModel<SoundIdItemDetailsViewModel> {
        SoundIdItemDetailsViewModel(
            get<Application>(),
            get<GetPlaybackSpectrogramUseCase>(),
            get<GetSpectrogramUseCase>(),
            get<GetBirdNameUseCase>(),
            get<DeleteSoundLibraryItemUseCase>(),
            get<RenameSoundLibraryItemUseCase>(),
            get<GetBirdSoundsUseCase>(),
            get<DoIHaveThisBirdUseCase>()
        )
    }

    single<SetIdFlowLocationUseCase> {
        SetIdFlowLocationUseCase(
            get<Application>(),
            get<GetOptionalClassifierUseCase>(),
            get<GetOptionalClassificationFilterUseCase>(),
            get<CoreSystemState>()
        )
    }

    single<ClassifyAudioFileUseCase> {
        ClassifyAudioFileUseCase(
            androidContext(),
            get<CoreSystemState>(),
            get<IdentifySoundUseCase>(),
            get<SoundIdDetector>(),
            get<ClassificationFilterProvider>(),
            get<LocationRepository>(),
            get<GetBirdFrequenciesUseCase>()
        )
    }

    // This is a `factory`, so any state held by the filter stays with the one owner that requested
    // it.
    factory<PlaybackBirdFrequencyFilter> {
        PlaybackBirdFrequencyFilter(
            get<GetClassifierUseCase>(),
            get<GetClassificationFilterUseCase>(),
            get<ClassificationFilterProvider>(),
            get<GetBirdFrequenciesUseCase>(),
            get<GetBirdNameUseCase>()
        )
    }
    single<GetBirdDataUseCase> {
        GetBirdDataUseCase(
            get<BirdNetClassifier>(),
            get<BirdNetClassificationFilterProvider>(),
            get<LocationRepository>()
        )
    }
    // The key comes from BuildConfig at build time. It is the same key that GetBirdSoundsUseCase
    // receives.
    single<GetThumbnailUseCase> {
        GetThumbnailUseCase(
            apiKey = BuildConfig.AVIBASE_KEY,
            fileUtil = get<FileUtil>()
        )
    }
    single<GetBirdSoundsUseCase> {
        // The cache directory is read from the application context when this single is first
        // created, and that value is kept for the life of the Koin container.
        GetBirdSoundsUseCase(
            BuildConfig.AVIBASE_KEY,
            androidContext().getCacheDir(),
            get<ClipDao>(),
            get<FileUtil>(),
            get<TaxaProvider>(),
            get<DownloadBirdSounds>()
        )
    }
    single { GetCurrentLocationUseCase(get<CurrentLocationRepository>()) }
    single { CurrentLocationRepository(androidContext(), get<PermissionsHelper>()) }
    single { FrequencyRepository(get<BirdDataDatabase>(), get<PackStorageUtil>()) }
    single { LocationRepository(get<CurrentLocationRepository>(), get<GetBirdDataUseCase>()) }
    single {
        TriggerBetaSoundIdDownloadUseCase(
            get<PackStorageUtil>(),
            get<DownloadBirdSounds>(),
        )
    }
    // KotlinJsonAdapterFactory builds adapters for Kotlin classes by reflection, so constructor
    // default values and nullability are respected. Every consumer shares this one Moshi instance.
    single<Moshi> {
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    viewModel<SoundLibraryViewModel> {
        // The instance registered for obs4j.Obs4jUtil must also implement NuggetUtilStatus, or
        // this cast throws when the ViewModel is created.
        SoundLibraryViewModel(
            get<SoundLibraryInteractor>(),
            get<ImportAudioUseCase>(),
            get<GetBirdSoundsUseCase>(),
            get<GetThumbnailUseCase>(),
            get<obs4j.Obs4jUtil>() as NuggetUtilStatus
        )
    }

    single {
        SoundLibraryRepository(
            get<FileUtil>(),
            get<BirdDataDatabase>()
        )
    }

    single {
        SoundLibraryInteractor(
            get<SoundLibraryRepository>(),
        )
    }

    single {
        SpectrogramStorageDestination(
            context = androidContext(),
        )
    }

    single {
        ImportAudioUseCase(
            soundLibraryRepository = get(),
            getPlaybackSpectrogramUseCase = get()
        )
    }

    single {
        DeleteSoundLibraryItemUseCase(
            getBirdSoundsUseCase = get(),
            soundLibraryRepository = get()
        )
    }

    single {
        RenameSoundLibraryItemUseCase(
            getBirdSoundsUseCase = get(),
            soundLibraryRepository = get()
        )
    }

    // The scope is looked up by qualifier, so a CoroutineScope must be registered elsewhere under
    // KOIN_CORE_APPLICATION_IO_SCOPE. Without it, resolution fails at first use.
    single {
        BuildSoundIdTaxonUseCase(
            context = androidContext(),
            getBirdSoundsUseCase = get(),
            applicationIoScope = get(
                named(KOIN_CORE_APPLICATION_IO_SCOPE)
            )
        )
    }

    // Each request builds a new RealTimeFrequencyFilter. Its four dependencies are matched by
    // constructor parameter type.
    factory {
        RealTimeFrequencyFilter(
            classifierProvider = get(),
            frequencyFilterProvider = get(),
            getClassifierUseCase = get(),
            getClassificationFilterUseCase = get()
        )
    }

    // The Boolean is resolved by its qualifier. A plain Boolean, or one registered under a
    // different name, will not match.
    single {
        SortSoundIdResultsUseCase(
            userRegionProvider = get(),
            getLifeListUseCase = get(),
            debugLogEnabled = get<Boolean>(
                named(KOIN_CORE_SOUNDID_DEBUG_LOG_ENABLED)
            )
        )
    }

    single {
        GetCurrentUserUseCase(get<CurrentUserRepository>())
    }

    single {
        LifeListInfoInteractor(
            connectivity = get<Connectivity>(),
            lifeListRepository = get<LifeListRepository>(),
            updateLifeListUseCase = get<UpdateLifeListUseCase>()
        )
    }

    single {
        SyncWithFileSystemUseCase(
            context = androidContext(),
            soundLibraryInteractor = get(),
            buildSoundIdTaxonUseCase = get()
        )
    }

    single {
        GetMicConfigUseCase(
            getMicUseCase = get(),
            localeProvider = get()
        )
    }

    single {
        GetDebugSoundIdScoresUseCase(
            classificationFilterManager = get()
        )
    }

    single {
        // Only the OkHttpClient registered under this name is injected, so its configuration
        // applies to manifest requests.
        GetTestServerManifestUseCase(
            okHttpClient = get(named(NetworksKoinModule.NAMED_OK_HTTP_CLIENT))
        )
    }

    viewModel<SoundIdStateViewModel> {
        SoundIdStateViewModel(
            triggerBetaSoundIdDownloadUseCase = get<TriggerBetaSoundIdDownloadUseCase>()
        )
    }

    single {
        // This uses the same application IO scope as BuildSoundIdTaxonUseCase, so work started
        // here is not tied to any screen's lifecycle.
        BundleNuggetUseCase(
            obs4jUtil = get<obs4j.Obs4jUtil>(),
            soundIdStorageDestination = get<BirdNetStorageDestination>(),
            applicationIoScope = get<CoroutineScope>(named(KOIN_CORE_APPLICATION_IO_SCOPE))
        )
    }
}
