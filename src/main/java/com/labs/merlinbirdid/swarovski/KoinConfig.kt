/*
 * Declares one Koin module that binds each interface to its implementation and registers the view
 * models for the settings, binocular and camera screens. Nothing is built when the module loads:
 * Koin creates a single on its first request and then reuses it, and it creates a view model for
 * each owner that asks. Each get() is resolved by the type of its constructor parameter, so that
 * type needs a binding in this module or in another module loaded with it. Declaration order here
 * doesn't matter.
 */
package com.labs.merlinbirdid.swarovski

import com.labs.merlinbirdid.usecase.DecorateWithAbundanceUseCase
import com.labs.merlinbirdid.usecase.DecorateWithAbundanceUseCaseImpl
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsViewModel
import com.labs.merlinbirdid.swarovski.dg.DgViewModel
import com.labs.merlinbirdid.swarovski.falke.FalkeViewModel
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.FalkePhotoIdResultsViewModel
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.ClassifyFalkePhotoUseCase
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.ClassifyFalkePhotoUseCaseImpl
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdWithMediaUseCase
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdWithMediaUseCaseImpl
import com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase.BuildFalkeIdDtoUseCaseImpl
import com.labs.merlinbirdid.swarovski.falke.service.notification.FalkeNotificationManager
import com.labs.merlinbirdid.swarovski.falke.service.notification.FalkeNotificationManagerImpl
import com.labs.merlinbirdid.swarovski.settings.dg.UpdateDgConnectionHistoryUseCase
import com.labs.merlinbirdid.swarovski.settings.dg.UpdateDgConnectionHistoryUseCaseImpl
import com.labs.merlinbirdid.swarovski.settings.falke.UpdateFalkeConnectionHistoryUseCase
import com.labs.merlinbirdid.swarovski.settings.falke.UpdateFalkeConnectionHistoryUseCaseImpl
import com.labs.merlinbirdid.swarovski.dg.images.SetImageDisplayedUseCase
import com.labs.merlinbirdid.swarovski.dg.images.SetImageDisplayedUseCaseImpl
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryViewModel
import com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase.PhotoLibraryInteractor
import com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase.PhotoLibraryInteractorImpl
import com.labs.merlinbirdid.swarovski.falke.service.delegate.FalkeConnectionDelegate
import com.labs.merlinbirdid.swarovski.falke.service.delegate.SettingsInfoDelegate
import com.labs.merlinbirdid.swarovski.falke.service.delegate.TaxonomyDelegate
import com.labs.merlinbirdid.swarovski.falke.service.delegate.impl.FalkeConnectionDelegateImpl
import com.labs.merlinbirdid.swarovski.falke.service.delegate.impl.SettingsInfoDelegateImpl
import com.labs.merlinbirdid.swarovski.falke.service.delegate.impl.TaxonomyDelegateImpl
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractor
import com.labs.merlinbirdid.swarovski.settings.DeviceActivationInteractorImpl
import com.labs.merlinbirdid.swarovski.settings.SwarovskiOnBoardingInteractor
import com.labs.merlinbirdid.swarovski.settings.SwarovskiOnBoardingInteractorImpl
import com.labs.merlinbirdid.swarovski.settings.dg.ActivateDgUseCase
import com.labs.merlinbirdid.swarovski.settings.dg.ActivateDgUseCaseImpl
import com.labs.merlinbirdid.swarovski.settings.falke.ActivateFalkeUseCase
import com.labs.merlinbirdid.swarovski.settings.falke.ActivateFalkeUseCaseImpl
import com.labs.merlinbirdid.swarovski.settings.repository.SwarovskiSettingsRepository
import com.labs.merlinbirdid.swarovski.settings.repository.SwarovskiSettingsRepositoryImpl

import edu.nornedor.birds.falke.photolibrary.usecase.BuildFalkeIdDtoUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.DeleteImportedPhotoUseCase
import edu.nornedor.birds.falke.photolibrary.usecase.DeleteImportedPhotoUseCaseImpl
import edu.nornedor.birds.falke.picture.FalkeMediaInteractor
import edu.nornedor.birds.falke.picture.FalkeMediaInteractorImpl
import edu.nornedor.birds.falke.picture.GetLatestDownloadedPictureUseCase
import edu.nornedor.birds.falke.picture.GetLatestDownloadedPictureUseCaseImpl

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The app side of the optics devices: device settings and activation, the binocular's photo library
 * and service delegates, the camera's received pictures. The device SDK and the binocular's data
 * layer are in the falke module (edu.nornedor.birds.falke).
 */
val swarovski = module {
    // androidContext() is the context Koin was started with, and asking for it fails if the app
    // started Koin without one.
    single<SwarovskiSettingsRepository> { SwarovskiSettingsRepositoryImpl(androidContext()) }
    single<ActivateDgUseCase> { ActivateDgUseCaseImpl(get()) }
    single<ActivateFalkeUseCase> { ActivateFalkeUseCaseImpl(get()) }
    // Two get() calls, one for each constructor parameter, each filled by its declared type.
    // Adding a parameter means adding a get() here, and a missing binding only shows as an error
    // when the object is first requested.
    single<DeviceActivationInteractor> { DeviceActivationInteractorImpl(get(), get()) }
    single<SwarovskiOnBoardingInteractor> { SwarovskiOnBoardingInteractorImpl(get()) }
    // Unlike the singles above, a view model lives as long as the activity or fragment that
    // requested it. androidApplication() needs the context given to Koin to be an Application.
    viewModel { SwarovskiSettingsViewModel(androidApplication(), get(), get(), get(), get()) }

    // Binocular
    single<DeleteImportedPhotoUseCase> { DeleteImportedPhotoUseCaseImpl(get()) }
    // Four dependencies resolved by type. Every other object that asks for the same types gets the
    // same single instances.
    single<PhotoLibraryInteractor> { PhotoLibraryInteractorImpl(get(), get(), get(), get()) }
    viewModel { FalkePhotoLibraryViewModel(androidApplication(), get()) }
    // A single lives as long as the Koin container, so it is given the context Koin was started
    // with and not a screen's context.
    single<FalkeMediaInteractor> { FalkeMediaInteractorImpl(androidContext(), get()) }
    single<GetLatestDownloadedPictureUseCase> { GetLatestDownloadedPictureUseCaseImpl(get()) }
    single<FalkeConnectionDelegate> { FalkeConnectionDelegateImpl(get()) }
    single<SettingsInfoDelegate> { SettingsInfoDelegateImpl(get()) }
    single<TaxonomyDelegate> { TaxonomyDelegateImpl(get()) }
    single<FalkeNotificationManager> { FalkeNotificationManagerImpl(androidContext()) }
    // Takes no dependencies, so this binding just shares one instance.
    single<UpdateFalkeConnectionHistoryUseCase> { UpdateFalkeConnectionHistoryUseCaseImpl() }
    viewModel { FalkeViewModel(androidApplication(), get(), get()) }
    // The interface comes from the falke module and the implementation from this app, so code in
    // that module gets this implementation through Koin.
    single<BuildFalkeIdDtoUseCase> { BuildFalkeIdDtoUseCaseImpl(get()) }
    single<GetBirdWithMediaUseCase> { GetBirdWithMediaUseCaseImpl(androidContext(), get()) }
    single<ClassifyFalkePhotoUseCase> { ClassifyFalkePhotoUseCaseImpl(get(), get(), get()) }
    // Bound in this module, so any screen that resolves it needs this module loaded.
    single<DecorateWithAbundanceUseCase> { DecorateWithAbundanceUseCaseImpl(get()) }
    // Six dependencies, each resolved by type; the use cases among them are the same single
    // instances bound above.
    viewModel { FalkePhotoIdResultsViewModel(get(), get(), get(), get(), get(), get()) }

    // Camera
    single<SetImageDisplayedUseCase> { SetImageDisplayedUseCaseImpl(androidContext()) }
    // Takes no dependencies, like the binocular's connection-history use case, so this binding
    // just shares one instance.
    single<UpdateDgConnectionHistoryUseCase> { UpdateDgConnectionHistoryUseCaseImpl() }
    // Three dependencies resolved by type, after the Application.
    viewModel { DgViewModel(androidApplication(), get(), get(), get()) }
}
