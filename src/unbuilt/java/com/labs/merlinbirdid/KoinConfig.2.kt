/*
 * Declares three Koin modules that tell the dependency container how to build the app's view
 * models and use cases. Each get() is resolved by the type of the constructor parameter it fills,
 * at the moment that instance is first created. Every requested type must therefore be bound in
 * some loaded module, or resolution fails at runtime. androidContext() and androidApplication()
 * only work once Koin has been started with an Android context.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.auth.AuthenticateUseCase
import com.labs.merlinbirdid.auth.AuthenticateUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCaseImpl
import com.labs.merlinbirdid.core.location.usecase.GetLocationNameUseCase
import com.labs.merlinbirdid.core.location.usecase.GetLocationNameUseCaseImpl
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.InstallDefaultBirdUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.InstallDefaultBirdUseCaseImpl
import edu.nornedor.birds.merlin.id.classic.ui.ClassicIdViewModel
import edu.nornedor.birds.merlin.id.classic.usecase.IdentifyBirdsUseCase
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdViewModel
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache.Media3CacheDataSourceFactoryProvider
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache.Media3CacheDataSourceFactoryProviderImpl
import edu.nornedor.birds.merlin.onboarding.email.ui.RegistrationViewModel
import edu.nornedor.birds.merlin.onboarding.email.usecase.UserEmailInteractor
import edu.nornedor.birds.merlin.onboarding.email.usecase.UserEmailInteractorImpl
import edu.nornedor.birds.merlin.usecase.photoid.ClassifyPhotoUseCase
import edu.nornedor.birds.merlin.usecase.photoid.ClassifyPhotoUseCaseImpl
import edu.nornedor.birds.merlin.usecase.photoid.SaveCroppedImageUseCase
import edu.nornedor.birds.merlin.usecase.photoid.SaveCroppedImageUseCaseImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val classicId = module {

    viewModel { ClassicIdViewModel(get()) }

    viewModel { BirdIdResultsViewModel(get()) }

    // Bound under its own class rather than an interface, as one shared instance that is created
    // lazily on first request.
    single { IdentifyBirdsUseCase(get(), get()) }

}

val nuggetsSupport = module {

    // Bound to the interface type, so injection points must request
    // Media3CacheDataSourceFactoryProvider, not the Impl.
    single<Media3CacheDataSourceFactoryProvider> { Media3CacheDataSourceFactoryProviderImpl(androidContext()) }

}

val photoIdSupport = module {

    viewModel {
        // The five get() calls are matched to PhotoIdViewModel's parameter types, not to their
        // position among the bindings below.
        PhotoIdViewModel(
            androidApplication(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single<SaveCroppedImageUseCase> { SaveCroppedImageUseCaseImpl(androidContext()) }

    // Unlike single, factory builds a new instance on every injection, so consumers share no state
    // through it.
    factory<ClassifyPhotoUseCase> { ClassifyPhotoUseCaseImpl(androidContext(), get(), get(), get()) }

    single<GetAddressUseCase> { GetAddressUseCaseImpl(androidContext()) }

    // Receives the GetAddressUseCase single above; order within a module doesn't matter, because
    // lookup happens lazily.
    single<GetLocationNameUseCase> { GetLocationNameUseCaseImpl(get()) }

    viewModel { RegistrationViewModel(get()) }

    single<UserEmailInteractor> { UserEmailInteractorImpl(androidContext()) }

    single<InstallDefaultBirdUseCase> { InstallDefaultBirdUseCaseImpl(androidContext()) }

    single<AuthenticateUseCase> { AuthenticateUseCaseImpl(androidContext()) }

    // androidApplication() requires Koin to be started with an Application as its context.
    viewModel { AuthenticationViewModel(androidApplication(), get(), get()) }

}
