/*
 * Registers the Sound ID dependency graph with Koin: use cases for version, beta install and
 * removal, local info, species, manifest, coverage and thresholds, plus two classification paths,
 * one for whole audio files and one for real-time input. Both paths pair a classify command pool,
 * built on the classifier model loader, with a spectrogram generator built on a separate
 * spectrogram model loader and the ModelSpectrogram settings. Named qualifiers tie each get to one
 * definition, so a string changed on only one side fails at first request. Definitions resolve
 * lazily, so their order in this block does not matter.
 */
package edu.nornedor.birds.merlin.sound.soundid

import com.labs.merlinbirdid.core.tflite.ModelLoader
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.audio.spectrogram.v2.AudioSamplesSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.CreateSpectrogramBitmapUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverter
import edu.nornedor.birds.merlin.audio.spectrogram.v2.FrequencyDataConverterPool
import edu.nornedor.birds.merlin.audio.spectrogram.v2.GenerateSpectrogramUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.v2.SpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.AudioSamplesMultiThreadedSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.FrequencyDataConverterImpl
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.GenerateSpectrogramUseCaseImpl
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.RealTimeSpectrogramGenerator
import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.SpectrogramGenerationSettings
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.AudioFileClassifier
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.ClassificationResultsProcessor
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.ClassificationResultsProcessorImpl
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.ClassifyCommandPool
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.RealTimeSoundIdClassifier
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.SoundIdModelLoader
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.SoundIdSpectrogramModelLoader
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBetaInstallLocationUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBetaInstallLocationUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBetaSoundIdInfoUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBetaSoundIdInfoUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBundledManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBundledManifestUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSupportedSpeciesUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSupportedSpeciesUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetThresholdPreferencesUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetThresholdPreferencesUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.InstallBetaSoundIdUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.InstallBetaSoundIdUseCaseImpl
import edu.nornedor.birds.merlin.sound.soundid.usecase.RemoveBetaSoundIdUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.RemoveBetaSoundIdUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Defines the injected components of the Sound ID module.
 */
val soundId = module {

    // Version
    single<GetSoundIdVersionUseCase> { GetSoundIdVersionUseCaseImpl(get()) }

    // Installation
    single<GetBetaInstallLocationUseCase> { GetBetaInstallLocationUseCaseImpl(androidContext()) }
    single<RemoveBetaSoundIdUseCase> { RemoveBetaSoundIdUseCaseImpl(get()) }
    single<InstallBetaSoundIdUseCase> { InstallBetaSoundIdUseCaseImpl(get(), get()) }
    single<GetBetaSoundIdInfoUseCase> { GetBetaSoundIdInfoUseCaseImpl(get()) }
    single<GetLocalSoundIdInfoUseCase> { GetLocalSoundIdInfoUseCaseImpl(get(), get()) }

    // The qualifier selects the classifier model loader and not the spectrogram loader, since both
    // are registered as ModelLoader and an unqualified get would not pick between them.
    single<GetSupportedSpeciesUseCase> { GetSupportedSpeciesUseCaseImpl(get(named("soundIdModelLoader"))) }

    // Moshi is not defined in this module, so another loaded module must provide it or this
    // resolution fails.
    single<GetBundledManifestUseCase> { GetBundledManifestUseCaseImpl(androidContext(), get<Moshi>()) }
    single<CheckModelCoverageUseCase> { CheckModelCoverageUseCaseImpl() }

    // A single, so the file classifier and the pool it receives live for the whole Koin context.
    single<AudioFileClassifier> {
        // The pool is a factory, so this classifier gets its own pool instance, separate from the
        // real-time classifier's.
        val pool = get<ClassifyCommandPool>(named("soundIdCommandPool"))
        val generator = get<AudioSamplesSpectrogramGenerator>(
            named("audioSamplesSoundIdSpectrogramGenerator")
        )
        // CreateSpectrogramBitmapUseCase is also resolved from outside this module.
        AudioFileClassifier(pool, generator, get<CreateSpectrogramBitmapUseCase>())
    }

    // Classification command pool
    factory<ClassifyCommandPool>(named("soundIdCommandPool")) {
        val modelLoader = get<ModelLoader>(named("soundIdModelLoader"))
        ClassifyCommandPool(modelLoader)
    }

    // Spectrogram Generator
    factory<FrequencyDataConverter>(named("soundIdModelFft")) {
        val modelLoader = get<ModelLoader>(named("soundIdModelSpectrogramModelLoader"))
        FrequencyDataConverterImpl(modelLoader)
    }
    single<SpectrogramGenerator>(named("soundIdModelSpectrogramGenerator")) {
        // The file generator uses the same settings, so spectrograms from both paths share one
        // shape and scale.
        val generationSettings = SpectrogramGenerationSettings.ModelSpectrogram
        RealTimeSpectrogramGenerator(generationSettings, get<FrequencyDataConverter>(named("soundIdModelFft")))
    }
    single<GenerateSpectrogramUseCase>(named("generateSoundIdModelSpectrogramUseCase")) {
        val spectrogramGenerator = get<SpectrogramGenerator>(
            named("soundIdModelSpectrogramGenerator")
        )
        // The literal is passed to the implementation as given.
        GenerateSpectrogramUseCaseImpl(
            spectrogramGenerator,
            1
        )
    }

    // Builds its FrequencyDataConverterPool directly from the spectrogram loader, bypassing the
    // soundIdModelFft factory. Any change to how converters are built must be made in both places.
    single<AudioSamplesSpectrogramGenerator>(named("audioSamplesSoundIdSpectrogramGenerator")) {
        val modelLoader = get<ModelLoader>(named("soundIdModelSpectrogramModelLoader"))
        AudioSamplesMultiThreadedSpectrogramGenerator(
            SpectrogramGenerationSettings.ModelSpectrogram,
            FrequencyDataConverterPool(modelLoader)
        )
    }

    // Feeds spectrograms from the single generate use case into its own command pool. State held
    // by that use case is therefore shared by every caller of this classifier.
    single<RealTimeSoundIdClassifier> {
        val classifyCommandPool = get<ClassifyCommandPool>(named("soundIdCommandPool"))
        val generateModelSpectrogramUseCase = get<GenerateSpectrogramUseCase>(
            named("generateSoundIdModelSpectrogramUseCase")
        )

        RealTimeSoundIdClassifier(classifyCommandPool, generateModelSpectrogramUseCase, get<CreateSpectrogramBitmapUseCase>())
    }

    // Model Loaders
    single<ModelLoader>(named("soundIdModelSpectrogramModelLoader")) {
        SoundIdSpectrogramModelLoader(androidContext())
    }

    single<ModelLoader>(named("soundIdModelLoader")) {
        // The unqualified second argument is resolved by its constructor type.
        SoundIdModelLoader(androidContext(), get())
    }

    // Threshold preferences
    single<GetThresholdPreferencesUseCase> { GetThresholdPreferencesUseCaseImpl(androidContext()) }

    // Results Processor
    factory<ClassificationResultsProcessor> {
        ClassificationResultsProcessorImpl(get())
    }
}
