/*
 * Builds a BuildSoundIdTaxonUseCaseImpl for Koin from the BirdDataInteractor found in the given
 * scope.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCase
import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCaseImpl

import edu.nornedor.birds.merlin.usecase.BirdDataInteractor

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BuildSoundIdTaxonUseCaseProvider : (Scope, DefinitionParameters) -> BuildSoundIdTaxonUseCase {

    /**
     * Each call constructs a new instance and never reads params. Resolution fails if no
     * BirdDataInteractor is defined.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): BuildSoundIdTaxonUseCase =
        BuildSoundIdTaxonUseCaseImpl(
            scope.get<BirdDataInteractor>(),
        )
}
