/*
 * Provides GetTestServerManifestUseCase for Koin: invoke builds a GetTestServerManifestUseCaseImpl
 * around the Moshi instance held in the scope, so a Moshi must be registered before this is
 * resolved.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.GetTestServerManifestUseCaseImpl
import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.sound.soundid.usecase.GetTestServerManifestUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TestServerManifestUseCaseDefinition : (Scope, DefinitionParameters) -> GetTestServerManifestUseCase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetTestServerManifestUseCase {
        return GetTestServerManifestUseCaseImpl(
            scope.get<Moshi>()
        )
    }
}
