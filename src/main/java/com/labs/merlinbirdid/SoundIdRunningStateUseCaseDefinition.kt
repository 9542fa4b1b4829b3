/*
 * Builds SoundIdRunningStateUseCaseImpl for Koin and passes it only the Android context taken from
 * the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.audio.record.usecase.SoundIdRunningStateUseCase
import edu.nornedor.birds.merlin.audio.record.usecase.SoundIdRunningStateUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundIdRunningStateUseCaseDefinition : (Scope, DefinitionParameters) -> SoundIdRunningStateUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): SoundIdRunningStateUseCase {
        // The Koin app must have been started with androidContext. No other dependencies are
        // resolved here.
        return SoundIdRunningStateUseCaseImpl(scope.androidContext())
    }
}
