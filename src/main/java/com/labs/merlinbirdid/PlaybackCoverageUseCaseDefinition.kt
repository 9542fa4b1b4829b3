/*
 * Binds PlaybackCoverageUseCase to its Impl for Koin by combining three use cases taken from the
 * scope: bundled manifest, model coverage check and coverage details.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.soundid.playback.usecase.PlaybackCoverageUseCase
import com.labs.merlinbirdid.soundid.playback.usecase.PlaybackCoverageUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlaybackCoverageUseCaseDefinition : (Scope, DefinitionParameters) -> PlaybackCoverageUseCase {
    /**
     * Each dependency is looked up by type, so all three must be registered before this one is
     * resolved.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PlaybackCoverageUseCaseImpl(
        getBundledManifestUseCase = scope.get(),
        checkModelCoverageUseCase = scope.get(),
        getCoverageDetailsUseCase = scope.get(),
    )
}
