/*
 * Declares a Koin module that wires photo identification, location naming, email registration,
 * default bird-of-the-day setup and authentication. Each interface is bound to a concrete
 * implementation, and every constructor argument is resolved with get() by type from the modules
 * loaded alongside this one.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.auth.AuthenticateUseCase
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetLocationNameUseCase
import edu.nornedor.birds.merlin.authentication.ui.AuthenticationViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.DefaultBirdOfTheDayInteractor
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.DefaultBirdOfTheDayInteractorImpl
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.InstallDefaultBirdUseCase
import edu.nornedor.birds.merlin.id.photo.ui.PhotoIdViewModel
import edu.nornedor.birds.merlin.onboarding.email.ui.RegistrationViewModel
import edu.nornedor.birds.merlin.onboarding.email.usecase.UserEmailInteractor
import edu.nornedor.birds.merlin.usecase.photoid.ClassifyPhotoUseCase
import edu.nornedor.birds.merlin.usecase.photoid.SaveCroppedImageUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal fun photoIdSupport() = module {
    // viewModel entries follow the requesting component's ViewModel lifecycle, while single
    // entries share one instance across the whole Koin container.
    viewModel { PhotoIdViewModel(get(), get()) }
    single<SaveCroppedImageUseCase> { DefaultSaveCroppedImageUseCase(get()) }
    // factory builds a new ClassifyPhotoUseCase on every resolution, unlike the single bindings
    // around it.
    factory<ClassifyPhotoUseCase> { DefaultClassifyPhotoUseCase(get()) }
    single<GetAddressUseCase> { DefaultGetAddressUseCase(get()) }
    single<GetLocationNameUseCase> { DefaultGetLocationNameUseCase(get()) }
    viewModel { RegistrationViewModel(get(), get()) }
    single<UserEmailInteractor> { DefaultUserEmailInteractor(get(), get()) }
    single<InstallDefaultBirdUseCase> { DefaultInstallDefaultBirdUseCase(get()) }
    single<DefaultBirdOfTheDayInteractor> { DefaultBirdOfTheDayInteractorImpl(get(), get()) }
    // A get() with no matching definition fails only when this object is first requested, not when
    // the module is loaded.
    single<AuthenticateUseCase> { DefaultAuthenticateUseCase(get(), get()) }
    viewModel { AuthenticationViewModel(get(), get()) }
}
