/*
 * Provides a SortSoundIdResultsUseCaseImpl that Koin can build with no dependencies at all.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCase
import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SortSoundIdResultsUseCaseProvider : (Scope, DefinitionParameters) -> SortSoundIdResultsUseCase {
    /**
     * Neither scope nor params is consulted, and each call returns a fresh instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SortSoundIdResultsUseCase = SortSoundIdResultsUseCaseImpl()
}
