/*
 * Registers the audio conversion use cases and interactor as Koin singletons, each built once on
 * first request.
 */
package edu.nornedor.birds.merlin.audio.conversion

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val audioConversion = module {
    single<ConversionOutputConfig> { ConversionOutputConfig() }
    // get() supplies the single ConversionOutputConfig defined above.
    single<ConvertAudioUseCase> { ConvertAudioUseCaseImpl(androidContext(), get()) }
    single<GetConversionOutputParamsUseCase> {
        GetConversionOutputParamsUseCaseImpl(androidContext())
    }
    // Each get() resolves by parameter type; the item use case declared below still resolves
    // because Koin builds singletons lazily.
    single<ConvertAudioInteractor> {
        ConvertAudioInteractorImpl(
            convertAudioUseCase = get(),
            getConversionOutputParamsUseCase = get(),
            createConversionItemUseCase = get()
        )
    }
    single<CreateConversionItemUseCase> { CreateConversionItemUseCaseImpl(androidContext()) }
    single<GetAudioFileNameUseCase> { GetAudioFileNameUseCaseImpl(androidContext()) }
}
