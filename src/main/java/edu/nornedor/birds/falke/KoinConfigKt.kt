/*
 * Declares the Koin module that wires the device communication stack and the photo library
 * together as shared singletons. Every definition here is a `single`, so each object is built on
 * its first lookup and then reused. `get()` resolves each constructor argument by type from the
 * same container, so the order of declarations inside the module does not matter. The comm API is
 * the root: the media client is built from it, and the comm manager combines that client with the
 * Bluetooth manager and the settings and connection interactors. The photo use cases sit on one
 * shared repository and reuse each other's singletons. `androidContext()` only works if an Android
 * context was supplied when Koin was started.
 */
@file:JvmName("KoinConfigKt")

package edu.nornedor.birds.falke

import com.pelberio.comm.BaseSOCommOutsideAPI
import com.pelberio.comm.SOCommDeviceCommunication
import com.pelberio.comm.SOCommDeviceFileNameParser
import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.SOCommOutsideAPIBuilder
import com.pelberio.comm.media.MediaFileNameHandler
import com.pelberio.comm.media.MediaType
import com.pelberio.comm.media.SOCommMediaClientBuilder

import edu.nornedor.birds.swarovski.falke.definitions.MerlinContext

import edu.nornedor.birds.falke.bluetooth.AndroidRxBluetoothAdministrationManager
import edu.nornedor.birds.falke.bluetooth.RxBluetoothAdministrationManager
import edu.nornedor.birds.falke.connection.FalkeConnectionInteractor
import edu.nornedor.birds.falke.connection.FalkeConnectionInteractorImpl
import edu.nornedor.birds.falke.photolibrary.repository.PhotoLibraryRepository
import edu.nornedor.birds.falke.photolibrary.repository.PhotoLibraryRepositoryImpl
import edu.nornedor.birds.falke.photolibrary.usecase.DownloadAllPhotosUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.DownloadAllPhotosUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.GetCachedThumbnailUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetCachedThumbnailUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.GetImportedPhotosUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetImportedPhotosUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.GetNonImportedPhotosUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetNonImportedPhotosUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.GetNumberRemoteThumbnailsUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.GetNumberRemoteThumbnailsUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.ParseFalkeIdResultUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.ParseFalkeIdResultUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.ParseMetadataUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.ParseMetadataUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.SaveThumbnailUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.SaveThumbnailUseCaseImpl
import edu.nornedor.birds.falke.photolibrary.usecase.SortByTimestampUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.SortByTimestampUseCaseImpl
import edu.nornedor.birds.falke.picture.DeleteTemporaryFalkeThumbnailsUseCase
import edu.nornedor.birds.falke.picture.DeleteTemporaryFalkeThumbnailsUseCaseImpl
import edu.nornedor.birds.falke.picture.repository.ThumbnailRepository
import edu.nornedor.birds.falke.picture.repository.ThumbnailRepositoryImpl
import edu.nornedor.birds.falke.settings.DeviceNameInteractor
import edu.nornedor.birds.falke.settings.DeviceNameInteractorImpl
import edu.nornedor.birds.falke.settings.FalkeSettingsInteractor
import edu.nornedor.birds.falke.settings.FalkeSettingsInteractorImpl
import edu.nornedor.birds.falke.steeringapp.GetSteeringAppInfoUseCase
import edu.nornedor.birds.falke.steeringapp.GetSteeringAppInfoUseCaseImpl

import io.reactivex.Completable

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

import timber.log.Timber

val falke = module {
    // Library logs go to Timber under the library's own tag, at debug, warning and error level.
    // After building, each listed dynamic context is registered. `merge` subscribes to all
    // registration Completables together, and `blockingAwait` holds the thread doing the first
    // lookup until every one finishes. No consumer ever receives an API whose contexts are still
    // registering. If any registration errors, `blockingAwait` rethrows, Koin fails to create this
    // singleton, and every definition that depends on it fails too.
    single {
        SOCommOutsideAPIBuilder(androidContext())
            .debugLogs { tag, s -> Timber.tag(tag).d(s) }
            .warningLogs { tag, s -> Timber.tag(tag).w(s) }
            .errorLogs { tag, s -> Timber.tag(tag).e(s) }
            .apiKey("YOUR_API_KEY")
            .build().also { outsideApi ->
                Completable.merge(listOf(MerlinContext).map {
                    outsideApi.registerDynamicContext(it)
                }).blockingAwait()
            }
    } // App uses one comm API instance for all comm implementations

    // The Bluetooth manager injected here is the same instance the connection interactor receives.
    // The media client is the one configured below.
    single <FalkeCommManager> {
        FalkeCommManagerImpl(
            bluetoothAdministrationManager = get(),
            mediaClient = get(),
            falkeSettingsInteractor = get(),
            falkeConnectionInteractor = get()
        )
    }

    // Looks up the comm API by the `SOCommOutsideAPI` type and casts it to `BaseSOCommOutsideAPI`.
    // The cast throws `ClassCastException` at first resolution if the built instance is not of
    // that class. The client is restricted to pictures and the given folder name. It takes its
    // file name handling from the `MediaFileNameHandler` singleton.
    single {
        SOCommMediaClientBuilder(androidContext())
            .deviceCommunication(
                SOCommDeviceCommunication(get<SOCommOutsideAPI>() as BaseSOCommOutsideAPI))
            .mediaFileNameHandler(get())
            .mediaType(MediaType.Picture)
            .folderName("AX VISIO")
            .debugLogs { tag, s -> Timber.tag(tag).d(s) }
            .warningLogs { tag, s -> Timber.tag(tag).w(s) }
            .errorLogs { tag, s -> Timber.tag(tag).e(s) }
            .build()
    }

    // One parser-backed handler instance, injected into the media client above.
    single { MediaFileNameHandler(SOCommDeviceFileNameParser()) }
    single<FalkeSettingsInteractor> { FalkeSettingsInteractorImpl(get()) }
    // Receives the same `RxBluetoothAdministrationManager` singleton as the comm manager, so both
    // operate on one object.
    single<FalkeConnectionInteractor> {
        FalkeConnectionInteractorImpl(
            context = androidContext(),
            sdk = get(),
            deviceNameInteractor = get(),
            bluetoothAdministrationManager = get()
        )
    }

    single<ParseFalkeIdResultUseCase> {
        ParseFalkeIdResultUseCaseImpl(androidContext())
    }

    // Bluetooth
    single<RxBluetoothAdministrationManager> { AndroidRxBluetoothAdministrationManager(androidContext()) }

    single<DeviceNameInteractor> { DeviceNameInteractorImpl(androidContext()) }

    // The save-thumbnail and delete-temporary-thumbnails use cases below both resolve this one
    // repository instance.
    single <ThumbnailRepository> { ThumbnailRepositoryImpl(androidContext()) }

    single <SaveThumbnailUseCase> { SaveThumbnailUseCaseImpl(get()) }
    single <DeleteTemporaryFalkeThumbnailsUseCase> { DeleteTemporaryFalkeThumbnailsUseCaseImpl(get()) }

    single <GetSteeringAppInfoUseCase> { GetSteeringAppInfoUseCaseImpl(androidContext()) }

    // Photo Library
    single <PhotoLibraryRepository> { PhotoLibraryRepositoryImpl(get()) }

    // The imported and non-imported photo queries share the same repository, parse, sort and
    // metadata singletons. As a result, they sort and parse photos with identical instances.
    single<GetImportedPhotosUseCase> {
        GetImportedPhotosUseCaseImpl(
            repository = get(),
            parseIdResultUseCase = get(),
            buildFalkeIdDtoUseCase = get(),
            sortUseCase = get(),
            getMetadataUseCase = get()
        )
    }
    // Differs from the imported query only by also taking the save-thumbnail and cached-thumbnail
    // use cases.
    single<GetNonImportedPhotosUseCase> {
        GetNonImportedPhotosUseCaseImpl(
            repository = get(),
            parseIdResultUseCase = get(),
            buildFalkeIdDtoUseCase = get(),
            saveThumbnailUseCase = get(),
            getCachedThumbnailUseCase = get(),
            sortUseCase = get(),
            getMetadataUseCase = get()
        )
    }
    // Wraps the same `PhotoLibraryRepository` singleton that the photo queries and the
    // cached-thumbnail use case use.
    single<DownloadAllPhotosUseCase> {
        DownloadAllPhotosUseCaseImpl(repository = get())
    }
    single<GetNumberRemoteThumbnailsUseCase> {
        GetNumberRemoteThumbnailsUseCaseImpl(get())
    }
    single<GetCachedThumbnailUseCase> {
        GetCachedThumbnailUseCaseImpl(repository = get())
    }
    // Built with no dependencies, so one instance serves both photo queries.
    single<SortByTimestampUseCase> { SortByTimestampUseCaseImpl() }
    single<ParseMetadataUseCase> { ParseMetadataUseCaseImpl(androidContext()) }
}
