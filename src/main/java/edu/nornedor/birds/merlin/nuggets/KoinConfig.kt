/*
 * Declares the Koin bindings of the nuggets feature, each binding an interface to one
 * implementation. Every entry is a single, so Koin builds it on first request and then hands the
 * same instance to every caller. Each get() argument is resolved by its parameter's type from all
 * started modules, so every required type must be bound somewhere, or resolution fails when that
 * entry is first built. The record, manifest, history and downloads repositories, the API client,
 * the location use case and the cache updater share appScope for their background work.
 */
package edu.nornedor.birds.merlin.nuggets

import edu.nornedor.birds.merlin.nuggets.api.NuggetsApiClient
import edu.nornedor.birds.merlin.nuggets.api.NuggetsApiClientImpl
import edu.nornedor.birds.merlin.nuggets.download.repository.NuggetDownloadsRepository
import edu.nornedor.birds.merlin.nuggets.download.repository.NuggetDownloadsRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.download.usecase.DeleteDownloadedFileUseCase
import edu.nornedor.birds.merlin.nuggets.download.usecase.DeleteDownloadedFileUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.download.usecase.DownloadNuggetUseCase
import edu.nornedor.birds.merlin.nuggets.download.usecase.DownloadNuggetUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.history.repository.NuggetHistoryRepository
import edu.nornedor.birds.merlin.nuggets.history.repository.NuggetHistoryRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.install.usecase.InstallNuggetUseCase
import edu.nornedor.birds.merlin.nuggets.install.usecase.InstallNuggetUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.install.usecase.PreInstallUseCase
import edu.nornedor.birds.merlin.nuggets.install.usecase.PreInstallUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.manifest.usecase.GetNuggetManifestItemUseCase
import edu.nornedor.birds.merlin.nuggets.manifest.usecase.GetNuggetManifestItemUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.manifest.usecase.UpdateNuggetManifestUseCase
import edu.nornedor.birds.merlin.nuggets.manifest.usecase.UpdateNuggetManifestUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.repository.AssetsNuggetsManifestReader
import edu.nornedor.birds.merlin.nuggets.repository.NuggetMediaRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetMediaRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.repository.NuggetRecordRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetRecordRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.repository.NuggetTextRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetTextRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsManifestReader
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsMapper
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsMapperImpl
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.repository.SoundIdNuggetsRepository
import edu.nornedor.birds.merlin.nuggets.repository.SoundIdNuggetsRepositoryImpl
import edu.nornedor.birds.merlin.nuggets.url.GetNuggetUrlUseCase
import edu.nornedor.birds.merlin.nuggets.url.GetNuggetUrlUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.DownloadAndInstallNuggetUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.DownloadAndInstallNuggetUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.GetInstalledNuggetLabelsUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetInstalledNuggetLabelsUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.GetLocationUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetLocationUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.GetNearbySpeciesForNuggetsUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetNearbySpeciesForNuggetsUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetUpdateTimestampUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetUpdateTimestampUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetsUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetsUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.IsNuggetUpToDateUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.IsNuggetUpToDateUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.SetNuggetUpdateTimestampUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.SetNuggetUpdateTimestampUseCaseImpl
import edu.nornedor.birds.merlin.nuggets.usecase.UpdateNuggetCacheUseCase
import edu.nornedor.birds.merlin.nuggets.usecase.UpdateNuggetCacheUseCaseImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The nuggets (ID tips) module that the application starts: manifest, download, install, records and
 * the use cases of the screens. Database and network work runs in one application-wide IO scope.
 * The base URLs (NuggetBaseUrlProvider), the current location and the nearby species of a place
 * come from the modules that own them.
 */
val nuggets = module {

    // Built once when this module is defined and shared by every entry that takes it.
    // SupervisorJob keeps one failing child from cancelling the scope or its other children, and
    // Dispatchers.IO runs the work on the blocking-IO pool.
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // These take only the context from androidContext(), which must have been given to Koin at
    // startup or building them fails.
    single<GetNuggetDirectoryUseCase> { GetNuggetDirectoryUseCaseImpl(androidContext()) }
    single<NuggetDownloadManager> { NuggetDownloadManagerImpl(androidContext()) }

    // records in the app database
    single<NuggetRecordRepository> { NuggetRecordRepositoryImpl(androidContext(), appScope) }
    single<NuggetManifestRepository> { NuggetManifestRepositoryImpl(androidContext(), appScope) }
    single<NuggetHistoryRepository> { NuggetHistoryRepositoryImpl(androidContext(), appScope) }
    single<NuggetDownloadsRepository> { NuggetDownloadsRepositoryImpl(androidContext(), appScope) }
    // Unlike the other record repositories above, this one gets no appScope.
    single<SoundIdNuggetsRepository> { SoundIdNuggetsRepositoryImpl(androidContext()) }

    // nugget contents
    single<NuggetsManifestReader> { AssetsNuggetsManifestReader(androidContext()) }
    single<NuggetMediaRepository> { NuggetMediaRepositoryImpl() }
    // Its single get() resolves the one dependency by its declared type.
    single<NuggetTextRepository> { NuggetTextRepositoryImpl(get()) }
    single<NuggetsMapper> { NuggetsMapperImpl(get()) }
    // Five dependencies, each resolved by the type of the parameter it fills, so the get() calls
    // carry no order of their own; they are the same singleton instances other entries receive.
    single<NuggetsRepository> { NuggetsRepositoryImpl(get(), get(), get(), get(), get()) }

    // manifest from the content API
    single<NuggetsApiClient> { NuggetsApiClientImpl(appScope) }
    // Takes appScope as its first argument, so its work also runs on the shared IO scope.
    single<GetLocationUseCase> { GetLocationUseCaseImpl(appScope, get()) }
    single<GetNuggetManifestItemUseCase> { GetNuggetManifestItemUseCaseImpl(get()) }
    // Three typed dependencies; like every entry, it receives the singletons already built rather
    // than new copies.
    single<UpdateNuggetManifestUseCase> { UpdateNuggetManifestUseCaseImpl(get(), get(), get()) }

    // download and install
    single<GetNuggetUrlUseCase> { GetNuggetUrlUseCaseImpl(get(), get()) }
    single<DownloadNuggetUseCase> { DownloadNuggetUseCaseImpl(androidContext(), get(), get(), get()) }
    single<DeleteDownloadedFileUseCase> { DeleteDownloadedFileUseCaseImpl(androidContext()) }
    single<PreInstallUseCase> { PreInstallUseCaseImpl(get()) }
    // Six dependencies after the context; all must be bound by the time the first caller asks for
    // this single, because that is when it is built.
    single<InstallNuggetUseCase> {
        InstallNuggetUseCaseImpl(androidContext(), get(), get(), get(), get(), get())
    }
    single<IsNuggetUpToDateUseCase> { IsNuggetUpToDateUseCaseImpl(get(), get()) }
    // Depends on other use cases of this module through get(). A cycle among entries could not be
    // resolved, because building either side would need the other first.
    single<DownloadAndInstallNuggetUseCase> { DownloadAndInstallNuggetUseCaseImpl(get(), get(), get()) }

    // cache and timestamps
    single<SetNuggetUpdateTimestampUseCase> { SetNuggetUpdateTimestampUseCaseImpl(androidContext()) }
    // Both timestamp use cases get only the context, so whatever state they share does not pass
    // through Koin.
    single<GetNuggetUpdateTimestampUseCase> { GetNuggetUpdateTimestampUseCaseImpl(androidContext()) }
    single<GetNearbySpeciesForNuggetsUseCase> { GetNearbySpeciesForNuggetsUseCaseImpl(get()) }
    // The widest entry, with seven typed dependencies plus appScope. Building it first also builds
    // every single it needs that does not exist yet.
    single<UpdateNuggetCacheUseCase> {
        UpdateNuggetCacheUseCaseImpl(get(), get(), get(), get(), get(), get(), get(), appScope)
    }

    // the screens' use cases
    single<GetNuggetUseCase> { GetNuggetUseCaseImpl(androidContext(), get(), get(), get(), get(), get()) }
    single<GetNuggetsUseCase> { GetNuggetsUseCaseImpl(androidContext(), get()) }
    single<GetInstalledNuggetLabelsUseCase> { GetInstalledNuggetLabelsUseCaseImpl(get()) }
}
