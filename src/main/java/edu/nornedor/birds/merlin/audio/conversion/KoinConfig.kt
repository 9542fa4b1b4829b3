package edu.nornedor.birds.merlin.audio.conversion

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val audioConversion = module {
    single<GetAudioFileNameUseCase> { GetAudioFileNameUseCaseImpl(androidContext()) }
}
