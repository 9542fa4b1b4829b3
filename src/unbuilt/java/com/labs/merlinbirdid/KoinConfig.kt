package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsViewModel
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStateViewModel
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel
import com.labs.merlinbirdid.app.savebird.save.repository.BirdSightingsRepository
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import com.labs.merlinbirdid.auth.AuthViewModel
import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import com.labs.merlinbirdid.core.tflite.ModelLoader
import com.labs.merlinbirdid.repository.LifelistRepository
import com.labs.merlinbirdid.soundid.live.RecordingLocationViewModel
import com.labs.merlinbirdid.soundid.playback.usecase.PlaybackCoverageUseCase
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import com.labs.merlinbirdid.usecase.GetObsDateUseCase
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase
import com.labs.merlinbirdid.usecase.ReportNoMatchesUseCase

import edu.nornedor.birds.merlin.accounts.ui.AccountAppTrackingViewModel
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountPagerViewModel
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountViewModel
import edu.nornedor.birds.merlin.audio.record.service.RecordAudioNotificationManager
import edu.nornedor.birds.merlin.audio.record.usecase.SoundIdRunningStateUseCase
import edu.nornedor.birds.merlin.datepicker.SelectDateViewModel
import edu.nornedor.birds.merlin.explore.repository.DataSourceFactory
import edu.nornedor.birds.merlin.explore.repository.ExploreBirdsPagingRepository
import edu.nornedor.birds.merlin.explore.repository.FastScrollRepository
import edu.nornedor.birds.merlin.explore.repository.SearchDataSourceFactory
import edu.nornedor.birds.merlin.explore.repository.SearchRepository
import edu.nornedor.birds.merlin.explore.settings.repository.SettingsRepository
import edu.nornedor.birds.merlin.explore.settings.ui.EditSettingsViewModel
import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsViewModel
import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateViewModel
import edu.nornedor.birds.merlin.explore.usecase.BirdItemMapper
import edu.nornedor.birds.merlin.explore.usecase.CountBirdsWithInsufficientFrequencyDataUseCase
import edu.nornedor.birds.merlin.explore.usecase.DeleteInvalidLocationsUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetFastScrollDataUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetGroupIconsUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetTotalBirdCountUseCase
import edu.nornedor.birds.merlin.explore.usecase.PrepareFrequencyDataForSettingsUseCase
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.frequency.usecase.PrepareFrequencyDataUseCase
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.geomodel.BirdPresenceClassifier
import edu.nornedor.birds.merlin.home.IdentifyViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDayViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderContentRepository
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderRepository
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.GetReminderContentUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.ManageReminderUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.SendReminderUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayCandidatesUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetFakeStatusUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetLocationForBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.LoadBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.ShowInfoModalUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.UpdateBirdOfTheDayObservationsUseCase
import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import edu.nornedor.birds.merlin.lifelist.suggestions.repository.LifeListSuggestionsRepository
import edu.nornedor.birds.merlin.lifelist.suggestions.ui.LifeListSuggestionsViewModel
import edu.nornedor.birds.merlin.lifelist.suggestions.usecase.GetLifeListSuggestionsUseCase
import edu.nornedor.birds.merlin.lifelist.ui.LifeListViewModel
import edu.nornedor.birds.merlin.location.ui.SelectLocationViewModel
import edu.nornedor.birds.merlin.location.ui.mappicker.MapPickerViewModel
import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCase
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import edu.nornedor.birds.merlin.obs.save.ui.AppTrackingViewModel
import edu.nornedor.birds.merlin.obs.save.ui.UserStateViewModel
import edu.nornedor.birds.merlin.onboarding.ui.OnBoardingViewModel
import edu.nornedor.birds.merlin.onboarding.usecase.GetForceOnboardingUseCase
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.ManifestViewModel
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.PacksViewModel
import edu.nornedor.birds.merlin.packs.usecase.CheckDiskSpaceUseCase
import edu.nornedor.birds.merlin.packs.usecase.CheckMd5UseCase
import edu.nornedor.birds.merlin.packs.usecase.GetPackDefinitionUseCase
import edu.nornedor.birds.merlin.packs.usecase.InstallPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.LogCountInstalledPacksUseCase
import edu.nornedor.birds.merlin.settings.ui.SettingsViewModel
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import edu.nornedor.birds.merlin.settings.ui.birdoftheday.BirdOfTheDayReminderViewModel
import edu.nornedor.birds.merlin.settings.ui.dev.DevOptionsViewModel
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableAppLanguagesUseCase
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableCommonNameLanguagesUseCase
import edu.nornedor.birds.merlin.soundid.repository.SoundIdCoverageNearbyBirdsRepository
import edu.nornedor.birds.merlin.speciesnav.SpeciesNavViewModel
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepository
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavSerializer
import edu.nornedor.birds.merlin.speciesnav.usecase.UpdateSpeciesNavUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import edu.nornedor.birds.merlin.usecase.GetSpeciesAbundanceUseCase
import edu.nornedor.birds.merlin.usecase.account.ShowLifeListBubbleUseCase
import edu.nornedor.birds.merlin.usecase.image.GetBirdImageUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.ShowLifeListModalUseCase
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetAvailablePacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetNumPacksInstalledUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetSuggestedPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCase
import edu.nornedor.birds.merlin.usecase.photoid.GetImageMetadataUseCase
import edu.nornedor.birds.merlin.usecase.soundid.GetCoverageDetailsUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.module
import org.koin.core.qualifier.named

/**
 * Every get() below is resolved by the constructor parameter's type when the instance is first
 * requested, so each needed type must have exactly one unqualified definition in the loaded
 * modules. A missing or duplicate binding fails at runtime, not at compile time. Plain single
 * definitions are built lazily on first request and then reused for the life of the Koin
 * container.
 */
val app = module {
    // This LifelistRepository and the LifeListRepository bound further down are distinct types
    // that differ only in letter case. Swapping the class name in either definition changes which
    // instance every get() of that type receives.
    single { LifelistRepository() }

    single { LifeListSuggestionsRepository(get(), androidContext()) }

    single {
        RecordAudioNotificationManager(get())
    }

    single {
        // Passes the application context explicitly, so this singleton holds no shorter-lived
        // context even if androidContext() was given one.
        GetLocationServicesInfoUseCase(
            androidContext().applicationContext,
            get()
        )
    }

    viewModel { SelectLocationViewModel(get(), get(), get()) }

    // The explicit type argument matches the constructed class, so this binds the same type that
    // plain inference would.
    viewModel<PackBirdsViewModel> {
        PackBirdsViewModel(get())
    }

    single { UpdateSpeciesNavUseCase(androidContext()) }

    viewModel { SaveSightingPreferenceViewModel(get()) }

    viewModel<PackStatusViewModel> { PackStatusViewModel(get(), get(), get(), get()) }

    viewModel { IdentifyViewModel(get(), get(), get(), get()) }

    viewModel { BirdOfTheDayViewModel(get(), get(), get(), get(), get(), get(), get()) }

    single { PackRepository(androidContext(), get(), get()) }

    single { PacksTabPreferenceUseCase(androidContext()) }

    single<GetNumPacksInstalledUseCase> { GetNumPacksInstalledUseCase(androidContext(), get()) }

    single<GetLifelistCountUseCase> { GetLifelistCountUseCase(androidContext(), get()) }

    single { GetImageMetadataUseCase(androidContext(), androidContext().resources, get(), get()) }

    single { GetSuggestedPacksUseCase(androidContext()) }

    single { ManifestRepository(androidContext(), get(), get(), get()) }

    viewModel { OnBoardingViewModel(get(), get()) }

    single {
        ShowOnBoardingUseCase(
            androidContext(),
            get()
        )
    }

    // The arguments after the context are matched to the constructor's parameters by type, not by
    // position in this list. Adding a constructor parameter needs a matching definition here or
    // resolution throws when the screen opens.
    viewModel<SettingsViewModel> {
        SettingsViewModel(
            androidContext(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }

    viewModel<DevOptionsViewModel> { DevOptionsViewModel(get(), get()) }

    single { GetInstalledTaxonomyVersionUseCase(get()) }

    single { GetAvailableAppLanguagesUseCase(get()) }
    single { GetAvailableCommonNameLanguagesUseCase(androidContext()) }

    viewModel<TaxonomyUpdateViewModel> { TaxonomyUpdateViewModel(get(), get(), get(), get()) }

    single<GetInstalledPacksUseCase> { GetInstalledPacksUseCase(androidContext(), get(), get()) }

    viewModel { AuthViewModel(get(), get(), get()) }

    // ModelLoader is bound only under the "geoModelLoader" qualifier, so an unqualified get() of
    // ModelLoader finds no definition. As a factory, every resolution builds a new loader, and no
    // model instance is shared between callers.
    factory<ModelLoader>(named("geoModelLoader")) {
        ModelLoader(androidContext())
    }

    // A factory, so each injection gets its own classifier, each with its own freshly built
    // ModelLoader from the qualified factory above. The qualifier string must match the one in
    // that definition exactly, or resolution fails.
    factory {
        BirdPresenceClassifier(
            androidContext(),
            get(qualifier = named("geoModelLoader")),
            get()
        )
    }

    single { FrequencyRepositoryV2(androidContext()) }

    single { PrepareFrequencyDataUseCase(androidContext()) }

    single {
        UpdateFrequencyDataUseCase(
            get(),
            get()
        )
    }

    single { SearchLocationsUseCase(androidContext()) }

    single { GetPackDefinitionUseCase(get()) }

    single {
        CheckMd5UseCase(androidContext())
    }

    single {
        CheckDiskSpaceUseCase(androidContext())
    }

    single<InstallPackUseCase> { InstallPackUseCase(get(), get(), get(), get(), get(), androidContext()) }

    single { PrepareFrequencyDataForSettingsUseCase(androidContext()) }

    viewModel { ExploreBirdsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    viewModel { EditSettingsViewModel(get(), get(), get(), get(), get(), get(), get()) }

    viewModel { SelectDateViewModel(get()) }

    // Named arguments keep this binding correct if the constructor's parameter order changes, as
    // long as the parameter names stay the same.
    viewModel<SpeciesAccountStateViewModel> { SpeciesAccountStateViewModel(usecase = get(), userStateAccess = get()) }

    single { GetExploreBirdsSettingsUseCase(androidContext()) }

    single { SaveExploreBirdsSettingsUseCase(androidContext()) }

    single { SettingsRepository() }

    // Resolved lazily like the other singles, so a missing binding among these nine arguments
    // surfaces only when the paging repository is first requested. Once built, the instance and
    // everything it captured live for the whole container.
    single {
        ExploreBirdsPagingRepository (
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single { CountBirdsWithInsufficientFrequencyDataUseCase(androidContext()) }

    single {
        FastScrollRepository(
            androidContext(),
            get(),
            get()
        )
    }

    single { GetExploreBirdsListUseCase(get()) }

    single { GetTotalBirdCountUseCase(androidContext()) }

    single { GetFastScrollDataUseCase(get()) }

    single { GetGroupIconsUseCase(androidContext()) }

    single {
        DataSourceFactory(
            androidContext(),
            get()
        )
    }

    single { BirdItemMapper() }

    single {
        SaveLocationUseCase(
            androidContext(),
            get()
        )
    }

    single { GetSavedLocationUseCase(androidContext()) }

    single { SearchDataSourceFactory(androidContext()) }

    single { SearchRepository(get()) }

    single { SpeciesNavRepository(androidContext(), get()) }

    single { SpeciesNavSerializer() }

    viewModel<SpeciesNavViewModel> { SpeciesNavViewModel(get(), get(), get()) }

    viewModel<SpeciesAccountViewModel> {
        SpeciesAccountViewModel(get(), get(), get())
    }

    single {
        GetSpeciesAbundanceUseCase(
            androidContext(),
            get(),
            get()
        )
    }

    single { GetBirdOfTheDayUseCase(androidContext(), get()) }
    single { GetBirdOfTheDayCandidatesUseCase(androidContext(), get()) }
    single { LoadBirdOfTheDayUseCase(get(), get()) }

    single { GetLocationForBirdOfTheDayUseCase(
        androidContext(),
        get(),
        get()
    ) }

    single {
        BirdOfTheDayRepository(get())
    }

    single { SoundIdRunningStateUseCase(androidContext()) }

    single<BirdDataInteractor> { BirdDataInteractor(get()) }

    single { GetObsDateUseCase(androidContext()) }

    single<ReportNoMatchesUseCase> { ReportNoMatchesUseCase(androidContext()) }

    // Unlike the use cases around it, this is a factory, so every injection point gets a separate
    // instance and no state is shared between them.
    factory<GetPresentBirdsUseCase> { GetPresentBirdsUseCase(androidContext(), get(), get()) }

    viewModel { MapPickerViewModel(get(), get()) }

    // Named arguments tie each dependency to its constructor parameter, so reordering that
    // constructor does not break this definition.
    viewModel<LifeListViewModel> { LifeListViewModel(userStateAccess = get(),
            getLifeListUseCase = get(),
            getLocationServicesInfoUseCase = get(),
        ) }

    viewModel { UserStateViewModel(get()) }

    single<GetLifeListUseCase> { GetLifeListUseCase(androidContext(), get(), get(), get()) }
    // Bound to the LifeListRepository type, spelled with a capital L. The get() calls that ask for
    // this type receive this instance rather than the LifelistRepository above.
    single<LifeListRepository> {LifeListRepository(get()) }

    // search in lifelist
    single {
        SearchLifeListUseCase(
            androidContext(),
            get()
        )
    }

    viewModel<PackInstallViewModel> {
        PackInstallViewModel(
            get(),
            get(),
            get()
        )
    }

    single<GetAvailablePacksUseCase> { GetAvailablePacksUseCase(androidContext(), get(), get()) }

    // The context given here is the one Koin was started with, not the calling activity. It
    // outlives the ViewModel, so the ViewModel does not keep an activity alive through it.
    viewModel<ManifestViewModel> { ManifestViewModel(androidContext(), get(), get()) }

    viewModel<PacksViewModel> { PacksViewModel(get(), get(), get(), get()) }

    viewModel<PackStateViewModel> {
        // Nine type-resolved dependencies followed by the context as the last argument. The
        // context must stay in the final position to match the constructor, since it is passed by
        // position rather than by get().
        PackStateViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            androidContext()
        )
    }

    single { GetForceOnboardingUseCase(androidContext()) }

    single { SoundIdCoverageNearbyBirdsRepository(get()) }

    single {
        GetCoverageDetailsUseCase(
            androidContext()
        )
    }

    single { DeleteInvalidLocationsUseCase(get(), get()) }
    single { PlaybackCoverageUseCase(get()) }

    viewModel { RecordingLocationViewModel(get()) }

    viewModel<SpeciesAccountPagerViewModel> { SpeciesAccountPagerViewModel(get()) }

    single { LogCountInstalledPacksUseCase(get(), get()) }

    single { BirdSightingsRepository() }

    single { UpdateBirdOfTheDayObservationsUseCase(get()) }

    single { ReminderRepository(androidContext()) }

    single { ManageReminderUseCase(androidContext(), get()) }

    viewModel { BirdOfTheDayReminderViewModel(get()) }

    single { GetReminderContentUseCase(get()) }

    single {
        ReminderContentRepository(
            androidContext(),
            get(),
            get()
        )
    }

    single { SendReminderUseCase(androidContext(), get()) }

    single { IsBirdOfTheDayObservedUseCase(get()) }

    single { ShowInfoModalUseCase(androidContext()) }

    single { GetFakeStatusUseCase(androidContext()) }

    single {
        IsBirdOfTheDayUseCase(
            androidContext(),
            get()
        )
    }

    viewModel { AppTrackingViewModel(get(), get()) }
    viewModel { AccountAppTrackingViewModel(get(), get()) }

    viewModel { ShareBirdViewModel(get(), get()) }

    single {
        ShowLifeListBubbleUseCase(androidContext(), get())
    }

    single {
        GetLifeListSuggestionsUseCase(
            androidContext(),
            get()
        )
    }

    viewModel {
        LifeListSuggestionsViewModel(
            androidContext(),
            get(),
            get()
        )
    }

    single { ShowLifeListModalUseCase(get()) }

    single { GetBirdImageUseCase(androidContext()) }
}
