/*
 * Provides Koin with a PlaybackBirdFrequencyFilter built around the GetPresentBirdsUseCase
 * resolved from the requesting scope; the definition parameters are not read, and each invoke
 * returns a new filter.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.playback.PlaybackBirdFrequencyFilter
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlaybackBirdFrequencyFilterDefinition : (Scope, DefinitionParameters) -> PlaybackBirdFrequencyFilter {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlaybackBirdFrequencyFilter {
        return PlaybackBirdFrequencyFilter(
            scope.get<GetPresentBirdsUseCase>()
        )
    }
}
