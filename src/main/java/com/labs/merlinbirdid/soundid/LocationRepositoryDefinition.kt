/*
 * Koin definition that builds a LocationRepository straight from the Android application, with no
 * scope lookups and with the definition parameters unused.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.repository.LocationRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocationRepositoryDefinition: (Scope, DefinitionParameters) -> LocationRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LocationRepository {
        return LocationRepository(scope.androidApplication())
    }
}
