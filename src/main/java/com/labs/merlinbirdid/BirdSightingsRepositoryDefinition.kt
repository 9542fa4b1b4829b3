/*
 * Gives Koin a new BirdSightingsRepository, which needs no dependencies.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.savebird.save.repository.BirdSightingsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object BirdSightingsRepositoryDefinition:
    (Scope, DefinitionParameters) -> BirdSightingsRepository {
    /**
     * Each call returns a fresh instance; whether one instance is shared depends on how this
     * definition is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        BirdSightingsRepository()
}
