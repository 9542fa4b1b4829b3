/*
 * Koin module that binds the photo-ID classifier and version use case.
 */
package edu.nornedor.birds.photoid

import edu.nornedor.birds.photoid.usecase.GetPhotoIdVersionUseCase
import edu.nornedor.birds.photoid.usecase.GetPhotoIdVersionUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val photoId = module {
    // factory builds a new classifier for each injection, so each holder must shut down its own
    // instance.
    factory<BirdImageClassifier> { PhotoIdClassifier(androidContext()) }
    single<GetPhotoIdVersionUseCase> { GetPhotoIdVersionUseCaseImpl() }
}
