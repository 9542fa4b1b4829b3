/*
 * Declares a Koin module that binds the audio recording, WAV reading and spectrogram interfaces to
 * their implementations, mostly as singletons built from the Android context. The UI spectrogram
 * chain is linked by named qualifiers: one shared model loader backs a factory of FFT converters,
 * which feed a real-time generator and its use case. A multi-threaded generator draws on a
 * converter pool built on that same loader, and it serves the static-spectrogram use case that
 * reads WAV files and saves bitmaps. Koin resolves each get() when the definition is first
 * requested, so declaration order inside the module does not matter.
 */
@file:JvmName("KoinConfigKt")

package edu.nornedor.birds.merlin.audio

import com.labs.merlinbirdid.core.tflite.ModelLoader
import edu.nornedor.birds.merlin.audio.record.CreateAudioFileDisplayNameUseCase
import edu.nornedor.birds.merlin.audio.record.CreateAudioFileDisplayNameUseCaseImpl
import edu.nornedor.birds.merlin.audio.record.GetAudioFileDestFolderUseCase
import edu.nornedor.birds.merlin.audio.record.GetAudioFileDestFolderUseCaseImpl
import edu.nornedor.birds.merlin.audio.record.service.AudioFileWriter
import edu.nornedor.birds.merlin.audio.record.service.AudioFileWriterImpl
import edu.nornedor.birds.merlin.audio.record.service.broadcast.AudioRecordingBroadcaster
import edu.nornedor.birds.merlin.audio.record.service.broadcast.SoundIdEbirdBroadcaster
import edu.nornedor.birds.merlin.audio.spectrogram.GenerateStaticSpectrogramUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.GenerateStaticSpectrogramUseCaseImpl
import edu.nornedor.birds.merlin.audio.spectrogram.SaveSpectrogramUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.SaveSpectrogramUseCaseImpl
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination
import edu.nornedor.birds.merlin.audio.spectrogram.v2.AudioSamplesSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.CreateSpectrogramBitmapUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverter
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverterPool
import edu.nornedor.birds.merlin.audio.spectrogram.v2.GenerateSpectrogramUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.v2.SpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.AudioSamplesMultiThreadedSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.CreateSpectrogramBitmapUseCaseImpl
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.FrequencyDataConverterImpl
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.GenerateSpectrogramUseCaseImpl
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.RealTimeSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.SpectrogramGenerationSettings
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.UiSpectrogramModelLoader
import edu.nornedor.birds.merlin.audio.wav.read.ReadWavFileUseCase
import edu.nornedor.birds.merlin.audio.wav.read.ReadWavFileUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val audio = module {

    // Receives the same GetAudioFileDestFolderUseCase singleton that AudioFileWriter gets further
    // down, even though that binding is declared after this one.
    single<CreateAudioFileDisplayNameUseCase> {
        CreateAudioFileDisplayNameUseCaseImpl(
            context = androidContext(),
            destDirUseCase = get<GetAudioFileDestFolderUseCase>()
        )
    }

    single<GetAudioFileDestFolderUseCase> {
        GetAudioFileDestFolderUseCaseImpl(context = androidContext())
    }

    // SpectrogramStorageDestination is not bound in this module, so another loaded module must
    // supply it, or resolution fails the first time this singleton is built.
    single<SaveSpectrogramUseCase> {
        SaveSpectrogramUseCaseImpl(
            spectrogramDest = get<SpectrogramStorageDestination>()
        )
    }

    single<ReadWavFileUseCase> {
        ReadWavFileUseCaseImpl(
            context = androidContext()
        )
    }

    // The qualifier string must match the AudioSamplesSpectrogramGenerator definition exactly,
    // because Koin matches the name string and type together.
    single<GenerateStaticSpectrogramUseCase> {
        val generator = get<AudioSamplesSpectrogramGenerator>(
            qualifier = named("audioSamplesUiSpectrogramGenerator")
        )
        GenerateStaticSpectrogramUseCaseImpl(
            audioSamplesSpectrogramGenerator = generator,
            saveSpectrogramUseCase = get<SaveSpectrogramUseCase>(),
            readWavFileUseCase = get<ReadWavFileUseCase>(),
            createBitmapUseCase = get<CreateSpectrogramBitmapUseCase>()
        )
    }

    single<CreateSpectrogramBitmapUseCase> {
        CreateSpectrogramBitmapUseCaseImpl()
    }

    // model loader for the FFT behind the UI spectrograms
    single<ModelLoader>(
        qualifier = named("uiSpectrogramModelLoader")
    ) {
        UiSpectrogramModelLoader(androidContext())
    }

    // As a factory, each get() with this qualifier builds a new converter, while all of them share
    // the single uiSpectrogramModelLoader instance.
    factory<FrequencyDataConverter>(
        qualifier = named("uiFft")
    ) {
        FrequencyDataConverterImpl(
            modelLoader = get<ModelLoader>(
                qualifier = named("uiSpectrogramModelLoader")
            )
        )
    }

    single<SpectrogramGenerator>(
        qualifier = named("uiSpectrogramGenerator")
    ) {
        // Because this generator is a single, it asks for the uiFft converter once and keeps that
        // one instance for the module's lifetime.
        RealTimeSpectrogramGenerator(
            config = SpectrogramGenerationSettings.UiSpectrogram,
            frequencyDataConverter = get<FrequencyDataConverter>(
                qualifier = named("uiFft")
            )
        )
    }

    // Every consumer of this qualified use case shares the one real-time generator resolved below.
    single<GenerateSpectrogramUseCase>(
        qualifier = named("generateUiSpectrogramUseCase")
    ) {
        val generator = get<SpectrogramGenerator>(
            qualifier = named("uiSpectrogramGenerator")
        )
        GenerateSpectrogramUseCaseImpl(
            spectrogramGenerator = generator,
            updateFrequencyHz = 30,
        )
    }

    single<AudioSamplesSpectrogramGenerator>(
        qualifier = named("audioSamplesUiSpectrogramGenerator")
    ) {
        // The pool is constructed inline rather than registered, so only this generator holds it,
        // yet it wraps the same model loader singleton as the uiFft converters.
        AudioSamplesMultiThreadedSpectrogramGenerator(
            config = SpectrogramGenerationSettings.UiSpectrogram,
            pool = FrequencyDataConverterPool(
                get<ModelLoader>(
                    qualifier = named("uiSpectrogramModelLoader")
                )
            )
        )
    }

    // With no qualifier, every unqualified request for AudioRecordingBroadcaster gets this single
    // instance.
    single<AudioRecordingBroadcaster> {
        SoundIdEbirdBroadcaster(
            context = androidContext()
        )
    }

    // Uses the same destination-folder singleton as the display-name use case above.
    single<AudioFileWriter> {
        AudioFileWriterImpl(
            context = androidContext(),
            destDirUseCase = get<GetAudioFileDestFolderUseCase>()
        )
    }
}
