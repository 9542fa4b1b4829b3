/*
 * Gives Koin a GetMicConfigUseCaseImpl built only from the scope's Android context and typed as
 * GetMicConfigUseCase.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.GetMicConfigUseCaseImpl

import edu.nornedor.birds.merlin.audio.record.GetMicConfigUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMicConfigUseCaseProvider : (Scope, DefinitionParameters) -> GetMicConfigUseCase {

    /**
     * params is not read, and a new instance is built on each call.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): GetMicConfigUseCase =
        GetMicConfigUseCaseImpl(scope.androidContext())
}
