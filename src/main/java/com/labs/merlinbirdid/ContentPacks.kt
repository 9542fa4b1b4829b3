/*
 * A Koin module that wires the region-pack, offline-birds, content-host, nearby-places,
 * language-change and top-likely-birds services. Each single is built lazily on first request and
 * then reused app-wide. Each viewModel is built per ViewModel owner. Every get() is resolved by
 * the parameter type of the constructor it fills, so declaration order within the module does not
 * matter. Each requested type must have exactly one matching definition among the loaded modules,
 * or creation fails when it is first requested. The one piece of shared mutable state is the named
 * coroutine scope, passed to several use cases, a repository and a view model.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.analytics.idtext.IdTextAnalytics
import edu.nornedor.birds.merlin.analytics.idtext.impl.IdTextAnalyticsImpl
import edu.nornedor.birds.merlin.analytics.species_packs.RegionPackAnalytics
import edu.nornedor.birds.merlin.analytics.species_packs.SpeciesPacksAnalytics
import edu.nornedor.birds.merlin.analytics.species_packs.impl.SpeciesPacksAnalyticsImpl
import edu.nornedor.birds.merlin.content.ContentBaseUrlProvider
import edu.nornedor.birds.merlin.content.api.ContentApiUrlProvider
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepositoryImpl
import edu.nornedor.birds.merlin.packs.data.manifest.download.usecase.FetchManifestUseCase
import edu.nornedor.birds.merlin.packs.data.manifest.download.usecase.FetchManifestUseCaseImpl
import edu.nornedor.birds.merlin.packs.data.manifest.repository.RegionPackManifest
import edu.nornedor.birds.merlin.packs.data.manifest.repository.RegionPackManifestImpl
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepositoryImpl
import edu.nornedor.birds.merlin.packs.data.updates.RegionPackUpdateRepository
import edu.nornedor.birds.merlin.packs.data.updates.RegionPackUpdateRepositoryImpl
import edu.nornedor.birds.merlin.packs.data.updates.api.RegionPackUpdateApiClient
import edu.nornedor.birds.merlin.packs.data.updates.api.RegionPackUpdateApiClientImpl
import edu.nornedor.birds.merlin.packs.migration.usecase.CacheAllPackImagesUseCase
import edu.nornedor.birds.merlin.packs.migration.usecase.CacheAllPackImagesUseCaseImpl
import edu.nornedor.birds.merlin.packs.ui.detail.RegionPackDetailsViewModel
import edu.nornedor.birds.merlin.packs.ui.list.PackListViewModel
import edu.nornedor.birds.merlin.packs.ui.offline.OfflineBirdsViewModel
import edu.nornedor.birds.merlin.packs.usecase.CacheRegionPackImageUseCase
import edu.nornedor.birds.merlin.packs.usecase.CacheRegionPackImageUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.CancelRegionPackDownloadUseCase
import edu.nornedor.birds.merlin.packs.usecase.CancelRegionPackDownloadUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.ClearCacheUseCase
import edu.nornedor.birds.merlin.packs.usecase.ClearCacheUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.DeleteExtendedContentUseCase
import edu.nornedor.birds.merlin.packs.usecase.DeleteExtendedContentUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.DeleteRegionPackImageUseCase
import edu.nornedor.birds.merlin.packs.usecase.DeleteRegionPackImageUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.DeleteRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.DeleteRegionPackUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.DownloadRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.DownloadRegionPackUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.GetDatabaseRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetDatabaseRegionPackUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.GetManifestRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetManifestRegionPackUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.GetOfflinePacksUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetOfflinePacksUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.GetRegionPackStateUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetRegionPackStateUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.RegionPackAnalyticsImpl
import edu.nornedor.birds.merlin.packs.usecase.ShowOfflineIntroModalUseCase
import edu.nornedor.birds.merlin.packs.usecase.ShowOfflineIntroModalUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.UpdateRegionPackTimestampUseCase
import edu.nornedor.birds.merlin.packs.usecase.UpdateRegionPackTimestampUseCaseImpl
import edu.nornedor.birds.merlin.packs.usecase.UpdateRegionPacksUseCase
import edu.nornedor.birds.merlin.packs.usecase.UpdateRegionPacksUseCaseImpl
import edu.nornedor.birds.merlin.places.api.config.PlacesApiUrlProvider
import edu.nornedor.birds.merlin.usecase.packs.GetAvailableRegionPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetAvailableRegionPacksUseCaseImpl
import edu.nornedor.birds.merlin.usecase.packs.GetLegacyPackUserUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetLegacyPackUserUseCaseImpl
import edu.nornedor.birds.merlin.toplikely.repository.TopLikelySpeciesRepository
import edu.nornedor.birds.merlin.toplikely.repository.TopLikelySpeciesRepositoryImpl
import edu.nornedor.birds.merlin.toplikely.usecase.DownloadTopLikelyBirdsUseCase
import edu.nornedor.birds.merlin.toplikely.usecase.DownloadTopLikelyBirdsUseCaseImpl
import edu.nornedor.birds.merlin.usecase.language.AppLanguageChangeContentUpdatesUseCase
import edu.nornedor.birds.merlin.usecase.language.AppLanguageChangeContentUpdatesUseCaseImpl
import edu.nornedor.birds.merlin.usecase.places.GetNearbyPlacesUseCase
import edu.nornedor.birds.merlin.usecase.places.GetNearbyPlacesUseCaseImpl
import edu.nornedor.birds.merlin.usecase.url.ContentApiUrlProviderImpl
import edu.nornedor.birds.merlin.usecase.url.ContentBaseUrlProviderImpl
import edu.nornedor.birds.merlin.usecase.url.PlacesApiUrlProviderImpl
import edu.nornedor.birds.merlin.usecase.url.RegionalPacksBaseUrlProvider
import edu.nornedor.birds.merlin.usecase.url.RegionalPacksBaseUrlProviderImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Region packs, offline birds and the content hosts they download from: the content,
 * regional-packs and places base URLs, the application-wide IO scope ("appScope") that the content module
 * asks for, the batch download records, the pack and ID-text analytics, the nearby-places use case, the content
 * updates of a new app language and the prefetch of the top likely birds.
 */
val contentPacks = module {

    // SupervisorJob lets one failing child coroutine fail without cancelling the scope or its
    // siblings, and Dispatchers.IO runs that work off the main thread. Because it is a single,
    // cancelling this scope would stop work for every holder at once.
    single(named("appScope")) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    // hosts
    single<ContentApiUrlProvider> { ContentApiUrlProviderImpl() }
    // The host providers take no dependencies, so each is created on first injection with nothing
    // else resolved.
    single<ContentBaseUrlProvider> { ContentBaseUrlProviderImpl() }
    single<RegionalPacksBaseUrlProvider> { RegionalPacksBaseUrlProviderImpl() }
    single<PlacesApiUrlProvider> { PlacesApiUrlProviderImpl() }

    // species pack batches and analytics
    single<BatchDownloadsRepository> { BatchDownloadsRepositoryImpl(androidContext()) }
    // The pack and ID-text analytics are built with no arguments and shared as singletons.
    single<SpeciesPacksAnalytics> { SpeciesPacksAnalyticsImpl() }
    single<IdTextAnalytics> { IdTextAnalyticsImpl() }
    // get() here resolves whatever type the RegionPackAnalyticsImpl constructor declares. The
    // constructor's signature fixes which definition is used, not the position of this line.
    single<RegionPackAnalytics> { RegionPackAnalyticsImpl(get()) }

    // region pack data
    single<RegionPackRepository> { RegionPackRepositoryImpl(androidContext()) }
    // androidContext() supplies the application context given to Koin at startup, not an Activity,
    // so these singletons can hold it for the life of the process.
    single<FetchManifestUseCase> { FetchManifestUseCaseImpl(androidContext(), get(), get()) }
    single<RegionPackManifest> { RegionPackManifestImpl(androidContext(), get()) }
    single<RegionPackUpdateApiClient> { RegionPackUpdateApiClientImpl() }
    // The update repository and the update API client above are both singletons, so every consumer
    // of either sees the same instance.
    single<RegionPackUpdateRepository> { RegionPackUpdateRepositoryImpl(get()) }

    // region pack use cases
    single<CacheRegionPackImageUseCase> { CacheRegionPackImageUseCaseImpl(androidContext(), get()) }
    // Each get() on these use-case lines is matched by type against the definitions in this and
    // other loaded modules. Adding a second definition of one of those types would make resolution
    // ambiguous.
    single<CacheAllPackImagesUseCase> { CacheAllPackImagesUseCaseImpl(get(), get()) }
    single<CancelRegionPackDownloadUseCase> { CancelRegionPackDownloadUseCaseImpl(androidContext(), get()) }
    single<ClearCacheUseCase> { ClearCacheUseCaseImpl(get()) }
    single<DeleteExtendedContentUseCase> { DeleteExtendedContentUseCaseImpl(get(), get()) }
    single<DeleteRegionPackImageUseCase> { DeleteRegionPackImageUseCaseImpl(get()) }
    single<DeleteRegionPackUseCase> { DeleteRegionPackUseCaseImpl(get(), get(), get()) }
    // Four dependencies are resolved by type. Like the other singles, the use case is created only
    // when something first asks for it.
    single<DownloadRegionPackUseCase> { DownloadRegionPackUseCaseImpl(get(), get(), get(), get()) }
    single<GetDatabaseRegionPackUseCase> { GetDatabaseRegionPackUseCaseImpl(get()) }
    single<GetManifestRegionPackUseCase> { GetManifestRegionPackUseCaseImpl(get()) }
    single<GetOfflinePacksUseCase> { GetOfflinePacksUseCaseImpl(get()) }
    // It combines the application context with two type-resolved dependencies, and every screen
    // asking for pack state shares the one instance.
    single<GetRegionPackStateUseCase> { GetRegionPackStateUseCaseImpl(androidContext(), get(), get()) }
    single<ShowOfflineIntroModalUseCase> { ShowOfflineIntroModalUseCaseImpl(androidContext()) }
    single<UpdateRegionPackTimestampUseCase> { UpdateRegionPackTimestampUseCaseImpl(androidContext()) }
    single<UpdateRegionPacksUseCase> {
        // The scope must be fetched with named("appScope") because it is registered only under
        // that qualifier, and a plain get() of CoroutineScope would not match it. The remaining
        // five arguments are resolved by type.
        UpdateRegionPacksUseCaseImpl(get(named("appScope")), get(), get(), get(), get(), get())
    }
    single<GetAvailableRegionPacksUseCase> { GetAvailableRegionPacksUseCaseImpl(get()) }
    // Only the application context is needed, so building this use case never triggers another
    // definition.
    single<GetLegacyPackUserUseCase> { GetLegacyPackUserUseCaseImpl(androidContext()) }

    // where to see a species nearby
    single<GetNearbyPlacesUseCase> { GetNearbyPlacesUseCaseImpl(get(named("appScope")), androidContext(), get(), get()) }

    // content of a new app language (SystemLocaleChangedReceiver's work)
    single<AppLanguageChangeContentUpdatesUseCase> {
        // The long-lived app scope is passed in so that content updates for a new language are not
        // tied to any screen's lifetime.
        AppLanguageChangeContentUpdatesUseCaseImpl(androidContext(), get(), get(named("appScope")))
    }

    // prefetch of the top likely birds (DownloadTopLikelyBirdsWorker; GetNearbySpeciesUseCase is in KoinConfig.kt)
    single<TopLikelySpeciesRepository> { TopLikelySpeciesRepositoryImpl(androidContext(), get(named("appScope"))) }
    // Five type-resolved dependencies. This use case and TopLikelySpeciesRepository above are both
    // singletons, so every caller works on the same instances.
    single<DownloadTopLikelyBirdsUseCase> { DownloadTopLikelyBirdsUseCaseImpl(get(), get(), get(), get(), get()) }

    // screens
    viewModel { PackListViewModel(get(), get(), get(), get()) }
    // A viewModel definition gives each ViewModel owner its own instance, kept across
    // configuration changes.
    viewModel {
        // androidApplication() supplies the Application object itself. The shared app scope comes
        // next, so work started there can outlive this view model.
        RegionPackDetailsViewModel(
            androidApplication(), get(named("appScope")),
            get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
    // All ten arguments are matched by the constructor's parameter types, so reordering this list
    // changes nothing unless the constructor changes.
    viewModel { OfflineBirdsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
