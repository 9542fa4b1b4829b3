/*
 * Wires the app's dependency graph with Koin as four modules: app, classicId, nuggetsSupport and
 * photoIdSupport. Each entry maps a requested type to a lambda that builds it. single entries
 * build one shared instance on first request, factory entries build a fresh one on every request,
 * and viewModel entries build an instance kept by the requesting ViewModelStoreOwner. Most app
 * entries hand off to a *Definition or *Factory function with the resolving scope and the caller's
 * parameters, while the other three modules call constructors directly with get(). A get() is
 * satisfied by a binding from any module loaded into the same container, so a module loaded on its
 * own can fail when a type is first resolved.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.nuggets.api.NuggetBaseUrlProvider
import edu.nornedor.birds.merlin.usecase.url.NuggetBaseUrlProviderImpl
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import edu.nornedor.birds.merlin.usecase.soundid.GetCoverageDetailsUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsViewModel
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStateViewModel
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel
import com.labs.merlinbirdid.app.savebird.save.repository.BirdSightingsRepository
import com.labs.merlinbirdid.auth.AuthViewModel
import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import com.labs.merlinbirdid.core.tflite.ModelLoader
import com.labs.merlinbirdid.repository.LifelistRepository
import com.labs.merlinbirdid.soundid.live.RecordingLocationViewModel
import com.labs.merlinbirdid.soundid.playback.usecase.PlaybackCoverageUseCase
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase

import edu.nornedor.birds.merlin.accounts.ui.AccountAppTrackingViewModel
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountPagerViewModel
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
import edu.nornedor.birds.merlin.frequency.usecase.GetNearbySpeciesUseCase
import edu.nornedor.birds.merlin.frequency.usecase.GetNearbySpeciesUseCaseImpl
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.geomodel.BirdPresenceClassifier
import edu.nornedor.birds.merlin.home.IdentifyViewModel
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdUseCase
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdUseCaseImpl
import com.labs.merlinbirdid.usecase.GetObsDateUseCase
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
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
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.DefaultBirdOfTheDayInteractor
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.DefaultBirdOfTheDayInteractorImpl
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.InstallDefaultBirdUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.InstallDefaultBirdUseCaseImpl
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
import edu.nornedor.birds.merlin.settings.ui.devices.SwaroActivationStateViewModel
import edu.nornedor.birds.merlin.settings.ui.dev.DevOptionsViewModel
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import edu.nornedor.birds.merlin.settings.ui.birdoftheday.BirdOfTheDayReminderViewModel
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableAppLanguagesUseCase
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableCommonNameLanguagesUseCase
import edu.nornedor.birds.merlin.soundid.repository.SoundIdCoverageNearbyBirdsRepository
import edu.nornedor.birds.merlin.usecase.image.GetBirdImageUseCase
import edu.nornedor.birds.merlin.usecase.account.ShowLifeListBubbleUseCase
import com.labs.merlinbirdid.usecase.ReportNoMatchesUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.ShowLifeListModalUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetAvailablePacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetNumPacksInstalledUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetSuggestedPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCase
import edu.nornedor.birds.merlin.usecase.photoid.GetImageMetadataUseCase
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountViewModel
import edu.nornedor.birds.merlin.speciesnav.SpeciesNavViewModel
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepository
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavSerializer
import edu.nornedor.birds.merlin.speciesnav.usecase.UpdateSpeciesNavUseCase
import edu.nornedor.birds.merlin.usecase.GetSpeciesAbundanceUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import com.labs.merlinbirdid.auth.AuthenticateUseCase
import com.labs.merlinbirdid.auth.AuthenticateUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.GetLocationNameUseCase
import com.labs.merlinbirdid.core.location.usecase.GetLocationNameUseCaseImpl
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel
import edu.nornedor.birds.merlin.onboarding.ui.OnBoardingViewModel
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache.Media3CacheDataSourceFactoryProvider
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache.Media3CacheDataSourceFactoryProviderImpl
import edu.nornedor.birds.merlin.onboarding.email.ui.RegistrationViewModel
import edu.nornedor.birds.merlin.onboarding.email.usecase.UserEmailInteractor
import edu.nornedor.birds.merlin.onboarding.email.usecase.UserEmailInteractorImpl
import edu.nornedor.birds.merlin.usecase.photoid.SaveCroppedImageUseCase
import edu.nornedor.birds.merlin.id.classic.ui.ClassicIdViewModel
import edu.nornedor.birds.merlin.id.classic.usecase.IdentifyBirdsUseCase
import edu.nornedor.birds.merlin.id.classic.usecase.IdentifyBirdsUseCaseImpl
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdViewModel
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel
import edu.nornedor.birds.merlin.usecase.photoid.ClassifyPhotoUseCase
import edu.nornedor.birds.merlin.usecase.photoid.ClassifyPhotoUseCaseImpl
import edu.nornedor.birds.merlin.usecase.photoid.SaveCroppedImageUseCaseImpl
import org.koin.android.ext.koin.androidApplication
import com.labs.merlinbirdid.photoid.usecase.GetCachedPhotoIdManifestUseCase
import com.labs.merlinbirdid.photoid.usecase.GetCachedPhotoIdManifestUseCaseImpl
import org.koin.dsl.module
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCaseImpl

/**
 * Holds the bulk of the graph. Loading the module builds nothing: each lambda runs only when its
 * type is first requested (every time, for factory), so the order of entries here has no effect. A
 * missing binding or a dependency cycle therefore shows up as a runtime exception at that first
 * request, not when the module loads.
 */
val app = module {
    // The pattern used by most app entries: this is the Koin Scope, which the definition function
    // can use to call get() for its own dependencies, and it is the ParametersHolder built from
    // parametersOf at the injection site, empty when the caller passes none.
    single<UpdateBirdOfTheDayObservationsUseCase> { UpdateBirdOfTheDayObservationsUseCaseDefinition(this, it) }

    single<BirdOfTheDayRepository> { BirdOfTheDayRepositoryDefinition(this, it) }

    single<GetInstalledTaxonomyVersionUseCase> { GetInstalledTaxonomyVersionUseCaseDefinition(this, it) }

    // Built directly from the context registered with androidContext() at Koin startup; if startup
    // registered none, androidContext() throws when this singleton is first requested.
    single<GetCurrentUserUseCase> { GetCurrentUserUseCaseImpl(androidContext()) }

    // LifelistRepository here and LifeListRepository further down are two distinct imported types
    // from different packages, each with its own binding; a consumer gets whichever one its
    // requested type names, so the two are not interchangeable.
    single<LifelistRepository> { LifelistRepositoryFactory(this, it) }

    single<LifeListSuggestionsRepository> { LifeListSuggestionsRepositoryDefinition(this, it) }

    single<RecordAudioNotificationManager> { RecordAudioNotificationManagerDefinition(this, it) }

    // Bound as single, so every consumer of GetLocationServicesInfoUseCase shares one instance for
    // the life of the container.
    single<GetLocationServicesInfoUseCase> { GetLocationServicesInfoUseCaseDefinition(this, it) }


    // Each get() takes its type from the matching constructor parameter, so reordering those
    // parameters needs no change here, but adding one needs another get() and a binding for its
    // type in some loaded module.
    viewModel { SelectLocationViewModel(get(), get(), get()) }

    // Definition-based view models receive whatever parameters the screen passes when it requests
    // them; because the owner keeps the first instance, parameters passed on later requests from
    // the same owner are not used.
    viewModel<MapPickerViewModel> { MapPickerViewModelDefinition(this, it) }

    single<UpdateSpeciesNavUseCase> { UpdateSpeciesNavUseCaseDefinition(this, it) }

    viewModel<PackBirdsViewModel> { PackBirdsViewModelDefinition(this, it) }


    // One constructor dependency, resolved by its parameter type.
    viewModel { SaveSightingPreferenceViewModel(get()) }
    viewModel<PackStatusViewModel> { PackStatusViewModelDefinition(this, it) }

    // Same view model pattern, but through a *Factory function instead of a *Definition; the
    // suffix makes no difference to how Koin calls it.
    viewModel<IdentifyViewModel> { IdentifyViewModelFactory(this, it) }

    viewModel<BirdOfTheDayViewModel> { BirdOfTheDayViewModelFactory(this, it) }
    // Single, so every consumer that requests PackRepository sees the same instance and any state
    // it holds.
    single<PackRepository> { PackRepositoryDefinition(this, it) }

    single<PacksTabPreferenceUseCase> { PacksTabPreferenceUseCaseDefinition(this, it) }

    single<GetNumPacksInstalledUseCase> { GetNumPacksInstalledUseCaseDefinition(this, it) }

    single<GetLifelistCountUseCase> { GetLifelistCountUseCaseDefinition(this, it) }

    single<GetSuggestedPacksUseCase> { GetSuggestedPacksUseCaseDefinition(this, it) }

    single<ManifestRepository> { ManifestRepositoryDefinition(this, it) }



    // Scoped to the requesting owner like the other viewModel entries; a second screen with its
    // own owner gets its own TaxonomyUpdateViewModel.
    viewModel<TaxonomyUpdateViewModel> { TaxonomyUpdateViewModelDefinition(this, it) }







    single<GetImageMetadataUseCase> { GetImageMetadataUseCaseDefinition(this, it) }



    // Requested as OnBoardingViewModel; the paired ShowOnBoardingUseCase below is a single, so all
    // onboarding consumers share it.
    viewModel<OnBoardingViewModel> { OnBoardingViewModelDefinition(this, it) }

    single<ShowOnBoardingUseCase> { ShowOnBoardingUseCaseDefinition(this, it) }

    single<GetInstalledPacksUseCase> { GetInstalledPacksUseCaseDefinition(this, it) }



    viewModel<SettingsViewModel> { SettingsViewModelDefinition(this, it) }

    viewModel<DevOptionsViewModel> { DevOptionsViewModelDefinition(this, it) }
    // One dependency resolved by type; no parameters from the caller reach this constructor.
    viewModel { SwaroActivationStateViewModel(get()) }

    single<GetAvailableAppLanguagesUseCase> { GetAvailableAppLanguagesUseCaseDefinition(this, it) }
    single<GetAvailableCommonNameLanguagesUseCase> { GetAvailableCommonNameLanguagesUseCaseDefinition(this, it) }


    viewModel<AuthViewModel> { AuthViewModelDefinition(this, it) }

    // Registered under a name qualifier, so only requests that pass
    // named(QUALIFIER_GEO_MODEL_LOADER) match it; an unqualified get<ModelLoader>() does not. As a
    // factory it yields a new ModelLoader on each request.
    factory<ModelLoader>(named(QUALIFIER_GEO_MODEL_LOADER)) { ModelLoaderDefinition(this, it) }

    // factory, so every injection builds its own BirdPresenceClassifier; two consumers never share
    // one instance, and the build cost is paid on each request.
    factory<BirdPresenceClassifier> { BirdPresenceClassifierDefinition(this, it) }



    // Single, so all frequency use cases that depend on FrequencyRepositoryV2 see one shared
    // instance.
    single<FrequencyRepositoryV2> { FrequencyRepositoryV2Definition(this, it) }

    single<PrepareFrequencyDataUseCase> { PrepareFrequencyDataUseCaseDefinition(this, it) }

    single<UpdateFrequencyDataUseCase> { UpdateFrequencyDataUseCaseDefinition(this, it) }
    // Only the interface type is registered; consumers must ask for GetNearbySpeciesUseCase, since
    // a request for GetNearbySpeciesUseCaseImpl finds no binding.
    single<GetNearbySpeciesUseCase> { GetNearbySpeciesUseCaseImpl(get()) }

    // These pack and location singles are created lazily and then reused by every consumer; none
    // is rebuilt per request.
    single<SearchLocationsUseCase> { SearchLocationsUseCaseDefinition(this, it) }
    single<GetPackDefinitionUseCase> { GetPackDefinitionUseCaseDefinition(this, it) }
    single<CheckMd5UseCase> { CheckMd5UseCaseDefinition(this, it) }
    single<CheckDiskSpaceUseCase> { CheckDiskSpaceUseCaseDefinition(this, it) }
    single<InstallPackUseCase> { InstallPackUseCaseDefinition(this, it) }

    single<PrepareFrequencyDataForSettingsUseCase> { PrepareFrequencyDataForSettingsUseCaseDefinition(this, it) }

    // The explore screen view models below are each kept per owner, while the explore use cases
    // and repositories further down are singles shared across them.
    viewModel<ExploreBirdsViewModel> { ExploreBirdsViewModelDefinition(this, it) }

    viewModel<EditSettingsViewModel> { EditSettingsViewModelDefinition(this, it) }

    viewModel<SelectDateViewModel> { SelectDateViewModelDefinition(this, it) }

    viewModel<SpeciesAccountStateViewModel> { SpeciesAccountStateViewModelDefinition(this, it) }



    single<GetExploreBirdsSettingsUseCase> { GetExploreBirdsSettingsUseCaseDefinition(this, it) }

    single<SaveExploreBirdsSettingsUseCase> { SaveExploreBirdsSettingsUseCaseDefinition(this, it) }

    single<SettingsRepository> { SettingsRepositoryDefinition(this, it) }

    // Single, so paging state held by this repository, if any, is shared by every consumer rather
    // than reset per screen.
    single<ExploreBirdsPagingRepository> { ExploreBirdsPagingRepositoryDefinition(this, it) }

    single<CountBirdsWithInsufficientFrequencyDataUseCase> { CountBirdsWithInsufficientFrequencyDataUseCaseDefinition(this, it) }

    single<FastScrollRepository> { FastScrollRepositoryDefinition(this, it) }

    single<GetExploreBirdsListUseCase> { GetExploreBirdsListUseCaseDefinition(this, it) }


    single<GetTotalBirdCountUseCase> { GetTotalBirdCountUseCaseDefinition(this, it) }

    single<GetFastScrollDataUseCase> { GetFastScrollDataUseCaseDefinition(this, it) }

    single<GetGroupIconsUseCase> { GetGroupIconsUseCaseDefinition(this, it) }


    // DataSourceFactory and SearchDataSourceFactory are separate bindings with separate instances,
    // each requested by its own type.
    single<DataSourceFactory> { DataSourceFactoryDefinition(this, it) }

    single<BirdItemMapper> { BirdItemMapperDefinition(this, it) }

    single<SaveLocationUseCase> { SaveLocationUseCaseDefinition(this, it) }

    single<GetSavedLocationUseCase> { GetSavedLocationUseCaseDefinition(this, it) }

    single<SearchDataSourceFactory> { SearchDataSourceFactoryDefinition(this, it) }

    single<SearchRepository> { SearchRepositoryDefinition(this, it) }

    // SpeciesNavRepository and SpeciesNavSerializer are both singles, so each consumer of either
    // type receives the same instance.
    single<SpeciesNavRepository> { SpeciesNavRepositoryDefinition(this, it) }

    single<SpeciesNavSerializer> { SpeciesNavSerializerDefinition(this, it) }

    viewModel<SpeciesNavViewModel> { SpeciesNavViewModelDefinition(this, it) }

    viewModel<SpeciesAccountViewModel> { SpeciesAccountViewModelDefinition(this, it) }

    // Single built by its definition function on first request.
    single<GetSpeciesAbundanceUseCase> { GetSpeciesAbundanceUseCaseDefinition(this, it) }



    // The definition function names here drop the Get prefix of the bound types; Koin keys only on
    // the type in angle brackets, so consumers request GetBirdOfTheDayUseCase and the rest by
    // those names.
    single<GetBirdOfTheDayUseCase> { BirdOfTheDayUseCaseDefinition(this, it) }
    single<GetBirdOfTheDayCandidatesUseCase> { BirdOfTheDayCandidatesUseCaseDefinition(this, it) }
    single<LoadBirdOfTheDayUseCase> { LoadBirdOfTheDayUseCaseDefinition(this, it) }

    single<GetLocationForBirdOfTheDayUseCase> { LocationForBirdOfTheDayUseCaseDefinition(this, it) }








    // Single, created on the first request for ReportNoMatchesUseCase and shared afterwards.
    single<ReportNoMatchesUseCase> { ReportNoMatchesUseCaseDefinition(this, it) }



    // Single, so all consumers of SoundIdRunningStateUseCase read and change one shared instance.
    single<SoundIdRunningStateUseCase> { SoundIdRunningStateUseCaseDefinition(this, it) }


    viewModel<LifeListViewModel> { LifeListViewModelDefinition(this, it) }



    // BirdDataInteractor is shared as a single, whereas GetPresentBirdsUseCase on the next line is
    // a factory and is rebuilt on each request.
    single<BirdDataInteractor> { BirdDataInteractorDefinition(this, it) }
    factory<GetPresentBirdsUseCase> { PresentBirdsUseCaseDefinition(this, it) }






    // One dependency resolved by type.
    viewModel { UserStateViewModel(get()) }

    // These three singles are resolved independently; LifeListRepository here is the edu package
    // type, separate from the LifelistRepository bound near the top.
    single<GetLifeListUseCase> { GetLifeListUseCaseDefinition(this, it) }
    single<LifeListRepository> { LifeListRepositoryDefinition(this, it) }
    single<DeleteInvalidLocationsUseCase> { DeleteInvalidLocationsUseCaseDefinition(this, it) }

    viewModel<SpeciesAccountPagerViewModel> { SpeciesAccountPagerViewModelDefinition(this, it) }




    // Pack install and list view models are per owner; the pack use cases they draw on stay
    // singles, so they share one instance of each.
    viewModel<PackInstallViewModel> { PackInstallViewModelDefinition(this, it) }
    single<GetAvailablePacksUseCase> { GetAvailablePacksUseCaseDefinition(this, it) }
    viewModel<ManifestViewModel> { ManifestViewModelDefinition(this, it) }
    viewModel<PacksViewModel> { PacksViewModelDefinition(this, it) }
    viewModel<PackStateViewModel> { PackStateViewModelDefinition(this, it) }
    single<GetForceOnboardingUseCase> { GetForceOnboardingUseCaseDefinition(this, it) }

    single<SearchLifeListUseCase> { SearchLifeListUseCaseDefinition(this, it) }







    single<LogCountInstalledPacksUseCase> { LogCountInstalledPacksUseCaseDefinition(this, it) }
    // Single shared by every consumer of SoundIdCoverageNearbyBirdsRepository.
    single<SoundIdCoverageNearbyBirdsRepository> { SoundIdCoverageNearbyBirdsRepositoryDefinition(this, it) }

    single<GetCoverageDetailsUseCase> { GetCoverageDetailsUseCaseDefinition(this, it) }

    single<PlaybackCoverageUseCase> { PlaybackCoverageUseCaseDefinition(this, it) }
    // Two dependencies, each resolved from its constructor parameter's type.
    viewModel { RecordingLocationViewModel(get(), get()) }


    // No type argument, so the binding is keyed on the concrete BirdSightingsRepository class; it
    // is built with no arguments and shared as a single.
    single { BirdSightingsRepository() }


    // Reminder repository and use cases are singles, so the one reminder view model and any other
    // consumers share one instance of each.
    single<ReminderRepository> { ReminderRepositoryDefinition(this, it) }

    single<ManageReminderUseCase> { ManageReminderUseCaseDefinition(this, it) }

    // One dependency resolved by type.
    viewModel { BirdOfTheDayReminderViewModel(get()) }

    single<GetReminderContentUseCase> { GetReminderContentUseCaseDefinition(this, it) }

    single<ReminderContentRepository> { ReminderContentRepositoryFactory(this, it) }

    single<SendReminderUseCase> { SendReminderUseCaseFactory(this, it) }

    single<IsBirdOfTheDayObservedUseCase> { IsBirdOfTheDayObservedUseCaseFactory(this, it) }

    single<ShowInfoModalUseCase> { ShowInfoModalUseCaseFactory(this, it) }

    single<GetFakeStatusUseCase> { GetFakeStatusUseCaseFactory(this, it) }

    // Last of the bird-of-the-day *Factory entries; each is a single despite the Factory name, so
    // it is built once.
    single<IsBirdOfTheDayUseCase> { IsBirdOfTheDayUseCaseFactory(this, it) }

    // Built from the startup context plus one dependency resolved by type, and bound to the
    // GetBirdUseCase interface only.
    single<GetBirdUseCase> { GetBirdUseCaseImpl(androidContext(), get()) }

    single<GetObsDateUseCase> { ObsDateUseCaseDefinition(this, it) }


    // AppTrackingViewModel and AccountAppTrackingViewModel are separate bindings; each screen asks
    // for one of the two types and gets its own instance.
    viewModel<AppTrackingViewModel> { AppTrackingViewModelFactory(this, it) }
    viewModel<AccountAppTrackingViewModel> { AccountAppTrackingViewModelFactory(this, it) }

    viewModel<ShareBirdViewModel> { ShareBirdViewModelFactory(this, it) }

    single<ShowLifeListBubbleUseCase> { ShowLifeListBubbleUseCaseFactory(this, it) }




    // Single use case shared by the suggestions view model on the next line and any other
    // consumer.
    single<GetLifeListSuggestionsUseCase> { GetLifeListSuggestionsUseCaseFactory(this, it) }

    viewModel<LifeListSuggestionsViewModel> { LifeListSuggestionsViewModelFactory(this, it) }

    single<ShowLifeListModalUseCase> { ShowLifeListModalUseCaseDefinition(this, it) }

    // Last app entry; like the rest, it is built only when first requested.
    single<GetBirdImageUseCase> { GetBirdImageUseCaseDefinition(this, it) }
}

/**
 * Classic identification bindings. The view models receive the Application from
 * androidApplication(), which throws if the context registered at startup is not an Application.
 */
val classicId = module {

    // Five dependencies, each resolved from its constructor parameter's type against every loaded
    // module.
    viewModel { ClassicIdViewModel(androidApplication(), get(), get(), get(), get(), get()) }

    // Takes only the Application; no other binding needs to exist for it to be built.
    viewModel { BirdIdResultsViewModel(androidApplication()) }

    // Two dependencies resolved by type; bound under the interface only, so consumers must request
    // IdentifyBirdsUseCase.
    single<IdentifyBirdsUseCase> { IdentifyBirdsUseCaseImpl(get(), get()) }

}

/**
 * Two singles with no Koin-resolved dependencies; one needs only the startup context.
 */
val nuggetsSupport = module {

    // Single, so every consumer gets the same provider instance for the life of the container.
    single<Media3CacheDataSourceFactoryProvider> { Media3CacheDataSourceFactoryProviderImpl(androidContext()) }
    // Built with no arguments and bound to the NuggetBaseUrlProvider interface.
    single<NuggetBaseUrlProvider> { NuggetBaseUrlProviderImpl() }

}

/**
 * Photo identification bindings, plus address, registration, default-bird and authentication
 * entries that share this module.
 */
val photoIdSupport = module {

    // Application plus five dependencies, each resolved by its constructor parameter type.
    viewModel {
        PhotoIdViewModel(
            androidApplication(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Needs only the startup context; bound to the interface.
    single<SaveCroppedImageUseCase> { SaveCroppedImageUseCaseImpl(androidContext()) }

    // Built with no arguments and shared as a single.
    single<GetCachedPhotoIdManifestUseCase> { GetCachedPhotoIdManifestUseCaseImpl() }

    // factory, so each request builds a new ClassifyPhotoUseCaseImpl from the context and three
    // dependencies resolved by type; instances are not shared between consumers.
    factory<ClassifyPhotoUseCase> { ClassifyPhotoUseCaseImpl(androidContext(), get(), get(), get()) }

    single<GetAddressUseCase> { GetAddressUseCaseImpl(androidContext()) }

    // One dependency resolved by type, then bound to GetLocationNameUseCase only.
    single<GetLocationNameUseCase> { GetLocationNameUseCaseImpl(get()) }

    // One dependency resolved by type.
    viewModel { RegistrationViewModel(get()) }

    single<InstallDefaultBirdUseCase> { InstallDefaultBirdUseCaseImpl(androidContext()) }

    // Two dependencies resolved by type; as a single, the interactor is built once and shared.
    single<DefaultBirdOfTheDayInteractor> { DefaultBirdOfTheDayInteractorImpl(get(), get()) }

    single<UserEmailInteractor> { UserEmailInteractorImpl(androidContext()) }


    // Needs only the startup context and is shared as a single.
    single<AuthenticateUseCase> { AuthenticateUseCaseImpl(androidContext()) }

    // Application plus two dependencies resolved by type, one instance per owner.
    viewModel { AuthenticationViewModel(androidApplication(), get(), get()) }

}
