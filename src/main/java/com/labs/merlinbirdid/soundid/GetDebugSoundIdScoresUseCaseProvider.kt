/*
 * Supplies Koin with a GetDebugSoundIdScoresUseCaseImpl whose only dependency is the Android
 * context held by the scope.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.GetDebugSoundIdScoresUseCase
import com.labs.merlinbirdid.soundid.usecase.GetDebugSoundIdScoresUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetDebugSoundIdScoresUseCaseProvider : (Scope, DefinitionParameters) -> GetDebugSoundIdScoresUseCase {

    /**
     * androidContext() throws if Koin has no Android context registered, and params is unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): GetDebugSoundIdScoresUseCase =
        GetDebugSoundIdScoresUseCaseImpl(scope.androidContext())
}
