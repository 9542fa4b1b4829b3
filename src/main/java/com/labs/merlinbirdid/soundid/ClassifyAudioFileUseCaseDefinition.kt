/*
 * Supplies Koin with a ClassifyAudioFileUseCase: invoke wires a new ClassifyAudioFileUseCaseImpl
 * from the AudioFileClassifier and ReadWavFileUseCase found in the given scope and leaves the
 * definition parameters unused.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.ClassifyAudioFileUseCase
import com.labs.merlinbirdid.soundid.usecase.ClassifyAudioFileUseCaseImpl

import edu.nornedor.birds.merlin.audio.wav.read.ReadWavFileUseCase
import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.AudioFileClassifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClassifyAudioFileUseCaseDefinition : (Scope, DefinitionParameters) -> ClassifyAudioFileUseCase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClassifyAudioFileUseCase {
        // Both dependencies must already be registered where this scope can reach them, or
        // scope.get throws when this runs.
        return ClassifyAudioFileUseCaseImpl(
            scope.get<AudioFileClassifier>(),
            scope.get<ReadWavFileUseCase>()
        )
    }
}
