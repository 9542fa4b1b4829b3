/*
 * Koin definition that builds a FrequencyRepository directly from the Android application,
 * ignoring the definition parameters.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.repository.FrequencyRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FrequencyRepositoryDefinition: (Scope, DefinitionParameters) -> FrequencyRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FrequencyRepository {
        // Each invoke constructs a new repository; any sharing depends on how this definition is
        // registered.
        return FrequencyRepository(scope.androidApplication())
    }
}
