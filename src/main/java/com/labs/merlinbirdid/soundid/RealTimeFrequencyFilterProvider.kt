/*
 * Creates the RealTimeFrequencyFilter for Koin and feeds it four use cases from the scope:
 * present-bird lookup, bundled manifest retrieval, model coverage checking and coverage details.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.live.RealTimeFrequencyFilter
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase

import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBundledManifestUseCase
import edu.nornedor.birds.merlin.usecase.soundid.GetCoverageDetailsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RealTimeFrequencyFilterProvider : (Scope, DefinitionParameters) -> RealTimeFrequencyFilter {

    /**
     * No Android context is taken here, so this definition depends only on other Koin definitions.
     * params is ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): RealTimeFrequencyFilter =
        RealTimeFrequencyFilter(
            scope.get<GetPresentBirdsUseCase>(),
            scope.get<GetBundledManifestUseCase>(),
            scope.get<CheckModelCoverageUseCase>(),
            scope.get<GetCoverageDetailsUseCase>(),
        )
}
