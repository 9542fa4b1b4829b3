/*
 * Hands out SoundIdItemDetailsViewModel by calling its no-argument constructor on each invoke,
 * taking nothing from the scope and ignoring the definition parameters.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.playback.details.SoundIdItemDetailsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundIdItemDetailsViewModelDefinition : (Scope, DefinitionParameters) -> SoundIdItemDetailsViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SoundIdItemDetailsViewModel {
        return SoundIdItemDetailsViewModel()
    }
}
